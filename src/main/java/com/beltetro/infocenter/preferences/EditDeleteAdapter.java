/*
 * Renders rows of text labels from a list of strings into the edit_delete layout, reusing recycled
 * rows through a view holder. Labels are read by position from a list held in a static field.
 */
package com.beltetro.infocenter.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;

import java.util.List;

public class EditDeleteAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layoutResourceId;
    /**
     * Static, so every instance reads the list handed to the most recently built adapter.
     */
    private static List<String> editDeleteList;

    public EditDeleteAdapter(Context context, int layoutResourceId, List<String> editDeleteList) {

        // Only the layout id reaches the base adapter; getView reads labels from the static field
        // by position.
        super(context, layoutResourceId);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        EditDeleteAdapter.editDeleteList = editDeleteList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.edit_delete, parent, false);
            holder = new ViewHolder();
            holder.delete = convertView.findViewById(R.id.delete);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position must be a valid index into the static list.
        holder.delete.setText(editDeleteList.get(position));

        return convertView;
    }

    /**
     * Child views found once per inflated row and stored on its tag.
     */
    private class ViewHolder {
        SMRobotoTextView delete;
        View divider;
    }

}
