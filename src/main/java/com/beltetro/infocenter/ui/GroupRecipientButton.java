/*
 * Toggle button that restyles itself on each draw from the size of its participant set and its
 * checked state.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.beltetro.infocenter.R;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.HashSet;
import java.util.Set;

/*
    GroupRecipientButton is a toggle button for a recipient group,
    drawn greyed out while the group has no participants.
 */
public class GroupRecipientButton extends ToggleButton {

    /**
     * Starts empty, so a button with no list set draws in the grey style; setParticipantList
     * stores the caller's set itself, and that set must not be null because onDraw reads its size.
     */
    private Set<Participant> participantList = new HashSet<>();

    public GroupRecipientButton(Context context) {
        super(context);
    }

    public GroupRecipientButton(Context context, AttributeSet attr){
        super(context,attr);

    }

    public GroupRecipientButton (Context context, AttributeSet attr, int defStyle){
        super(context,attr,defStyle);

    }

    public void setParticipantList(Set<Participant> recipients){
        this.participantList = recipients;
    }

    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Checked state is ignored here, so an empty group looks the same whether on or off.
        if(participantList.size() == 0){
            setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_border_button));
            setTextColor(getResources().getColor(R.color.regent_gray));
        }
        else{
            // Non-empty groups use the selector background with primary-colored text, switched to
            // white text while checked.
            setBackgroundDrawable(getResources().getDrawable(R.drawable.consent_selector));
            setTextColor(getResources().getColor(R.color.colorPrimary));
            if(isChecked()){
                setTextColor(getResources().getColor(R.color.white));
            }
        }

        super.onDraw(canvas);
    }
}
