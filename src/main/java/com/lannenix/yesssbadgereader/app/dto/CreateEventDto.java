/*
 * Holds the fields for creating an event; EditEventDto extends it with an Id.
 */
package com.lannenix.yesssbadgereader.app.dto;

import java.util.Date;

public class CreateEventDto {

    public String Name;
    public int EventTypeId;
    public String ShortDescription;
    public String LongDescription;
    public String Image;
    /**
     * Both dates default to the moment the object is built, so a caller who sets neither sends two
     * nearly equal timestamps.
     */
    public Date StartDate = new Date();
    public Date EndDate = new Date();
    public String Address;
    public String City;
    public String County;
    public String Country;
    public String Postcode;
    public String ContactEmail;
    public String ContactTelephone;
    public String Additional;
}
