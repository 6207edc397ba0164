/*
 * Shared base for the confirm-delete screens: it shows the delete layout, restores the district id
 * and wires the No button to cancel. The id comes from the launching intent or, after recreation,
 * from saved state. Subclasses call super.onCreate first, then read their own item, fill
 * deleteText and attach the Yes handler, which this class leaves unset.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public abstract class DeleteActivity extends BaseActivity {

    /**
     * Bundle key for the district id, used both in the launching intent and in saved state.
     */
    public static String DISTRICTID = "DisctrictID";
    public static int DELETE_PHONE_EMAIL_INTENT = 2154;

    protected SMRobotoTextView deleteText;
    protected Button yes;
    private Button no;
    protected int districtId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_phone);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (savedInstanceState == null) {
            // Requires the launching intent to carry extras; a missing key gives district 0.
            districtId = getIntent().getExtras().getInt(DISTRICTID);
        } else {
            districtId = savedInstanceState.getInt(DISTRICTID);
        }

        initialize();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The district id and each screen's item come back from the bundle after recreation.
        outState.putAll(getIntent().getExtras());
    }

    private void initialize() {
        deleteText = findViewById(R.id.delete_text);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // A cancel result lets the caller tell a declined delete from a completed one.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

        });
    }
}
