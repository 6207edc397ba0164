/*
 * An ArrayAdapter that draws one row per ConsentItem, showing the formatted phone number and two
 * toggle buttons inside a RadioGroup. The group's change listener makes the toggles exclusive and
 * restyles them through Utils. It also writes "yes", "no" or "pending" into the item and records
 * the checked id for the row's position in the static buttonCheckedState map. Every getView call
 * inflates a fresh row.
 */
package com.beltetro.infocenter.consent;

import android.app.Activity;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.Utils;

import java.util.List;

public class NewUserConsentAdapter extends ArrayAdapter<ConsentItem>
{
    private Activity context;

    private int layoutResourceId;
    /**
     * This map is static, so it is shared by all adapter instances. It maps a row position to the
     * checked button id.
     */
    public static SparseIntArray buttonCheckedState = new SparseIntArray();

    public NewUserConsentAdapter(Activity context, int layoutResourceId, List<ConsentItem> objects)
    {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View rowView;
        final ViewHolder holder;

        // A new row is inflated on every call, so no check state or listener carries over from a
        // recycled view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.new_user_consent_item, parent, false);
        holder = new ViewHolder();
        holder.phoneNumber = (SMRobotoTextView) rowView.findViewById(R.id.phone_number);
        holder.radioGroup = (RadioGroup)rowView.findViewById(R.id.consent_group);
        holder.call = (ToggleButton) rowView.findViewById(R.id.call);
        holder.doNotCall = (ToggleButton) rowView.findViewById(R.id.not_call);

        // The toggles start from the item's stored status, so a row redrawn after scrolling shows
        // the earlier choice.
        holder.call.setChecked(getItem(position).isCallSelected());
        holder.doNotCall.setChecked(getItem(position).isDoNotCallSelected());
        holder.phoneNumber.setText(Utils.formatPhoneNumber(getItem(position).phoneNumber));

        // Detach the listener before clearing the check so clearing does not change the item's consent.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                // Every child must be a ToggleButton. Only the child whose id equals i stays
                // checked, so on a clear, where i is -1, all children are unchecked.
                for (int j = 0; j < radioGroup.getChildCount(); j++)
                {
                    ToggleButton view = (ToggleButton) radioGroup.getChildAt(j);
                    view.setChecked(view.getId() == i);
                    if (view.isChecked())
                    {
                        Utils.setButtonSelected(view);
                    }
                    else
                    {
                        Utils.setButtonNotSelected(view);
                    }
                }

                // The checked id maps to a status: call gives "yes", not_call gives "no", and
                // anything else gives "pending".
                if (i == R.id.call)
                {
                    getItem(position).setConsentStatus("yes");
                }
                else if (i == R.id.not_call)
                {
                    getItem(position).setConsentStatus("no");
                }
                else
                {
                    getItem(position).setConsentStatus("pending");
                }

                // RadioGroup reports -1 when its check is cleared. In that case the position's
                // entry is removed if one exists, since indexOfKey returns a negative index when
                // the key is absent.
                if (i > -1)
                {
                    buttonCheckedState.put(position, i);
                }
                else
                {
                    if (buttonCheckedState.indexOfKey(position) > -1)
                    {
                        buttonCheckedState.removeAt(buttonCheckedState.indexOfKey(position));
                    }
                }
            }
        });
        return rowView;
    }
    /**
     * Each position gets its own view type, so rows are never recycled between positions.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    private class ViewHolder
    {
        SMRobotoTextView phoneNumber;
        RadioGroup radioGroup;
        ToggleButton call, doNotCall;
    }
}
