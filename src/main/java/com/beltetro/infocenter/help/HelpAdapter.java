/*
 * Fills each row of the help list with one string, inflating help_item and writing the string at
 * that row's position into its bold text view. Recycled rows reuse a ViewHolder kept in the view's
 * tag, so findViewById runs only once per inflated row.
 */
package com.beltetro.infocenter.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;

import java.util.List;

/**
 * Adapter that handles the view and data population of the help list view.
 */

public class HelpAdapter extends ArrayAdapter<String> {
    /**
     * Static, so every HelpAdapter reads from the list passed to the most recently constructed
     * adapter.
     */
    private static List<String> helpList;

    private Context context;
    private int layoutResourceId;

    public HelpAdapter(Context context, int layoutResourceId, List<String> helpList) {
        super(context, layoutResourceId, helpList);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.helpList = helpList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;

        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is stored as the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.help_item, parent, false);

            mHolder = new ViewHolder();
            mHolder.helpItemName = (SMRobotoTextViewBold)convertView.findViewById(R.id.help);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // position indexes the static list, so it must hold at least as many items as the adapter
        // reports.
        mHolder.helpItemName.setText(helpList.get(position));

        return convertView;
    }

    /**
     * Caches the row's text view so that recycled rows skip the view lookup.
     */
    private class ViewHolder {
        SMRobotoTextViewBold helpItemName;
    }
}
