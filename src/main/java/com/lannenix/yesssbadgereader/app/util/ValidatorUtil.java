/*
 * Checks password rules, whitespace and email format, using regular expressions and Android's
 * email pattern.
 */
package com.lannenix.yesssbadgereader.app.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.lannenix.yesssbadgereader.app.enums.PasswordValidatorResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatorUtil {

    /**
     * Checks run in order and the first failure is returned, so "  " gives NullOrEmpty rather than
     * ContainsWhiteSpace, and "Abcdefg1#" passes the length, case and digit checks but gives
     * NoSpecial, since only ! $ £ % @ & count as special.
     */
    public static PasswordValidatorResult passwordIsValid(String password) {
        if (password == null || password.trim().equals("")) return PasswordValidatorResult.NullOrEmpty;
        Pattern pattern = Pattern.compile("\\s");
        Matcher m = pattern.matcher(password);
        if (m.find()) return PasswordValidatorResult.ContainsWhiteSpace;
        // A length of seven or less fails, so eight characters is the minimum.
        if (password.length() <= 7) return PasswordValidatorResult.IncorrectLength;

        // The lookahead's .* stops at line breaks, but whitespace was already rejected, so it
        // scans the whole password.
        pattern = Pattern.compile("^(?=.*[a-z])");
        m = pattern.matcher(password);
        if (!m.find()) return PasswordValidatorResult.NoLowerCase;

        pattern = Pattern.compile("^(?=.*[A-Z])");
        m = pattern.matcher(password);
        if (!m.find()) return PasswordValidatorResult.NoCapital;

        pattern = Pattern.compile("^(?=.*\\d)");
        m = pattern.matcher(password);
        if (!m.find()) return PasswordValidatorResult.NoNumber;

        pattern = Pattern.compile("^(?=.*[!$£%@&])");
        m = pattern.matcher(password);
        if (!m.find()) return PasswordValidatorResult.NoSpecial;

        return PasswordValidatorResult.Valid;
    }

    public static boolean containsWhiteSpace(String s) {
        // Null or empty input counts as containing whitespace.
        if (s == null || s.isEmpty()) return true;
        Pattern pattern = Pattern.compile("\\s");
        Matcher m = pattern.matcher(s);
        return m.find();
    }

    public static boolean isInvalidEmail(String value) {
        return TextUtils.isEmpty(value) || !Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
