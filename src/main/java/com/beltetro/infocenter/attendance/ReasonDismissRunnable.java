/*
 * Dismisses the dialog of the given ReasonItemSelectedListener; the listener posts it after
 * reporting a chosen reason.
 */
package com.beltetro.infocenter.attendance;

class ReasonDismissRunnable implements Runnable
{
    final ReasonItemSelectedListener listener;

    ReasonDismissRunnable(final ReasonItemSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.dialogFragment.dismiss();
    }
}
