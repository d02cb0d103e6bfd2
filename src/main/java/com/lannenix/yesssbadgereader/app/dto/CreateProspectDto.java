/*
 * Details of a company tied to an event; NumberOfEmployees is text, not a number.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class CreateProspectDto {

    public int EventId;
    public String CompanyName;
    public String CeoName;
    public String PostCode;
    public String City;
    public String MainActivity;
    public String NumberOfEmployees;
    public String Email;
    public String Phone;
}
