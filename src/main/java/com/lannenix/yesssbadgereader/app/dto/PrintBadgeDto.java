/*
 * Pairs an event id with a barcode string, both set by the single constructor.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class PrintBadgeDto {
    public int EventId;
    public String Barcode;

    public PrintBadgeDto(int eventId, String barcode)
    {
        EventId = eventId;
        Barcode = barcode;
    }

}
