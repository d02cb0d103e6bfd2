/*
 * Holds the current password and the new password as two public strings.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class UpdatePasswordDto
{

    public String CurrentPassword;
    public String NewPassword;
}
