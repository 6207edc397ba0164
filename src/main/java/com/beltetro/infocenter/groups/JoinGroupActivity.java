/*
 * Lets the user type a group access code and join that group, then hands the resulting Membership
 * back to the activity that started this one. The Join menu item reads the field and calls
 * joinGroup, which passes the code to GroupsManager with a callback. On success the callback
 * finishes with RESULT_OK and the Membership as an extra; on failure it posts a sticky AlertEvent
 * whose text depends on the HTTP status. onResume and onPause switch the field's focus and the
 * soft keyboard on and off through setEditTextFocus.
 */
package com.beltetro.infocenter.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoEditText;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.webapi.model.group.Membership;

import de.greenrobot.event.EventBus;

import retrofit2.Callback;

/**
 * Activity for user to input the access code to join a new group.
 */

public class JoinGroupActivity extends BaseActivity{
    private static final String TAG = "com.beltetro.infocenter.groups.JoinGroupActivity";

    public static int JOIN_GROUP_INTENT = 5001;
    /**
     * Extra key under which the joined Membership is placed in the result Intent; the caller must
     * read it back with this same key.
     */
    public static String NEW_GROUP_MEMBERSHIP = "newGroupMembership";

    /**
     * Assigned in onCreate, then read by the menu handler, by the failure callback and by
     * setEditTextFocus, all of which run only after onCreate.
     */
    private SMRobotoEditText etAccessCode;

    /**
     * Kept only so its icon can be tinted; clicks are routed by item id in onOptionsItemSelected,
     * not through this field.
     */
    private MenuItem joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_group);

        //Toolbar UI
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.join_a_group_title);

        // These calls depend on setSupportActionBar having run just above, which installs the
        // toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_close);

        // The close icon cancels directly, so the caller gets RESULT_CANCELED with no membership
        // extra.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go back to previous screen
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        etAccessCode = (SMRobotoEditText) findViewById(R.id.et_access_code);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.join, menu);

        joinButton = menu.findItem(R.id.join_menu_item);
        //Tint the join icon white
        Drawable drawable = getResources().getDrawable(R.drawable.join_icon);
        // mutate() gives this drawable its own state, so the white filter does not tint other
        // places that load the same icon.
        drawable.mutate().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        joinButton.setIcon(drawable);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.join_menu_item) {
            String accessCode = etAccessCode.getText().toString();
            // Only an exactly empty string is rejected; whitespace such as "  " is still sent to
            // the server as the code.
            if(!accessCode.isEmpty()){
                joinGroup(accessCode);

                //hide keyboard after pressing Join
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etAccessCode.getWindowToken(), 0);
            }else{
                // postSticky keeps the event for subscribers that register later; the alert is
                // shown by whatever subscribes to AlertEvent.
                EventBus.getDefault().postSticky(
                        new AlertEvent(null, getResources()
                                .getString(R.string.please_input_access_code)));
            }

            // The Join item counts as handled in both branches, so it never falls through to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On failure the activity stays open with the typed code intact, so the user can correct it
     * and press Join again.
     */
    protected void joinGroup(final String accessCode){
        GroupsManager manager = GroupsManager.getInstance();
        //try to join group with access code
        manager.joinGroup(accessCode,
                new SMCallback<Membership>() {
                    @Override
                    public void success(final Membership response, Callback callback) {
                        // setResult and finish are posted through runOnUiThread; if the callback
                        // is already on the UI thread, the Runnable runs at once.
                        JoinGroupActivity.super.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();

                                // putExtra accepts the Membership only as a Parcelable or
                                // Serializable value, and the caller unpacks it under
                                // NEW_GROUP_MEMBERSHIP.
                                intent.putExtra(NEW_GROUP_MEMBERSHIP, response);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void failure(SMError error) {
                        // A 404 shows the not-found text and a 409 shows the already-a-member
                        // text. Any other status, or a failure with no HTTP response at all, shows
                        // the generic cannot-join text.
                        if(error.getResponse() != null){
                            if(error.getResponse().code() == 404){
                                EventBus.getDefault().postSticky(
                                        new AlertEvent(null, getResources()
                                                .getString(R.string.access_code_not_found)));
                            }else if(error.getResponse().code() == 409){
                                // The code in this message comes from the field's current text in
                                // upper case, so typing "ab12" shows "... AB12".
                                EventBus.getDefault().postSticky(
                                        new AlertEvent(null, getResources()
                                                .getString(R.string.already_a_member) + " "
                                                + etAccessCode.getText().toString().toUpperCase()));
                            }else{
                                EventBus.getDefault().postSticky(
                                        new AlertEvent(null, getResources()
                                                .getString(R.string.cannot_join_group)));
                            }
                        }else{
                            EventBus.getDefault().postSticky(
                                    new AlertEvent(null, getResources()
                                            .getString(R.string.cannot_join_group)));
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        // Focus and keyboard are set up before super.onResume each time the screen comes back.
        setEditTextFocus(true);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clearing focus and hiding the keyboard here keeps the keyboard from staying open after
        // the screen is left.
        setEditTextFocus(false);


        super.onPause();
    }

    /**
     * Changes the focus settings of the EditText field
     * @param isFocused	true to make the EditText focusable,
     * 					false to not
     */
    public void setEditTextFocus(boolean isFocused) {
        // Turning focusability off as well as clearing focus stops the field from taking focus
        // again while paused.
        etAccessCode.setCursorVisible(isFocused);
        etAccessCode.setFocusable(isFocused);
        etAccessCode.setFocusableInTouchMode(isFocused);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // SHOW_FORCED raises the keyboard even though the focus was requested from code rather
        // than by a touch.
        if (isFocused) {
            etAccessCode.requestFocus();
            if (imm != null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            etAccessCode.clearFocus();
            if (imm != null)
                imm.hideSoftInputFromWindow(etAccessCode.getWindowToken(), 0);
        }
    }
}
