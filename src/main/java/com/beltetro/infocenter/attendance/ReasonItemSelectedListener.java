/*
 * Handles picks in the reason spinner of AbsenceTypeReasonDialogFragment. A real reason is stored
 * on absenceTypeReason and sent to the target fragment's onActivityResult with
 * ABSENCE_TYPE_REASON_CODE. The dialog is dismissed 500 ms later.
 */
package com.beltetro.infocenter.attendance;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.beltetro.safearrivalservices.webapi.model.Reason;

class ReasonItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final AbsenceTypeReasonDialogFragment dialogFragment;

    ReasonItemSelectedListener(final AbsenceTypeReasonDialogFragment dialogFragment)
    {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // A selection made while ignoreReasonSelect is set, or at position 0, only clears the
        // flag, so the next pick by the user is handled normally.
        if (!dialogFragment.ignoreReasonSelect && position != 0)
        {
            Reason reason = dialogFragment.adapterReason.getItem(position);
            dialogFragment.absenceTypeReason.setReason(reason);

            Intent intent = new Intent();
            intent.putExtra(AbsenceTypeReasonDialogFragment.ABSENCE_TYPE_REASON, dialogFragment.absenceTypeReason);
            dialogFragment.getTargetFragment()
                    .onActivityResult(dialogFragment.getTargetRequestCode(),
                            AbsenceTypeReasonDialogFragment.ABSENCE_TYPE_REASON_CODE, intent);

            // Dismissal is posted on the current thread's looper 500 ms later rather than done
            // inside the selection callback.
            Handler handler = new Handler();
            handler.postDelayed(new ReasonDismissRunnable(this), 500);
        }
        else
        {
            dialogFragment.ignoreReasonSelect = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }
}
