package com.beltetro.infocenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager with touch events for MultiTouch in Content View
 */
public class SMTouchViewPager extends ViewPager {
    public static final String TAG = SMTouchViewPager.class.getName();
    public SMTouchViewPager(Context context) {
        super(context);
    }
    public SMTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets children such as zoomable images get multi-touch moves.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This returns -1 when pointer id 0 is not in the event, for example after the first
        // finger lifts.
        int pointerIndex = ev.findPointerIndex( 0 );
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Don't intercept move events when pointer 0 is not part of the event
        if ((pointerIndex == MotionEvent.INVALID_POINTER_ID) && (action == MotionEvent.ACTION_MOVE))
            return false;
        // The pager sees the move only while pointer 0 is still down.
        return super.onInterceptTouchEvent(ev);
    }
}
