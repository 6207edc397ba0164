/*
 * Lists the stored server settings and lets the user open, add, duplicate or select them. On
 * creation it shows the app version, registers five preset settings through setDefaultServer, and
 * wires click handlers to ServerAddEditActivity. onResume rebuilds the list from
 * ServerSettingsContainer each time, so edits made in the add/edit screen appear on return. The
 * adapter's selection callback marks the chosen setting as current in the same container.
 */
package com.beltetro.infocenter.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;

import java.util.ArrayList;
import java.util.List;

public class ServerSelection extends BaseActivity {
    /**
     * Holds the rows shown by the list, in the order the container returns the keys. It is created
     * in onCreate and refilled in onResume, and the click handlers index into it by position.
     */
    List<ServerSetting> serverSettings;
    TextView version;
    ListView serverList;
    Context context;
    ServerListAdapater adapater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_selection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = getApplicationContext();
        setTitle("Server Settings");
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should always succeed, so a failure is rethrown
            // unchecked rather than handled.
            throw new RuntimeException("Could not get package name: " + e);
        }
        version = (TextView) findViewById(R.id.version);
        // Shows the version name followed by the code in parentheses, for example "1.2(7)".
        version.setText(pInfo.versionName + "(" + Integer.toString(pInfo.versionCode) + ")");


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(ServerSelection.this, ServerAddEditActivity.class);
                startActivity(settingIntent);
            }
        });

        // Runs on every creation of this screen, so the presets are registered again each time it
        // is created.
        setDefaultServer();
        serverList = (ListView) findViewById(R.id.settings_list);
        serverSettings = new ArrayList<>();
        serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Intent settingIntent = new Intent(ServerSelection.this, ServerAddEditActivity.class);
                // Passing the setting as an extra needs ServerSetting to be Parcelable or
                // Serializable, and the edit screen reads it back under the same key.
                settingIntent.putExtra(ServerSetting.SERVER_SETTING, serverSettings.get(position));
                startActivity(settingIntent);
            }
        });

        serverList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ServerSetting serverSetting = serverSettings.get(position);
                // The snackbar stays until dismissed, and its one action duplicates the
                // long-pressed setting.
                Snackbar.make(view, "Select your action", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Duplicate", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The copy takes the source name plus " Copy", for example "Lab"
                                // becomes "Lab Copy", and copies each of the six keys by hand. Any
                                // new key must be added here as well as in the edit screen.
                                ServerSetting setting = new ServerSetting(serverSetting.getServerSettingsType() + " Copy");
                                setting.set("portalAuthUrl", serverSetting.get("portalAuthUrl"));
                                setting.set("portalAuthClientId", serverSetting.get("portalAuthClientId"));
                                setting.set("portalAuthSecret", serverSetting.get("portalAuthSecret"));
                                setting.set("infoCenterURL", serverSetting.get("infoCenterURL"));
                                setting.set("deviceServiceUrl", serverSetting.get("deviceServiceUrl"));
                                setting.set("messageServiceURL", serverSetting.get("messageServiceURL"));
                                ServerSettingsContainer.getInstance().addServerSettings(setting);
                                // The copy is added to the container and to the adapter so it
                                // shows without waiting for onResume.
                                adapater.add(setting);
                                adapater.notifyDataSetChanged();
                            }
                        })
                        .setActionTextColor(getResources().getColor(R.color.picton_blue)).show();
                // Returning true consumes the long press so the normal item click does not also
                // open the editor.
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first avoids duplicate rows, since onResume runs again each time the user
        // returns from the edit screen.
        serverSettings.clear();
        for (String key : ServerSettingsContainer.getInstance().getServerSettings()) {
            // Empty keys are skipped, so a setting with no name is never listed.
            if (!key.isEmpty()) {
                serverSettings.add(ServerSettingsContainer.getInstance().getServerSetting(key));
            }
        }

        // A new adapter is built on each resume over the same list. Its callback stores the chosen
        // setting's name as current and then redraws the rows.
        adapater = new ServerListAdapater(getApplicationContext(), R.layout.server_list_item, serverSettings, new ServerListSelectionListener() {
            @Override
            public void serverSettingsChanged(ServerSetting setting) {
                ServerSettingsContainer.getInstance().setCurrentSetting(setting.getServerSettingsType());
                adapater.notifyDataSetChanged();
            }
        });
        serverList.setAdapter(adapater);

    }

    /**
     * Builds five preset settings, each with the same six keys the edit screen uses, and registers
     * each one in the shared container. It is static and uses no activity state.
     */
    public static void setDefaultServer() {


        ServerSetting setting = new ServerSetting(ServerSetting.DEV);

        setting.set("portalAuthClientId", "YOUR_CLIENT_ID");
        setting.set("portalAuthSecret", "YOUR_CLIENT_SECRET");
        setting.set("portalAuthUrl", "https://portal-devsa.stagehost.example/");
        setting.set("infoCenterURL", "https://go-devsa.stagehost.example/");
        setting.set("deviceServiceUrl", "https://device-devsa.stagehost.example/");
        setting.set("messageServiceURL", "https://im-devsa.stagehost.example/");
        ServerSettingsContainer.getInstance().addServerSettings(setting);

        ServerSetting setting1 = new ServerSetting(ServerSetting.STAGEUS);

        setting1.set("portalAuthClientId", "YOUR_CLIENT_ID");
        setting1.set("portalAuthSecret", "YOUR_CLIENT_SECRET");
        setting1.set("portalAuthUrl", "https://portal.stagehost.example/");
        setting1.set("infoCenterURL", "https://go.stagehost.example/");
        setting1.set("deviceServiceUrl", "https://device.stagehost.example/");
        setting1.set("messageServiceURL", "https://im.stagehost.example/");
        ServerSettingsContainer.getInstance().addServerSettings(setting1);

        //canada
        ServerSetting setting2 = new ServerSetting(ServerSetting.STAGECA);
        setting2.set("portalAuthClientId", "YOUR_CLIENT_ID");
        setting2.set("portalAuthSecret", "YOUR_CLIENT_SECRET");
        setting2.set("portalAuthUrl", "https://portal.stagehost-ca.example/");
        setting2.set("infoCenterURL", "https://infocenter.stagehost-ca.example/");
        // This preset reuses the device service address of the US stage preset, while its other
        // three addresses differ.
        setting2.set("deviceServiceUrl", "https://device.stagehost.example/");
        setting2.set("messageServiceURL", "https://im.stagehost-ca.example/");
        ServerSettingsContainer.getInstance().addServerSettings(setting2);


        ServerSetting setting3 = new ServerSetting(ServerSetting.PRODUCTION);
        setting3.set("portalAuthClientId", "YOUR_CLIENT_ID");
        setting3.set("portalAuthSecret", "YOUR_CLIENT_SECRET");
        setting3.set("portalAuthUrl", "https://accounts.vendorhost.example/");
        setting3.set("infoCenterURL", "https://go.apphost.example/");
        setting3.set("deviceServiceUrl", "https://device.apphost.example/");
        setting3.set("messageServiceURL", "https://im.apphost.example/");
        ServerSettingsContainer.getInstance().addServerSettings(setting3);


        ServerSetting setting4 = new ServerSetting(ServerSetting.PRODUCTION_CANADA);
        setting4.set("portalAuthClientId", "YOUR_CLIENT_ID");
        setting4.set("portalAuthSecret", "YOUR_CLIENT_SECRET");
        setting4.set("portalAuthUrl", "https://portal.apphost-ca.example/");
        setting4.set("infoCenterURL", "https://go.apphost-ca.example/");
        // Like the Canadian stage preset, this one shares its device service address with its
        // non-Canadian counterpart.
        setting4.set("deviceServiceUrl", "https://device.apphost.example/");
        setting4.set("messageServiceURL", "https://im.apphost-ca.example/");

        ServerSettingsContainer.getInstance().addServerSettings(setting4);
    }
}
