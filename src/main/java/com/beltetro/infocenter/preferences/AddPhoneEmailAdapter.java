/*
 * Array adapter whose rows each show one string from the supplied list, picked by position. Rows
 * come from R.layout.add_phone_email, and recycled rows are reused through a ViewHolder stored as
 * the view tag, so each row is inflated and looked up only once.
 */
package com.beltetro.infocenter.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;

import java.util.List;

/**
 * Adapter for the add phone or email entries.
 */

public class AddPhoneEmailAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layoutResourceId;
    /**
     * Static, so constructing any new adapter replaces the list that every existing instance reads
     * in getView.
     */
    private static List<String> addPhoneEmailList;

    public AddPhoneEmailAdapter(Context context, int resource, List<String> list) {
        // The list is not handed to ArrayAdapter, so the superclass's own count and getItem do not
        // reflect it. getView reads addPhoneEmailList directly.
        super(context, resource);

        this.context = context;
        layoutResourceId = resource;
        this.addPhoneEmailList = list;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {

        View row;
        ViewHolder viewHolder;

        // Inflates and caches view lookups only when no recycled row is offered.
        if (view == null) {
            LayoutInflater layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            viewHolder = new ViewHolder();
            row = layoutInflater.inflate(R.layout.add_phone_email, parent, false);
            viewHolder.add = row.findViewById(R.id.add);
            viewHolder.divider = row.findViewById(R.id.divider);
            row.setTag(viewHolder);
        } else {
            row = view;
            viewHolder = (ViewHolder) row.getTag();
        }

        // position indexes addPhoneEmailList; a position past its size throws
        // IndexOutOfBoundsException.
        viewHolder.add.setText(addPhoneEmailList.get(position));

        return row;
    }

    private class ViewHolder {
        SMRobotoTextView add;
        View divider;
    }
}
