/*
 * Holds one business card's contact details as strings, together with an integer Id and its
 * Barcode.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class BusinessCardDataDto {

    public int Id;
    public String Barcode;
    public String FirstName;
    public String LastName;
    public String Company;
    public String Email;
    public String Telephone;
    public String Mobile;
    public String Address;
    public String Country;
    public String City;
    public String Postcode;
    public String JobRole;
    public String Additional;
}
