/*
 * Holds one call report entry and formats its Created timestamp for display, parsing the text once
 * and caching the resulting Date.
 */
package com.lannenix.yesssbadgereader.app.dto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallReportHistoryDto {

    public int Id;
    public String Created;
    public boolean QuoteRequest;
    public String Notes;

    private Date createdInDateFormat;

    /**
     * Returns the current time when Created is null, empty or does not match the year-month-day,
     * "T", hours:minutes:seconds pattern, so a bad value shows as now instead of failing. A
     * successful parse is cached, and later changes to Created are not re-read.
     */
    private Date dateInDateFormat() {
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

    public String DisplayDate() {
        Date date = dateInDateFormat();
        if (date == null) {
            return "N/A";
        }
        // Drops the seconds and reorders the value to day/month/year hours:minutes. Both this
        // formatter and the parser use the default time zone, so the displayed clock time matches
        // the text that was parsed.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        return formatter.format(date);
    }
}
