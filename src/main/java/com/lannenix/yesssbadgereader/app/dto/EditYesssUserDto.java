/*
 * Has the same profile fields as CreateYesssUserDto plus the integer Id of the user to edit. It
 * does not extend that class, so a field change must be made in both.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class EditYesssUserDto {

    public int Id;
    public String UserName;
    public String Email;
    public String Name;
    public String LastName;
    public String JobRole;
    public String Telephone;
    public String Mobile;
    public String Address;
    public String Country;
    public String City;
    public String Postcode;
    public String Additional;
    public String YesssBranch;
}
