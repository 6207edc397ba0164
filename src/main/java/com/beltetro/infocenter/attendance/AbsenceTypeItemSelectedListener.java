/*
 * Reacts to the absence-type spinner of AbsenceTypeReasonDialogFragment. Choosing any type past
 * position 0 stores it on the dialog's absenceTypeReason, fills the reason spinner with that
 * type's reasons and shows the reason section. Position 0 hides the section. The dialog's
 * ignoreTypeSelect and ignoreReasonSelect flags let an existing reason be reselected instead of
 * the reason spinner being reset.
 */
package com.beltetro.infocenter.attendance;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.beltetro.safearrivalservices.webapi.model.AbsenceType;
import com.beltetro.safearrivalservices.webapi.model.Reason;

class AbsenceTypeItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final AbsenceTypeReasonDialogFragment dialogFragment;
    final LinearLayout layoutReasonType;

    AbsenceTypeItemSelectedListener(final AbsenceTypeReasonDialogFragment dialogFragment, final LinearLayout layoutReasonType)
    {
        this.dialogFragment = dialogFragment;
        this.layoutReasonType = layoutReasonType;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int positionType, long id)
    {
        // Position 0 counts as no type chosen.
        if (positionType != 0)
        {
            AbsenceType absenceType = dialogFragment.adapterAbsenceType.getItem(positionType);
            dialogFragment.absenceTypeReason.setAbsenceType(absenceType);
            dialogFragment.adapterReason.setSpinnerListItems(absenceType.getReasons());
            dialogFragment.adapterReason.notifyDataSetChanged();

            Reason currReason = dialogFragment.absenceTypeReason.getReason();

            // On an ordinary pick, the reason spinner is reset to position 0 so a reason from the
            // previous type isn't kept.
            if (!dialogFragment.ignoreTypeSelect)
            {
                dialogFragment.spinnerReason.setSelection(0, true);
            }
            else
            {
                if (!TextUtils.isEmpty(currReason.getCode()))
                {
                    int position = dialogFragment.getReasonAdapterItemPosition(currReason);
                    if (position != AdapterView.INVALID_POSITION)
                    {
                        // This is raised first so that ReasonItemSelectedListener treats the
                        // programmatic selection as a restore: it only clears the flag and doesn't
                        // report the reason or dismiss the dialog.
                        dialogFragment.ignoreReasonSelect = true;
                        dialogFragment.spinnerReason.setSelection(position, true);
                    }

                    // The flag is cleared only when the current reason has a code. With an empty
                    // code it stays set for the next type selection.
                    dialogFragment.ignoreTypeSelect = false;
                }
            }

            layoutReasonType.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutReasonType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
