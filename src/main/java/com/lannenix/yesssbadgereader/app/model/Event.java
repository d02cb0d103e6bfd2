/*
 * Holds one event's details, with start and end kept as "yyyy-MM-dd'T'HH:mm:ss" strings, and
 * derives Date values, display text and split date parts from them. StartInDateFormat and
 * EndInDateFormat parse lazily and cache the result in startInDateFormat and endInDateFormat.
 * DisplayStart, DisplayEnd and Dates all go through these two methods. The cache fields are public
 * and parcelled, so an unparcelled Event keeps its parsed dates. @Parcel with the public
 * no-argument constructor lets Parceler build it.
 */
package com.lannenix.yesssbadgereader.app.model;

import com.lannenix.yesssbadgereader.app.dto.EventDates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class Event {

  public String Address;

  public String County;

  public String Country;

  public String Image;

  public String Name;

  public String EventType;

  public String ShortDescription;

  public String CreatedBy;

  public String City;

  public String Postcode;

  public String LongDescription;

  public Date startInDateFormat;

  public Date endInDateFormat;

  public Date StartInDateFormat() {
    // A null or empty StartDate gives the current time even when a parsed value is cached. Once
    // parsed, the cached Date is returned even if StartDate later changes.
    if (StartDate == null || StartDate.equals("")) return new Date();
    if (startInDateFormat != null) return startInDateFormat;

    String pattern = "yyyy-MM-dd'T'HH:mm:ss";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.UK);
    try {
      startInDateFormat = simpleDateFormat.parse(StartDate);
    } catch (ParseException e) {
      return new Date();
    }

    return startInDateFormat;
  }

  /**
   * Follows the same rules as StartInDateFormat, applied to EndDate and endInDateFormat.
   */
  public Date EndInDateFormat() {
    if (EndDate == null || EndDate.equals("")) return new Date();
    if (endInDateFormat != null) return endInDateFormat;

    String pattern = "yyyy-MM-dd'T'HH:mm:ss";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.UK);
    try {
      endInDateFormat = simpleDateFormat.parse(EndDate);
    } catch (ParseException e) {
      return new Date();
    }

    return endInDateFormat;
  }

  public String DisplayStart() {
    Date date = StartInDateFormat();

    if (date == null)
      return "N/A";

    // Shows day/month/year and 24-hour time, so 2:05 pm is displayed as 14:05.
    SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
    return dt.format(date);
  }

  public String DisplayEnd() {
    Date date = EndInDateFormat();

    if (date == null)
      return "N/A";

    SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
    return dt.format(date);
  }

  public String EndDate;

  public String StartDate;

  public int PressCount;

  public int SupplierCount;

  public int VisitorCount;

  public int EventTypeId;

  public boolean EventIsFinished;

  public int YesssUserCount;

  public String Additional;

  public ArrayList<Date> AvailableDates;

  public String ContactTelephone;

  public int AttendeeCount;

  public int Id;

  public boolean Registered;

  public String ContactEmail;

  public Event() {
  }

  public EventDates Dates() {
    Date startTime = StartInDateFormat();
    Date endTime = EndInDateFormat();
    // Calendar uses the default time zone, as the parsers do, so parsed hours come back unchanged.
    // MONTH is zero-based, so March gives 2.
    Calendar c = Calendar.getInstance();
    c.setTime(startTime);
    EventDates dates = new EventDates();
    dates.startDay = c.get(Calendar.DAY_OF_MONTH);
    dates.startMonth = c.get(Calendar.MONTH);
    dates.startYear = c.get(Calendar.YEAR);
    dates.startHour = c.get(Calendar.HOUR_OF_DAY);
    dates.startMinute = c.get(Calendar.MINUTE);

    c.setTime(endTime);
    dates.endDay = c.get(Calendar.DAY_OF_MONTH);
    dates.endMonth = c.get(Calendar.MONTH);
    dates.endYear = c.get(Calendar.YEAR);
    dates.endHour = c.get(Calendar.HOUR_OF_DAY);
    dates.endMinute = c.get(Calendar.MINUTE);
    return dates;
  }
}
