/*
 * A material TabLayout that loads the Roboto Regular typeface once per instance and applies it to
 * each tab's text. addTab first lets the superclass build the tab view, then walks that view's
 * direct children and sets the typeface on each TextView found.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab Layout with Roboto Font
 */
public class SMTabLayout extends TabLayout {

    /**
     * Stays null in the layout editor, so tabs there get setTypeface(null, NORMAL), which means
     * the default font.
     */
    private Typeface typeface;

    public SMTabLayout(Context context) {
        super(context);
        initialize();
    }

    public SMTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SMTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        if(!isInEditMode()) { //HACK:: Android doesn't allow to set custom font view in the edit time
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        }
    }

    @Override
    public void addTab(Tab tab) {
        super.addTab(tab);
        // Child 0 is expected to be the strip that holds the tab views in position order, so the
        // new tab's view is found at its position index.
        ViewGroup mainView = (ViewGroup) getChildAt(0);
        ViewGroup tabView = (ViewGroup) mainView.getChildAt(tab.getPosition());
        int tabChildCount = tabView.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            View tabViewChild = tabView.getChildAt(i);
            // Only direct children are checked; a TextView nested deeper keeps its font.
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }
}
