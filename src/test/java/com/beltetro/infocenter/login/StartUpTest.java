package com.beltetro.infocenter.login;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.beltetro.infocenter.AppTest;
import com.beltetro.infocenter.MainActivity;
import com.beltetro.infocenter.R;

import org.junit.Test;

public class StartUpTest extends AppTest {
    @Test
    public void startWithoutTokenSignsInAndOpensTheMainScreen() {
        MainActivity main = signIn(PARENT, PARENT_PASSWORD);
        TextView email = main.findViewById(R.id.user_email);
        waitFor("the header", () -> PARENT.equals(email.getText().toString()));
    }
}
