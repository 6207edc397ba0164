/*
 * Static helpers that switch an SMRobotoBoldButton between enabled with signup_blue text and
 * disabled with divider_gray text, returning the same button so calls can be chained.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;

import com.beltetro.infocenter.R;

public class SMButton {
    public static SMRobotoBoldButton enableButton(SMRobotoBoldButton button, Context context) {
        button.setTextColor(context.getResources().getColor(R.color.signup_blue));
        button.setEnabled(true);
        return button;
    }

    public static SMRobotoBoldButton disableButton(SMRobotoBoldButton button, Context context) {
        button.setTextColor(context.getResources().getColor(R.color.divider_gray));
        button.setEnabled(false);
        return button;
    }
}
