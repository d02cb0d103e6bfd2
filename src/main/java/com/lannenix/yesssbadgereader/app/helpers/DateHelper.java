/*
 * Parses strings in the form yyyy-MM-dd'T'HH:mm:ss, with no zone and so read in the default time
 * zone, into a Date; when parsing fails it returns the current time instead.
 */
package com.lannenix.yesssbadgereader.app.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

  public static Date fromString(String inputDate) {
    String pattern = "yyyy-MM-dd'T'HH:mm:ss";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.UK);
    try {
      return simpleDateFormat.parse(inputDate);
    } catch (ParseException e) {
      return new Date();
    }
  }
}
