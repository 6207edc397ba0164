/*
 * Binds each server setting to a row whose radio button is checked when its name equals that of
 * the setting in use, as read from ServerSettingsContainer. The adapter only reports taps;
 * changing the current setting and refreshing the list happen outside it.
 */
package com.beltetro.infocenter.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltetro.infocenter.R;

import java.util.List;

/**
 * One row per server setting: its name and a mark on the current one. Tapping the mark picks that
 * setting through the listener.
 */
public class ServerListAdapater extends ArrayAdapter<ServerSetting> {
    private final int layoutResourceId;
    private final ServerListSelectionListener listener;

    public ServerListAdapater(Context context, int layoutResourceId, List<ServerSetting> settings, ServerListSelectionListener listener) {
        super(context, layoutResourceId, settings);
        this.layoutResourceId = layoutResourceId;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused without a holder, so both child lookups run on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        final ServerSetting setting = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(setting.getServerSettingsType());
        RadioButton selected = (RadioButton) convertView.findViewById(R.id.selected);
        // The current setting is read again for each row, so once it has changed, a refreshed list
        // checks the new row. Names are compared exactly, including case.
        selected.setChecked(setting.getServerSettingsType().equals(
                ServerSettingsContainer.getInstance().getCurrentServerSettings().getServerSettingsType()));
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item, so a tap reports the item now shown.
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.serverSettingsChanged(setting);
            }
        });
        return convertView;
    }
}
