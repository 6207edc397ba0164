/*
 * Provides a form for adding, editing or deleting one named server setting. When started with a
 * ServerSetting extra it opens in edit mode: it records the setting's name and fills the fields
 * from a ServerSetting rebuilt from that name. Saving validates the fields, removes the setting
 * under the old name if there was one, then stores a new setting under the entered name in the
 * shared ServerSettingsContainer and closes. The delete menu item appears only in edit mode.
 */
package com.beltetro.infocenter.server;

import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;

public class ServerAddEditActivity extends BaseActivity {

    /**
     * Holds the name currently in the name field; it stays empty in add mode until a save, which
     * hides the delete item.
     */
    private String serverSettingsValue = "";
    /**
     * Holds the name the setting had when the screen opened; an empty value marks add mode, so a
     * save then removes nothing.
     */
    private String oldServerSettingsValue = "";

    EditText serverSettings, infocenterUrl, deviceUrl, messageUrl, clientId, secret, portAuthURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_add_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        serverSettings = (EditText) findViewById(R.id.serverSettings);
        portAuthURL = (EditText) findViewById(R.id.portalAuthUrl);
        clientId = (EditText) findViewById(R.id.clientId);
        secret = (EditText) findViewById(R.id.secret);
        infocenterUrl = (EditText) findViewById(R.id.infocenterUrl);
        deviceUrl = (EditText) findViewById(R.id.deviceUrl);
        messageUrl = (EditText) findViewById(R.id.messageUrl);

        if (getIntent().hasExtra(ServerSetting.SERVER_SETTING)) {
            // The extra is read back as a plain Object and cast, so the caller must have put a
            // ServerSetting under this key.
            ServerSetting setting = (ServerSetting) getIntent().getExtras().get(ServerSetting.SERVER_SETTING);

            // in edit mode the old server name is recorded so it can be deleted later
            serverSettingsValue = setting.getServerSettingsType();
            serverSettings.setText(serverSettingsValue);
            oldServerSettingsValue = serverSettingsValue;

            // The fields are filled from a ServerSetting built from the name alone, not from the
            // object passed in, and each key string must match the one used when saving.
            ServerSetting newSetting = new ServerSetting(serverSettingsValue);
            infocenterUrl.setText(newSetting.get("infoCenterURL"));
            deviceUrl.setText(newSetting.get("deviceServiceUrl"));
            clientId.setText(newSetting.get("portalAuthClientId"));
            secret.setText(newSetting.get("portalAuthSecret"));
            portAuthURL.setText(newSetting.get("portalAuthUrl"));
            messageUrl.setText(newSetting.get("messageServiceURL"));
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.sever_menu, menu);
        // Relies on onCreate having already set serverSettingsValue, so the delete item is hidden
        // in add mode.
        if (serverSettingsValue.isEmpty()) {
            menu.findItem(R.id.delete).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save) {
            // Checks the name first so an unnamed setting is rejected before any other field is
            // read.
            if (serverSettings.getText().toString().isEmpty()) {
                Snackbar.make(serverSettings, "Please enter all detail", Snackbar.LENGTH_LONG).show();
                return false;
            }
            serverSettingsValue = serverSettings.getText().toString();
            // The message URL is the only field left out of this check, so it may be saved empty.
            if (serverSettingsValue.isEmpty() || portAuthURL.getText().toString()
                    .isEmpty() || clientId.getText().toString().isEmpty()
                    || secret.getText().toString().isEmpty()
                    || infocenterUrl.getText().toString().isEmpty()
                    || deviceUrl.getText().toString().isEmpty()) {
                Snackbar.make(serverSettings, "Please enter all detail", Snackbar.LENGTH_LONG).show();
            } else {
                /*
                    Settings are stored under the server name, so a rename in edit mode
                    is handled by deleting the old server and its setting
                    and then saving the new setting.
                  */
                if (!oldServerSettingsValue.isEmpty()) {
                    ServerSetting oldSetting = new ServerSetting(oldServerSettingsValue);
                    oldSetting.deleteServerSettings();
                    ServerSettingsContainer.getInstance().removeServerSettings(oldSetting);//delete setting from current settings container
                }

                // The old entry is removed before the new one is added, so when the name is
                // unchanged the add comes last. For example, renaming "Lab" to "Lab 2" deletes
                // "Lab" and then stores "Lab 2".
                ServerSetting serverSetting = new ServerSetting(serverSettingsValue);
                serverSetting.set("portalAuthUrl", portAuthURL.getText().toString());
                serverSetting.set("portalAuthClientId", clientId.getText().toString());
                serverSetting.set("portalAuthSecret", secret.getText().toString());
                serverSetting.set("infoCenterURL", infocenterUrl.getText().toString());
                serverSetting.set("deviceServiceUrl", deviceUrl.getText().toString());
                serverSetting.set("messageServiceURL", messageUrl.getText().toString());
                ServerSettingsContainer.getInstance().addServerSettings(serverSetting);
                finish();
            }

        } else if (item.getItemId() == R.id.delete) {
            // Deletes by the name recorded on opening rather than the edited name field, so
            // renaming and then pressing delete removes the original entry.
            ServerSetting setting = new ServerSetting(oldServerSettingsValue);
            setting.deleteServerSettings();
            ServerSettingsContainer.getInstance().removeServerSettings(setting);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
