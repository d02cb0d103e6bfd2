/*
 * Holds a user name and an email address in two public fields, with no behavior.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class ForgotPasswordDto {

    public String UserName;
    public String EmailAddress;
}
