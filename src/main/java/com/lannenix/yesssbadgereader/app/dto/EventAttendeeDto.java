/*
 * One attendee of an event: barcode, integer user type, name, company and check-in state.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class EventAttendeeDto {

    public String Barcode;
    public int UserType;
    public String Name;
    public String Company;
    public boolean CheckedIn;
}
