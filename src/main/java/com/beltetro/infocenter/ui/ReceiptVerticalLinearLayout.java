package com.beltetro.infocenter.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical stack of horizontal rows that wraps recipient chips to the view width. When collapsed,
 * it cuts the list off with a "+N more" label.
 */
public class ReceiptVerticalLinearLayout extends LinearLayout {

    private List<LinearLayout> mLineLayouts = new ArrayList<>();
    private int mRowSpacing;

    /**
     * Converts the 32 dp height of the more label to pixels.
     */
    private float mDensity = this.getResources().getDisplayMetrics().density;

    private IReceiptLayoutListener mReceiptLayoutListener;
    private boolean mIsCollapsed;

    public interface IReceiptLayoutListener {
        //Handle when the user wants to see more receipt information
        void onMoreClickListener();
    }

    public ReceiptVerticalLinearLayout(Context context, int rowSpacing, IReceiptLayoutListener receiptLayoutListener) {
        super(context);
        mRowSpacing = rowSpacing;
        mReceiptLayoutListener = receiptLayoutListener;
        init();
    }

    public boolean getIsCollapsed() {
        return mIsCollapsed;
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Lays out the recipient chips line by line.
     * @param collapsed Whether the recipient list should be collapsed or not
     * @return the line count and the width used on the last line, or null if the view has no width yet
     */
    public TextLineParams onChipsChanged(List<RecipientView.RecipientToken> chips, boolean collapsed) {
        clearChipsViews();
        mIsCollapsed = collapsed;

        int mViewWidth = this.getWidth();
        int lineMargin = 0;

        // With no width yet the wrap cannot be computed, so null is returned.
        if(!(mViewWidth==0)){

            LinearLayout lastLine = createHorizontalView();
            int line = 0;
            int addChips = 0;
            /*
             * Adding chips to LinearLayout line by line
             * Add chip to last line
             * If line size bigger, create new line, add chip
             * Repeat action describe above
             */
            for (final RecipientView.RecipientToken chip : chips) {
                addChips++;
                View chipView = chip.getView();
                // Measured unconstrained, so each chip's natural width decides where rows break.
                chipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // lineMargin is the width used on the current row. A chip that would pass the view
                // width starts a new row, unless the current row is still empty.
                if(lineMargin > 0 && lineMargin + chipView.getMeasuredWidth() > mViewWidth) {
                    line++;
                    lastLine = createHorizontalView();
                    lineMargin = 0;
                }
                lineMargin += chipView.getMeasuredWidth();
                lastLine.addView(chipView);
                if(line>1&&mIsCollapsed){
                    break;
                }
            }
            //Create a more textView that lists the remaining amount of recipients that are not shown
            if(addChips < chips.size()) {
                if (mIsCollapsed) {
                    SMRobotoTextViewBold moreView = new SMRobotoTextViewBold(getContext());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        (int)(32*mDensity));
                    // In pixels, not scaled by mDensity.
                    layoutParams.leftMargin = 3;
                    moreView.setLayoutParams(layoutParams);
                    moreView.setGravity(Gravity.CENTER_VERTICAL);
                    moreView.setText("+"+(chips.size()-addChips ) + " more");
                    moreView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mReceiptLayoutListener.onMoreClickListener();
                        }
                    });
                    lastLine.addView(moreView);
                }
            }
            // If less than 10% of the width is left on the last row, it counts as full. Example:
            // width 1000 with 950 used leaves 50, which is under 100, so row goes up by one and
            // lineMargin becomes 0.
            if((mViewWidth - lineMargin) < mViewWidth *0.1f){
                line +=1;
                lineMargin = 0;
            }

            if (mViewWidth == 0) {
                line = 0;
            }
            // row is 0 when every chip fits on one row without the adjustment above.
            return new TextLineParams(line, lineMargin);
        }
        return null;
    }

    /**
     * Spawns a line of chips.
     */
    private LinearLayout createHorizontalView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setPadding(0,0,0,mRowSpacing);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        this.addView(linearLayout);
        mLineLayouts.add(linearLayout);
        return linearLayout;
    }

    /**
     * Clears the views away
     */
    private void clearChipsViews() {
        // Detaching chips from the old rows lets the same chip views be added to new rows, since a
        // view can have only one parent.
        for(LinearLayout linearLayout : mLineLayouts) {
            linearLayout.removeAllViews();
        }
        mLineLayouts.clear();
        this.removeAllViews();
    }

    /**
     * Information about the lines of chips: the row count and the width used on the last line.
     */
    public static class TextLineParams {


        public int row = 0;
        public int lineMargin = 0;

        public TextLineParams(int row, int lineMargin) {
            this.row = row;
            this.lineMargin = lineMargin;
        }
    }
}
