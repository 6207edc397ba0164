/*
 * Shows the max_email_limit layout under a Preferences title; its only action, OK, closes the
 * screen without setting a result.
 */
package com.beltetro.infocenter.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.R;

public class MaximumEmailLimitActivity extends BaseActivity {

    private Button okayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_email_limit);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.preferences);

        initialize();
    }

    /**
     * Must run after setContentView, since it looks up the OK button in that layout.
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
