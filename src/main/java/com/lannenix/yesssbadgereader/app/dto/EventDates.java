/*
 * Holds the start and end of an event as separate integer year, month, day, hour and minute
 * fields.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class EventDates {

    public int startYear;
    public int startMonth;
    public int startDay;
    public int startHour;
    public int startMinute;
    public int endYear;
    public int endMonth;
    public int endDay;
    public int endHour;
    public int endMinute;
}
