/*
 * Shows a notice screen whose message depends on the "maxLimit" intent extra, under a Preferences
 * title. "phone" selects the phone message and "sms" the SMS message. An OK button just closes the
 * screen.
 */
package com.beltetro.infocenter.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;

public class MaximumPhoneLimitActivity extends BaseActivity {


    /**
     * Intent extra key whose value is expected to be the string "phone" or "sms".
     */
    public static final String MAX_LIMIT = "maxLimit";
    private Button okayButton;
    private SMRobotoTextView maxText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_phone_limit);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.preferences);

        maxText = findViewById(R.id.max_text);
        Bundle bundle = getIntent().getExtras();
        // Without extras the layout's own text stays; a value other than "phone" or "sms" also
        // leaves it unchanged.
        if (bundle != null) {
            String value = (String) bundle.get(MAX_LIMIT);
            if (value.equals("phone")) {
                maxText.setText(getResources().getString(R.string.max_phone));

            } else if (value.equals("sms")) {
                maxText.setText(getResources().getString(R.string.max_sms));

            }
        }


        initialize();
    }

    /**
     * Must run after setContentView so the OK button lookup finds the view; closing sets no
     * result.
     */
    public void initialize() {

        okayButton = findViewById(R.id.ok);

        okayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });
    }
}
