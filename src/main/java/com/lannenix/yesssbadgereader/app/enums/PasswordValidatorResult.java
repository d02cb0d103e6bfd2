package com.lannenix.yesssbadgereader.app.enums;

/**
 * The password validator results.
 */
public enum PasswordValidatorResult {
    /**
     * Incorrect length
     */
    IncorrectLength,

    /**
     * No number
     */
    NoNumber,

    /**
     * No capital
     */
    NoCapital,

    /**
     * No lower case
     */
    NoLowerCase,

    /**
     * No special
     */
    NoSpecial,

    /**
     * Valid
     */
    Valid,

    /**
     * Null or Empty
     */
    NullOrEmpty,

    /**
     * Contains white space
     */
    ContainsWhiteSpace
}
