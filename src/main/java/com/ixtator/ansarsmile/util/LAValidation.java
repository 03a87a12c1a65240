/*
 * Checks the text of input views for the app's forms and reports the result on the view itself: a
 * failing check sets an error message on the field and returns false, and a passing one clears the
 * error with setError(null) and returns true. Messages come either as fixed English strings or
 * from string resources through the passed Context. starSymbol builds a label marked as required,
 * and isValidEmail checks a plain character sequence without touching any view.
 */
package com.ixtator.ansarsmile.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtator.ansarsmile.R;

public class LAValidation {

    private static LAValidation laValidation = getInstance();

    public static LAValidation getInstance() {
        if (laValidation == null) {
            synchronized (LAValidation.class) {
                laValidation = new LAValidation();
            }
        }
        return laValidation;
    }


    /**
     * Only the length is checked: exactly 13 characters pass, so "1234567890123" is accepted while
     * 12 or 14 characters are rejected.
     */
    public boolean barCodeNumber(EditText ediText) {
        String text = ediText.getText().toString();
        if (text.isEmpty() || text == null) {
            ediText.setError("Field cannot be left blank");
            return false;
        } else if (text.length() >= 13 && text.length() <= 13) {
            ediText.setError(null);
            return true;
        } else {
            ediText.setError("Enter a 13 digits loyalty card number");
            return false;
        }

    }

    public boolean password(EditText ediText) {
        String text = ediText.getText().toString();
        if (text.isEmpty() || text == null) {
            ediText.setError("Field cannot be left blank");
            return false;
        } else {
            ediText.setError(null);
            return true;
        }

    }

    /**
     * Checks the shape only, two digits, slash, two digits, slash, four digits; the same error
     * text is set for empty and for wrongly formed input.
     */
    public boolean date(TextView ediText) {
        String text = ediText.getText().toString();
        if (text.isEmpty() || text == null || !text.matches("([0-9]{2})/([0-9]{2})/([0-9]{4})")) {
            ediText.setError("Field cannot be left blank");
            return false;
        } else {
            ediText.setError(null);
            return true;
        }

    }

    public boolean email(EditText ediText, Context c) {
        String text = ediText.getText().toString();
        // After the @ come two or more labels of letters, digits and hyphens, joined by dots.
        if (text.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            ediText.setError(null);
            return true;
        } else {
            ediText.setError(c.getText(R.string.enter_valid_email));
            return false;
        }
    }

    public boolean isStringEmpty(EditText ediText, Context c) {
        String text = ediText.getText().toString();
        if (text.isEmpty() || text == null) {
            ediText.setError(c.getText(R.string.field_cannot_blank));
            return false;
        } else {
            ediText.setError(null);
            return true;
        }
    }

    /**
     * Passes when the text is a decimal number no larger than point; with point 50, "50" and
     * "12.5" pass while "60" fails. The regex test runs before Float.valueOf, so text it could not
     * parse is rejected instead of throwing.
     */
    public boolean isPointsCalculate(EditText ediText, Float point) {
        String text = ediText.getText().toString();
        if (text.isEmpty() || text == null) {
            ediText.setError("Field cannot be left blank");
            return false;
        } else if (point == null || !text.matches("-?([0-9]+\\.?[0-9]*|\\.[0-9]+)") || point < Float.valueOf(text)) {
            // A text that is no decimal number (such as a lone "." or "-") or an unknown balance is invalid.
            ediText.setError("Invalid redeem points");
            return false;
        }
        ediText.setError(null);
        return true;
    }

    /**
     * Reads the text from the first view but shows the error on the second one.
     */
    public boolean addressValidation(TextView editText, TextView textView) {
        String text = editText.getText().toString();
        if (text.isEmpty() || text == null) {
            textView.setError("Field cannot be left blank");
            return false;
        } else {
            textView.setError(null);
            return true;
        }
    }

    /**
     * Any six or more characters pass; shorter non-empty text gets the six-character message.
     */
    public boolean isPasswordValid(EditText ediText, Context c) {
        String text = ediText.getText().toString();
        if (text.isEmpty() || text == null) {
            ediText.setError(c.getText(R.string.field_cannot_blank));
            return false;
        } else if (text.length() < 6) {
            ediText.setError(c.getText(R.string.pwd_must_be_6character));
            return false;
        } else {
            ediText.setError(null);
            return true;
        }
    }

    /**
     * Six or more characters of any kind pass, since length is the only check.
     */
    public boolean isOTPValid(EditText ediText, Context c) {
        if (ediText.getText().toString().isEmpty() || ediText.getText().toString() == null) {
            ediText.setError(c.getText(R.string.field_cannot_blank));
            return false;
        } else if (ediText.getText().toString().length() < 6) {
            ediText.setError(c.getText(R.string.enter_valid_otp));
            return false;
        } else {
            ediText.setError(null);
            return true;
        }

    }

    public boolean isReminderVaild(EditText ediText) {
        // Non-numeric or empty text fails; valid days are 1 to 365.
        try {
            int reminderDay = Integer.parseInt(ediText.getText().toString());
            return (reminderDay > 0 && reminderDay <= 365);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns the text in light gray followed by " *" in red; the star's span starts at the old
     * length, so for "Name" it covers indexes 4 to 6.
     */
    public SpannableStringBuilder starSymbol(String str) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString redSpannable = new SpannableString(str);
        redSpannable.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, str.length(), 0);
        ssb.append(redSpannable);

        int start = ssb.length();
        ssb.append(" *");
        int end = ssb.length();
        ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }


    /**
     * Unlike the view checks, this uses the platform's Patterns.EMAIL_ADDRESS and sets no error;
     * null yields false.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
