/*
 * Checks the password and email rules of InputValidation. The validator is built on the
 * Robolectric application, and each call gets a list that it fills with one message per broken
 * rule. Each test compares that list, in order, with the app's string resources.
 */
package com.beltetro.infocenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputValidationTest {
    private final InputValidation validation = new InputValidation(RuntimeEnvironment.getApplication());

    /**
     * Resolves a string resource against the Robolectric application, giving the exact message
     * text expected in the list.
     */
    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void passwordRulesEachAddTheirMessage() {
        List<String> messages = new ArrayList<>();
        // "abc" breaks three rules at once. The whole list is compared, so the messages must
        // arrive in the order uppercase, digit, length.
        assertFalse(validation.isValidPassword("abc", messages));
        assertEquals(Arrays.asList(text(R.string.validation_min_1_uppercase), text(R.string.validation_min_1_number),
                text(R.string.validation_min_6_char)), messages);

        messages.clear();
        assertTrue(validation.isValidPassword("Abcde1", messages));
        assertTrue(messages.isEmpty());

        char[] tooLong = new char[256];
        Arrays.fill(tooLong, 'a');
        tooLong[0] = 'A';
        tooLong[1] = '1';
        // 256 characters with an uppercase letter and a digit break only the length rule. The
        // first 255 of them pass, and null is accepted as the message list.
        assertFalse(validation.isValidPassword(new String(tooLong), messages));
        assertEquals(Arrays.asList(text(R.string.validation_max_256_char)), messages);
        assertTrue(validation.isValidPassword(new String(tooLong, 0, 255), null));
    }

    @Test
    public void emailMustMatchThePattern() {
        List<String> messages = new ArrayList<>();
        assertTrue(validation.isValidEmail("parent@school.example", messages));
        assertFalse(validation.isValidEmail("parent@", messages));
        // Each rejected address adds the same message once, and the accepted one adds none, so two
        // entries are expected.
        assertFalse(validation.isValidEmail("", messages));
        assertEquals(Arrays.asList(text(R.string.invalid_email_address), text(R.string.invalid_email_address)), messages);
    }
}
