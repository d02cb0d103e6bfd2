/*
 * Holds one CRM history entry and shows its Created text as a formatted date, parsing the text
 * once and caching the result.
 */
package com.lannenix.yesssbadgereader.app.dto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrmHistoryDetailDto {

    public int Id;
    public String Created;
    public boolean QuoteRequest;
    public String Notes;

    private Date createdInDateFormat;

    /**
     * Returns the current time when Created is null, empty or unparsable, so the display never
     * fails. A parsed value is cached, and an edit to Created after the first call is ignored.
     */
    private Date CreatedInDateFormat() {
        if (Created == null
                || Created.equals("")) {
            return new Date();
        }

        if (createdInDateFormat != null) {
            return createdInDateFormat;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
            try {
                createdInDateFormat = formatter.parse(Created);
                return createdInDateFormat;
            } catch (ParseException e) {
                return new Date();
            }
        }
    }

    public String DisplayCreated() {
        Date date = CreatedInDateFormat();
        if (date == null) {
            return "N/A";
        }
        // Turns the parsed value into day/month/year hours:minutes and drops the seconds, using
        // the same default time zone as the parser.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        return formatter.format(date);
    }
}
