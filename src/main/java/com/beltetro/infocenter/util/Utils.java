package com.beltetro.infocenter.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;

/**
 * Small display helpers shared by the screens.
 */
public class Utils {

    /**
     * Formats a 10-digit number as "(555) 123-4567"; any other value is returned as given.
     */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return null;
        }
        String digits = phone.replaceAll("[^\\d]", "");
        if (digits.length() != 10) {
            return phone;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    /**
     * Shows a circle icon as in use: white glyph on a blue circle (undoes the red warning state).
     */
    public static void enableIcon(SMFontAwesomeTextView icon) {
        icon.setBackgroundResource(R.drawable.circle_blue);
        icon.setTextColor(ContextCompat.getColor(icon.getContext(), R.color.white));
    }

    /**
     * Shows a circle icon as not in use: grey glyph on a plain circle.
     */
    public static void disableIcon(SMFontAwesomeTextView icon) {
        icon.setBackgroundResource(R.drawable.circle);
        icon.setTextColor(ContextCompat.getColor(icon.getContext(), R.color.disable_gray));
    }

    public static void setButtonSelected(ToggleButton button) {
        button.setBackgroundColor(ContextCompat.getColor(button.getContext(), R.color.picton_blue));
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.white));
    }

    public static void setButtonNotSelected(ToggleButton button) {
        button.setBackgroundColor(ContextCompat.getColor(button.getContext(), R.color.white));
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.picton_blue));
    }

    public static int convertDpToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The label of a student event that is not an absence record.
     */
    public static String getFriendlyStudentEventType(Context context, StudentEventDetail.TypeConstant type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case ABSENCE:
                return context.getString(R.string.absence);
            case UNEXPLAINED_ABSENCE:
                return context.getString(R.string.unexplained_absence);
            case EXAM:
                return context.getString(R.string.exam_day);
            case HOLIDAY:
                return context.getString(R.string.holiday);
            default:
                return "";
        }
    }
}
