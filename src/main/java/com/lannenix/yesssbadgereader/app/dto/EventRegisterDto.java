/*
 * Registration for an event: attendee count as text, chosen dates, attendee names, comments, and
 * lists of expectation and transport ids.
 */
package com.lannenix.yesssbadgereader.app.dto;

import java.util.ArrayList;
import java.util.Date;

public class EventRegisterDto {
    public int Id;
    public String NumberOfAttendees;
    public ArrayList<Date> DatesAttending;
    public String AttendeeNames;
    public ArrayList<Integer> ExpectationId;
    public ArrayList<Integer> TransportId;
    public String Comments;
}
