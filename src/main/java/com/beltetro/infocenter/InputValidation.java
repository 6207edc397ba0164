package com.beltetro.infocenter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Patterns;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Provides convenience methods for Strings input validation
 */
public class InputValidation {
    private Context context;
    private Resources resources;

    /**
     * Needs a non-null context; every error message below is resolved through its resources.
     */
    public InputValidation (Context context){
        this.context = context;
        this.resources = this.context.getResources();
    }

    /**
     * Checks if the password is valid. It returns true if the validation passed or false otherwise.
     * For each failed rule, it adds a message with the reason to the errorMessages list.
     *
     * @param password      the password String.
     * @param errorMessages the error messages.
     * @return true if valid and false otherwise.
     */
    public boolean isValidPassword(String password, List<String> errorMessages) {
        // With a null list the messages go into a throwaway list, and only the return value
        // reports the result.
        if (errorMessages == null) errorMessages = new ArrayList<>();
        // An empty password fails here but adds no message of its own. The rule checks below still
        // run, so "" collects the uppercase, lowercase, number and minimum-length messages.
        boolean isValid = !isPasswordNullOrEmpty(password);

        // Each rule is checked independently, so one password can add several messages, in this
        // order. For example, "abc" adds the uppercase, number and minimum-length messages.
        if (!hasUpperCase(password)) {
            errorMessages.add(this.resources.getString(R.string.validation_min_1_uppercase));
            isValid = false;
        }
        if (!hasLowerCase(password)) {
            errorMessages.add(this.resources.getString(R.string.validation_min_1_lowercase));
            isValid = false;
        }
        if (!containsDigit(password)) {
            errorMessages.add(this.resources.getString(R.string.validation_min_1_number));
            isValid = false;
        }
        // hasMinChars returns true when the password is too short.
        if (hasMinChars(password)) {
            errorMessages.add(this.resources.getString(R.string.validation_min_6_char));
            isValid = false;
        }
        // hasMaxChars returns true when the password is too long: 255 characters pass and 256
        // fail.
        if (hasMaxChars(password)) {
            errorMessages.add(this.resources.getString(R.string.validation_max_256_char));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Checks if the email is valid. It returns true if the validation passed or false otherwise.
     * If the email is invalid, it adds a message with the reason to the errorMessages list.
     *
     * @param email         the email String.
     * @param errorMessages the error messages.
     * @return true if valid and false otherwise.
     */
    public boolean isValidEmail(String email, List<String> errorMessages) {
        if (errorMessages == null) errorMessages = new ArrayList<>();
        boolean isValid = true;

        // The short-circuit keeps null and "" away from the pattern matcher. At most one message
        // is added.
        if (isEmailNullOrEmpty(email) || !isEmailPatternAMatch(email)) {
            errorMessages.add(this.resources.getString(R.string.invalid_email_address));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Checks if the password is Null or Empty. It returns true if the password is null or empty and false otherwise.
     *
     * @param password the password String.
     * @return true if the password is null or empty and false otherwise.
     */
    public static boolean isPasswordNullOrEmpty(String password) {
        return Strings.isNullOrEmpty(password);
    }

    /**
     * Checks if the email is Null or Empty. It returns true if it is null or empty and false otherwise.
     *
     * @param email the email String.
     * @return true if the email is null or empty and false otherwise.
     */
    public static boolean isEmailNullOrEmpty(String email) {
        return Strings.isNullOrEmpty(email);
    }

    /**
     * Checks if the password has at least one uppercase.
     *
     * @param password the password String.
     * @return true if the password has at least one uppercase and false otherwise.
     */
    public static boolean hasUpperCase(String password) {
        // Only ASCII A-Z counts, so accented capitals such as "É" do not satisfy this rule. find()
        // looks anywhere in the string.
        return Pattern.compile("[A-Z]").matcher(password).find();
    }

    /**
     * Checks if the password has at least one lowercase.
     *
     * @param password the password String.
     * @return true if the password has at least one lowercase and false otherwise.
     */
    public static boolean hasLowerCase(String password) {
        // Only ASCII a-z counts, matched anywhere in the string.
        return Pattern.compile("[a-z]").matcher(password).find();
    }

    /**
     * Checks if the password contains a digit.
     *
     * @param password the password String.
     * @return true if the password contains a digit and false otherwise.
     */
    public static boolean containsDigit(String password) {
        // Without UNICODE_CHARACTER_CLASS, \d matches only ASCII 0-9.
        return Pattern.compile("\\d").matcher(password).find();
    }

    /**
     * Checks if the email pattern matches the required pattern.
     *
     * @param email the email String.
     * @return true if it matches the pattern false otherwise.
     */
    public static boolean isEmailPatternAMatch(String email) {
        // matches() requires the whole string to fit the pattern, so leading or trailing spaces
        // fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks if the password is shorter than the minimum length.
     *
     * @param password the password String.
     * @return true if the password has fewer than 6 characters and false otherwise.
     */
    public static boolean hasMinChars(String password) {
        // Five characters return true and six return false.
        return password.length() < 6;
    }

    /**
     * Checks if the password is longer than the maximum length.
     *
     * @param password the password String.
     * @return true if the password has more than 255 characters and false otherwise.
     */
    public static boolean hasMaxChars(String password) {
        return password.length() > 255;
    }
}
