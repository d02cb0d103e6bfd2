/*
 * Pairs an attendee Barcode with the EventId it checks into.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class EventCheckInDto {

    public String Barcode;
    public int EventId;
}
