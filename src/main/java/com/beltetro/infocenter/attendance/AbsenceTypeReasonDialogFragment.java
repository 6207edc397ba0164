/*
 * Lets the user choose an absence type and then one of its reasons, using two spinners. Each
 * spinner's row 0 is a prompt, so list index i is shown at position i + 1. The setters must run
 * before onCreateView, because the type adapter and the initial selection are built from
 * absenceTypeList and absenceTypeReason. The reason row starts hidden, and the reason adapter
 * starts empty. Both are handed on, with this fragment, to the selection listeners, which work
 * with its package-private adapters, flags and spinnerReason.
 */
package com.beltetro.infocenter.attendance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMSpinnerAdapter;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceType;
import com.beltetro.safearrivalservices.webapi.model.Reason;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an absence type, then one of its reasons. The pick goes to the target fragment's
 * onActivityResult with result code ABSENCE_TYPE_REASON_CODE and the type and reason in an Absence
 * under ABSENCE_TYPE_REASON (see ReasonItemSelectedListener).
 */
public class AbsenceTypeReasonDialogFragment extends DialogFragment
{
    /**
     * Extra key the caller reads the picked Absence from.
     */
    public static final String ABSENCE_TYPE_REASON = "Absence_Type_Reason";
    /**
     * Result code passed to the target fragment, so it can tell this result from others.
     */
    public static final int ABSENCE_TYPE_REASON_CODE = 5013;

    /**
     * Both adapters are built in onCreateView. The reason adapter begins with no items.
     */
    SMSpinnerAdapter<AbsenceType> adapterAbsenceType;
    SMSpinnerAdapter<Reason> adapterReason;
    /**
     * Holds only the type and reason being picked, so the caller's absence changes only through
     * the result.
     */
    Absence absenceTypeReason = new Absence();
    /**
     * Package-private so the selection listeners, which receive this fragment, can read and reset
     * them.
     */
    boolean ignoreTypeSelect = false;
    boolean ignoreReasonSelect = false;
    Spinner spinnerReason;

    /**
     * Empty by default, so with no list set the type spinner shows only its prompt and the restore
     * loop does nothing.
     */
    private List<AbsenceType> absenceTypeList = new ArrayList<>();
    private boolean isEditMode;

    public void setAbsenceTypeList(List<AbsenceType> absenceTypeList)
    {
        // The list is stored as given, not copied. Changes the caller makes before the view is
        // created show up in the spinner.
        this.absenceTypeList = absenceTypeList;
    }

    public void setAbsenceTypeReason(Absence absence)
    {
        // A fresh Absence takes only the type and reason, so the caller's object is never changed
        // by the spinners.
        absenceTypeReason = new Absence();
        absenceTypeReason.setAbsenceType(absence.getAbsenceType());
        absenceTypeReason.setReason(absence.getReason());
    }

    public void setEditMode(boolean isEditMode)
    {
        this.isEditMode = isEditMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.unexplained_absence_dialog, container, false);
        Spinner spinnerAbsenceType = layout.findViewById(R.id.spinner_absence_type);
        spinnerReason = layout.findViewById(R.id.spinner_absence_reason);
        LinearLayout layoutReasonType = layout.findViewById(R.id.reason_type_layout);
        // Hidden until a type is chosen. The layout is passed to the type listener below.
        layoutReasonType.setVisibility(View.GONE);

        adapterAbsenceType = new SMSpinnerAdapter<>(getContext(), new SMSpinnerAdapter.IAdapterListViewFactory<AbsenceType>()
        {
            @Override
            public View getView(int position, View view, ViewGroup viewGroup, Context context, AbsenceType item)
            {
                return getCellView(viewGroup, context, item.getText());
            }
        }, absenceTypeList, defaultViewFactory, getString(R.string.please_select_type));
        adapterReason = new SMSpinnerAdapter<>(getContext(), new SMSpinnerAdapter.IAdapterListViewFactory<Reason>()
        {
            @Override
            public View getView(int position, View view, ViewGroup viewGroup, Context context, Reason item)
            {
                return getCellView(viewGroup, context, item.getText());
            }
        }, new ArrayList<Reason>(), defaultViewFactory, getString(R.string.please_select_reason));
        spinnerAbsenceType.setAdapter(adapterAbsenceType);
        spinnerReason.setAdapter(adapterReason);

        // An absence that already has a type opens on it, and the type listener then restores its
        // reason.
        for (int i = 0; i < absenceTypeList.size(); i++)
        {
            // Types are matched by their getType value, not by object identity, because the stored
            // type is a separate object from the list entries.
            if (absenceTypeList.get(i).getType().equals(absenceTypeReason.getAbsenceType().getType()))
            {
                // Set just before the programmatic selection so the type listener can recognise
                // it.
                ignoreTypeSelect = true;
                // Offset by one for the prompt row. A match at list index 2 selects position 3.
                spinnerAbsenceType.setSelection(i + 1);
                break;
            }
        }
        spinnerAbsenceType.setOnItemSelectedListener(new AbsenceTypeItemSelectedListener(this, layoutReasonType));
        spinnerReason.setOnItemSelectedListener(new ReasonItemSelectedListener(this));
        return layout;
    }

    /**
     * Position of the reason with the same code in the reason spinner, or INVALID_POSITION.
     */
    int getReasonAdapterItemPosition(Reason reason)
    {
        // Starts at 1 to skip the prompt row. Reasons are matched by code: with reasons at
        // positions 1 to 3 and a match at the second, 2 is returned.
        for (int i = 1; i < adapterReason.getCount(); i++)
        {
            if (adapterReason.getItem(i).getCode().equals(reason.getCode()))
            {
                return i;
            }
        }
        // INVALID_POSITION is -1.
        return AdapterView.INVALID_POSITION;
    }

    /**
     * Renders the prompt row for both adapters. It is a field initializer, so it is set before
     * onCreateView uses it.
     */
    private final SMSpinnerAdapter.IAdapterDefaultViewFactory defaultViewFactory = new SMSpinnerAdapter.IAdapterDefaultViewFactory()
    {
        @Override
        public View getView(int position, View view, ViewGroup viewGroup, Context context, String text)
        {
            View row = LayoutInflater.from(context).inflate(R.layout.spinner_default_item, viewGroup, false);
            ((TextView) row.findViewById(R.id.spinner_default_item_textview)).setText(text);
            return row;
        }
    };

    /**
     * Renders a real item row with the spinner_cell layout.
     */
    private View getCellView(ViewGroup viewGroup, Context context, String text)
    {
        View row = LayoutInflater.from(context).inflate(R.layout.spinner_cell, viewGroup, false);
        ((TextView) row.findViewById(R.id.spinner_title)).setText(text);
        return row;
    }
}
