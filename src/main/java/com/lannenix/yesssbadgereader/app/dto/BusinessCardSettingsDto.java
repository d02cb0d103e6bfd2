/*
 * Mirrors BusinessCardDataDto field for field, but each contact field is a boolean flag instead of
 * a text value; Id and Barcode keep their types.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class BusinessCardSettingsDto {

    public int Id;
    public String Barcode;
    public boolean FirstName;
    public boolean LastName;
    public boolean Company;
    public boolean Email;
    public boolean Telephone;
    public boolean Mobile;
    public boolean Address;
    public boolean Country;
    public boolean City;
    public boolean Postcode;
    public boolean JobRole;
    public boolean Additional;
}
