/*
 * Links a Barcode to an EventId, with a quote-request flag and notes.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class CreateRegisterDto {

    public int EventId;
    public String Barcode;
    public boolean QuoteRequest;
    public String Notes;
}
