/*
 * Has the same fields as EventRegisterDto plus a Barcode. The two classes are separate, so the
 * fields they share must be kept in step by hand.
 */
package com.lannenix.yesssbadgereader.app.dto;

import java.util.ArrayList;
import java.util.Date;

public class EventRegisterUserDto {

    public int Id;
    public String NumberOfAttendees;
    public ArrayList<Date> DatesAttending;
    public String AttendeeNames;
    public String Barcode;
    public ArrayList<Integer> ExpectationId;
    public ArrayList<Integer> TransportId;
    public String Comments;
}
