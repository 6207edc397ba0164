/*
 * Renders a list of notification preferences with the row layout given at construction, putting
 * each preference's name into the row's district text view.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;

import java.util.List;

/**
 * One row per district, showing the district's name.
 */
public class MultiDistrictAdapter extends ArrayAdapter<NotificationPreference> {

    private int resource;

    public MultiDistrictAdapter(Activity context, int resource, List<NotificationPreference> districtList) {
        super(context, resource, districtList);
        this.resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NotificationPreference district = getItem(position);
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated. The layout must contain R.id.district as an SMRobotoTextViewBold, or the
        // cast fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.districtName = (SMRobotoTextViewBold) convertView.findViewById(R.id.district);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every call, recycled row or not, so a reused row never keeps the
        // previous district's name.
        holder.districtName.setText(district.name);
        return convertView;
    }

    private class ViewHolder {
        SMRobotoTextViewBold districtName;
    }
}
