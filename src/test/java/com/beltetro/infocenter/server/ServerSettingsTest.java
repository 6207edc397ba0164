/*
 * Checks the server-settings screens end to end, and that the app really uses the chosen setting.
 * It starts a second StandInServer, adds a setting pointing at it through ServerAddEditActivity,
 * selects it in ServerSelection, rebuilds the app's clients and signs in against the second server
 * after stopping the first. It then reopens the setting, shows that a refused save leaves it under
 * its old name for Delete, and repoints the fallback setting at the second server to sign in again
 * after a logout. Each step depends on the state the previous one left in ServerSettingsContainer.
 */
package com.beltetro.infocenter.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.R;
import com.beltetro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ServerSettingsTest extends AppTest {
    /**
     * Rows are matched, the setting is loaded, and deletion is checked by this name, compared with
     * getServerSettingsType().
     */
    private static final String NAME = "Second stand-in";

    @Test
    public void addSwitchAndDeleteASettingThatTheAppThenUses() throws Exception {
        // A second server beside the one AppTest provides; its url(...) values fill every address
        // field, so requests made under the new setting go to it.
        StandInServer second = StandInServer.start(0, null);
        ActivityController<ServerSelection> list = Robolectric.buildActivity(ServerSelection.class).setup();
        list.get().findViewById(R.id.fab).performClick();
        ServerAddEditActivity add = follow(ServerAddEditActivity.class);
        type(add, R.id.serverSettings, NAME);
        type(add, R.id.portalAuthUrl, second.url("portal"));
        type(add, R.id.clientId, "YOUR_CLIENT_ID");
        type(add, R.id.secret, "YOUR_CLIENT_SECRET");
        type(add, R.id.infocenterUrl, second.url("infocenter"));
        type(add, R.id.deviceUrl, second.url("device"));
        type(add, R.id.messageUrl, second.url("message"));
        // Save is a menu item; a successful save finishes the editor, which is asserted next.
        shadowOf(add).clickMenuItem(R.id.save);
        assertTrue(add.isFinishing());

        // The list activity is cycled through pause and resume before its rows are searched for
        // the new setting.
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.settings_list);
        // -1 means not found. The loop keeps the last row whose type equals NAME, and the assert
        // below fails if no row matched.
        int position = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (NAME.equals(((ServerSetting) rows.getAdapter().getItem(i)).getServerSettingsType())) position = i;
        }
        assertTrue(position >= 0);
        // Builds the row view straight from the adapter and clicks its selected control, so no
        // laid-out child is needed.
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.selected).performClick();
        assertEquals(NAME, ServerSettingsContainer.getInstance().getCurrentServerSettings().getServerSettingsType());

        // The app takes the current setting when it rebuilds its clients: with the first stand-in gone, the sign-in
        // reaches the second.
        InfoCenterApplication.getInstance().setApplicationLocation();
        // With the first server stopped, only the second can answer; the field is swapped so later
        // uses of server in this test refer to the second one.
        server.stop();
        server = second;
        com.beltetro.infocenter.MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        TextView email = main.findViewById(R.id.user_email);
        // The header e-mail is filled asynchronously, so it is polled until it equals PARENT.
        waitFor("the header", () -> PARENT.equals(email.getText().toString()));

        // The stored setting, fetched by name, is passed in the SERVER_SETTING extra; the editor
        // must then show the second server's infocenter URL.
        Intent edit = new Intent().putExtra(ServerSetting.SERVER_SETTING, ServerSettingsContainer.getInstance().getServerSetting(NAME));
        ServerAddEditActivity editor = launch(ServerAddEditActivity.class, edit.setClass(list.get(), ServerAddEditActivity.class));
        assertEquals(second.url("infocenter"), ((TextView) editor.findViewById(R.id.infocenterUrl)).getText().toString());
        // A save refused for an empty field leaves the setting under its loaded name, which Delete then removes.
        type(editor, R.id.serverSettings, "Renamed stand-in");
        type(editor, R.id.portalAuthUrl, "");
        shadowOf(editor).clickMenuItem(R.id.save);
        assertFalse(editor.isFinishing());
        shadowOf(editor).clickMenuItem(R.id.delete);
        // After Delete, the name is gone from the list, and a fresh ServerSetting(NAME) reads null
        // for portalAuthUrl, so the stored fields went too, not just the list entry.
        assertFalse(ServerSettingsContainer.getInstance().getServerSettings().contains(NAME));
        assertEquals(null, new ServerSetting(NAME).get("portalAuthUrl"));

        // The deleted setting was the current one: the location's default, which exists, takes its place. Pointed at
        // the second stand-in in its editor, it signs the app in again after a sign-out.
        ServerSetting fallback = ServerSettingsContainer.getInstance().getCurrentServerSettings();
        assertTrue(ServerSettingsContainer.getInstance().getServerSettings().contains(fallback.getServerSettingsType()));
        ServerAddEditActivity defaults = launch(ServerAddEditActivity.class,
                new Intent(list.get(), ServerAddEditActivity.class).putExtra(ServerSetting.SERVER_SETTING, fallback));
        // Only the four address fields change; client id and secret keep the fallback's own
        // values.
        type(defaults, R.id.portalAuthUrl, second.url("portal"));
        type(defaults, R.id.infocenterUrl, second.url("infocenter"));
        type(defaults, R.id.deviceUrl, second.url("device"));
        type(defaults, R.id.messageUrl, second.url("message"));
        shadowOf(defaults).clickMenuItem(R.id.save);
        // Logout is triggered by handing the drawer's menu item to MainActivity's listener
        // directly.
        main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.logout));
        // The new sign-in after logout must reach the second server through the edited fallback
        // and show PARENT in the header.
        TextView again = signIn(PARENT, PARENT_PASSWORD).findViewById(R.id.user_email);
        waitFor("the header again", () -> PARENT.equals(again.getText().toString()));
    }
}
