/*
 * Turns millisecond values and Dates into display text: times of day, dates with times, durations,
 * and phrases relative to the current time. All methods are static and read shared static
 * settings, which configure sets together: the time zone, the date separator, the date field order
 * and the 12- or 24-hour clock. A replaceable set of localized strings supplies day names, am/pm
 * suffixes and the "today", "yesterday" and "on" phrases. The relative formatters build on
 * formatTimestamp and formatElapsedDate, which lead to formatTime and formatElapsedMillis. A
 * change made through configure or setStrings affects every later call from any thread.
 */
package cip.collections.util;

import cip.l10n.LocalizationManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter {

  public static final int MILLIS_PER_SECOND = 1 * 1000;
  public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
  public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
  /**
   * 86,400,000, which fits in an int, so products with small day counts such as 6 * MILLIS_PER_DAY
   * stay within int range.
   */
  public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

  /**
   * All calendar fields are read in this zone, GMT until configure replaces it.
   */
  private static TimeZone timeZone =
    TimeZone.getTimeZone("GMT");
  private static char separator = '/';
  /**
   * formatDateWithTime reads exactly indices 0 to 2, so any replacement array needs at least three
   * entries.
   */
  private static int[] fieldOrder={ 
    Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR };
  private static boolean use24Hour = false;

  /**
   * English defaults; the day-count text does not pluralize, so 2 gives "2 Day".
   */
  private static LocalizationManager.TimeStrings strings = new LocalizationManager.TimeStrings () {
      public String dayOfWeekName(int day) {
        switch (day) {
          case Calendar.SUNDAY: return "Sunday";
          case Calendar.MONDAY: return "Monday";
          case Calendar.TUESDAY: return "Tuesday";
          case Calendar.WEDNESDAY: return "Wednesday";
          case Calendar.THURSDAY: return "Thursday";
          case Calendar.FRIDAY: return "Friday";
          case Calendar.SATURDAY: return "Saturday";
          default: return "???";
        }
      }
      public String daysText(int numDays) {
        return numDays==1 ? "1 Day" : (numDays + " Day");
      }
      public String amSuffix() {
        return "a";
      }
      public String pmSuffix() {
        return "p";
      }
      public String onDayAt(String dateString, String timeString) {
        return "On " + dateString + " at " + timeString;
      }
      public String todayAt(String timeString) {
        return "Today at " + timeString;
      }
      public String yesterdayAt(String timeString) {
        return "Yesterday at " + timeString;
      }
    };

  public static void setStrings(LocalizationManager.TimeStrings lt) {
    strings = lt;
  }

  public static TimeZone getTimeZone() {
    return timeZone;
  }

  public static String dayName(int day) {
    return strings.dayOfWeekName(day);
  }

  /**
   * The fieldOrder array is kept by reference, so later changes to the caller's array show up in
   * formatted dates. Entries other than YEAR, MONTH and DAY_OF_MONTH format as empty text.
   */
  public static void configure(TimeZone timeZone,
                               char separator,
                               int[] fieldOrder, // use Calendar.MONTH based ordering
                               boolean use24HourTime) {
    TimeFormatter.timeZone = timeZone;
    TimeFormatter.separator = separator;
    TimeFormatter.fieldOrder = fieldOrder;
    TimeFormatter.use24Hour = use24HourTime;
  }

  /**
   * Splits off whole days and formats the remainder as an elapsed time. For example, 172,865,000
   * ms gives numDays 2, then 172,865 s minus 172,800 s leaves 65 s, which prints as "2 Day 1:05".
   * 90,000,000 ms gives "1 Day 1:00:00".
   */
  public static String formatRelativeTime(long millis) {
    int numDays = (int)(millis / MILLIS_PER_DAY);
    if (numDays == 1) {
      Date d = new Date(millis - (numDays * MILLIS_PER_DAY));
      return strings.daysText(numDays) + " " + formatElapsedDate(d);
    }
    else if (numDays > 1) {
      // Working in whole seconds drops any sub-second part of the remainder in this branch.
      long timeInSeconds = millis / 1000;
      long daysInSeconds = numDays * 86400;
      Date d = new Date((timeInSeconds - daysInSeconds) * 1000);
      return strings.daysText(numDays) + " " + formatElapsedDate(d);
    }
    else {
      Date d = new Date(millis);
      return formatElapsedDate(d);
    }
  }

  /** Formats the time of day, with seconds. */
  public static String formatTimestamp(long millis) {
    return formatDateTime(new Date(millis));
  }

  /** Formats the time of day of a Date, with seconds. */
  public static String formatDateTime(Date date) {
    return formatTime(date, true /*includeSeconds*/);
  }

  /**
   * Returns two-digit zero-padded month and day values. Calendar months count from 0, hence the
   * +1.
   */
  private static String formatField(int field, Calendar calendar) {
    StringBuffer buffer = new StringBuffer();
    switch (field) {
      case Calendar.YEAR:
        {
          int year = calendar.get(Calendar.YEAR);
          // Drops the first two characters of the year, so a four-digit year yields its last two
          // digits.
          buffer.append(Integer.toString(year).substring(2));
          break;
        }
      case Calendar.MONTH:
        {
          int month = calendar.get(Calendar.MONTH) + 1;
          if (month < 10) {
            buffer.append('0');
          }
          buffer.append(month);
          break;
        }
      case Calendar.DAY_OF_MONTH:
        {
          int day = calendar.get(Calendar.DAY_OF_MONTH);
          if (day < 10) {
            buffer.append('0');
          }
          buffer.append(day);
          break;
        }
    }
    return buffer.toString();
  }

  public static String formatDateWithTime(Date date, boolean includeSeconds) {
    String timePortion = "";
    String datePortion = "";
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Setting the zone after the time keeps the instant and recomputes the fields in the
    // configured zone.
    calendar.setTimeZone(timeZone);
    timePortion = formatTime(date, includeSeconds);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    // The result is the time, a space, and then the three fields in the configured order joined by
    // the separator. With the defaults that is month/day/year, each with two digits.
    return timePortion
      + " "
      + formatField(fieldOrder[0], calendar)
      + separator
      + formatField(fieldOrder[1], calendar)
      + separator
      + formatField(fieldOrder[2], calendar);
  }

  public static String formatTime(Date date, boolean includeSeconds) {
    String timePortion = "";
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.setTimeZone(timeZone);
    // In 12-hour mode Calendar.HOUR runs from 0 to 11. The am/pm choice below uses HOUR_OF_DAY
    // instead. For example, 13:05:09 gives hour 1 and prints "1:05:09p" with the default strings.
    int hour = calendar.get(use24Hour ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);
    // In 24-hour mode the hour is padded to two digits and no suffix is added.
    String hourString =
      use24Hour ?
          (hour < 10 ? ("0"+hour) : Integer.toString(hour))
      : Integer.toString(hour == 0 ? 12 : hour); //hour 0 is shown as 12
    timePortion = minute < 10 ?
      (hourString + ":0" + minute)
      : (hourString + ":" + minute);
    if( includeSeconds ) {
      timePortion = second < 10 ?
        (timePortion + ":0" + second)
        : (timePortion + ":" + second);
    }
    if(!use24Hour) {
      if ( calendar.get(Calendar.HOUR_OF_DAY) >= 12 ) {
        timePortion += strings.pmSuffix();
      }
      else {
        timePortion += strings.amSuffix();
      }
    }
    return timePortion;
  }

  /* formats in terms of human's simple relationship to now
   * 'Today at 12:34:56p' (date is today)
   * 'Yesterday at 12:34:56p' (date is yesterday)
   * 'On Monday at 12:34:56p' (date is within last week - 'last Monday')
   * 'On 5/5/2001 at 12:34:56p' (M/d/yyyy, otherwise)
   */
  public static String formatRelativeDate(long millis) {
    //get the current time
    Calendar calendar = Calendar.getInstance(timeZone);
    // The current day, month and year in the configured zone are the reference for every
    // comparison below.
    int today = calendar.get(Calendar.DAY_OF_MONTH);
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);
    //get the specified date
    Date date = new Date(millis);
    Calendar formatCalendar = Calendar.getInstance();
    formatCalendar.setTime(date);
    formatCalendar.setTimeZone(timeZone);
    int formatDay = formatCalendar.get(Calendar.DAY_OF_MONTH);
    int formatMonth = formatCalendar.get(Calendar.MONTH);
    // A match here also covers times later on the current day. A date on any later day matches
    // none of the checks and falls through to the absolute form.
    if( year==formatCalendar.get(Calendar.YEAR)
        && month==formatMonth
        && today==formatDay ) {
      //the specified day is today
      return strings.todayAt(formatTimestamp(millis));
    }
    // After this block formatCalendar holds the given time plus exactly 24 hours. If that lands on
    // the current date, the given time was on the previous day.
    createYesterday:
    { // a local code block scoping tmpDate
      //move the specified date forward 1 day
      Date tmpDate = new Date(millis + MILLIS_PER_DAY);
      formatCalendar.setTime(tmpDate);
      formatDay = formatCalendar.get(Calendar.DAY_OF_MONTH);
      formatMonth = formatCalendar.get(Calendar.MONTH);
    }
    if( year==formatCalendar.get(Calendar.YEAR)
        && month==formatMonth
        && today==formatDay ) {
      //the specified day is yesterday
      return strings.yesterdayAt(formatTimestamp(millis));
    }
    // Shifts forward 2 to 6 days in 24-hour steps. A match means the date is 2 to 6 days back and
    // is shown by weekday name.
    for( int i=2; i<7; i++ ) {
      Date tmpDate = new Date(millis + (MILLIS_PER_DAY * i)); //move forward i days
      formatCalendar.setTime(tmpDate);
      formatDay = formatCalendar.get(Calendar.DAY_OF_MONTH);
      formatMonth = formatCalendar.get(Calendar.MONTH);
      if( year==formatCalendar.get(Calendar.YEAR)
          && month==formatMonth
          && today==formatDay ) {
        //the specified day occured during the previous week
        //return: 'On <weekday> at <time>'
        Date tmpDate2 = new Date(millis);
        Calendar formatCalendar2 = Calendar.getInstance();
        formatCalendar2.setTime(tmpDate2);
        formatCalendar2.setTimeZone(timeZone);
        return strings.onDayAt(dayName(formatCalendar2.get(Calendar.DAY_OF_WEEK)),
                         formatTimestamp(millis));
      }
    }
    //the specified day is before the previous week
    //return: 'On M/d/yyyy at <time>'
    Date tmpDate2 = new Date(millis);
    Calendar formatCalendar2 = Calendar.getInstance();
    formatCalendar2.setTime(tmpDate2);
    formatCalendar2.setTimeZone(timeZone);
    // Unlike formatField, these numbers are not padded, and the year keeps all its digits.
    int monthNum = formatCalendar2.get(Calendar.MONTH)+1;
    int dayNum = formatCalendar2.get(Calendar.DAY_OF_MONTH);
    int yearNum = formatCalendar2.get(Calendar.YEAR);
    StringBuffer buffer = new StringBuffer(Integer.toString(monthNum));
    buffer.append(separator);
    buffer.append(dayNum);
    buffer.append(separator);
    buffer.append(yearNum);
    return strings.onDayAt(
        buffer.toString(),
        formatTimestamp(millis));
  }


  /** Formats a Date's millisecond value as an elapsed time in hours,
    * minutes and seconds.
    */
  public static String formatElapsedDate(Date date) {
    return (formatElapsedMillis(date.getTime(), false));
  }

  /** Formats a Date's millisecond value as an elapsed time in hours,
   * minutes and, unless abbreviated, seconds.
   */
  public static String formatElapsed(Date date, boolean abbreviateZeroHours) {
    return (formatElapsedMillis(date.getTime(), abbreviateZeroHours));
  }

  /** Formats a duration in millis as an elapsed time in hours, minutes
   * and, unless abbreviated, seconds. */
  public static String formatElapsedMillis(long millis,
      boolean abbreviateZeroHours) {
    StringBuffer elapsedTime = new StringBuffer();
    final int MILLIS_PER_SECOND = 1000;
    final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    int hours = (int)(millis / MILLIS_PER_HOUR);
    millis = millis - (hours * MILLIS_PER_HOUR);
    int minutes = (int)(millis / MILLIS_PER_MINUTE);
    int seconds = (int)(millis - (minutes * MILLIS_PER_MINUTE)) / 1000;
    if (hours > 0 && hours <= 999) {
      if (hours > 99) {
        elapsedTime.append(hours + ":");
      } else {
        elapsedTime.append(hours);
        if (minutes < 10) {
          elapsedTime.append(":0" + minutes);
        } else {
          elapsedTime.append(":" + minutes);
        }
        if (!abbreviateZeroHours) {
          if (seconds < 10) {
            elapsedTime.append(":0" + seconds);
          } else {
            elapsedTime.append(":" + seconds);
          }
        }
      }
    } else if (hours > 999) {
      elapsedTime.append(">999:");
    } else {
      if (minutes > 0) {
        elapsedTime.append(minutes);
        if (seconds < 10) {
          elapsedTime.append(":0" + seconds);
        } else {
          elapsedTime.append(":" + seconds);
        }
      } else {
        elapsedTime.append(seconds);
      }
    }
    return(elapsedTime.toString());
  }
}
