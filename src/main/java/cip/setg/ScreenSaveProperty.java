/*
 * Holds the power-save schedule: a start time of day in offTime, the length of the window after it
 * in onTimeMillis, an idle duration, and which weekdays count as active. setValues checks each
 * string and falls back to its default on a bad character, and for the times also on a bad shape,
 * then marks the property changed. writeAttributes and readAttributes persist the parsed values in
 * one fixed order. The clock-based queries use the current time in TimeFormatter's time zone:
 * millisUntilTime finds the next occurrence of an HH:MM time, and the window queries step back a
 * day from it to the last occurrence and add onTimeMillis.
 */
package cip.setg;

import cip.props.Property;
import cip.collections.util.TimeFormatter;
import cip.collections.util.Tokenizer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class ScreenSaveProperty extends Property
{
    public static final String POWERSAVE_PROPERTY = "device.settings.powersave";

    private static final String DEFAULT_OFF_TIME = "07:30";
    private static final String DEFAULT_ON_TIME = "10:30";
    private static final String DEFAULT_IDLE_TIME = "01:00";
    private static final String DEFAULT_DAYS = "1,7";

    /**
     * Characters allowed in a day list; any other character replaces the whole list with
     * DEFAULT_DAYS.
     */
    private static final String DAY_DIGITS = "1234567,";
    private static final String TIME_CHARS = "0123456789:";
    private static final int CLASS_VERSION = 5;
    /**
     * Indexed by Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so slot 0 is unused; every
     * flag is false until setValues runs, so no day is active before then.
     */
    private boolean[] activeDays = new boolean[8];
    private String offTime = DEFAULT_OFF_TIME; // 24 hour clock (HH:MM)
    /**
     * Hours and minutes of the on time as milliseconds, used as the length of the window that
     * starts at offTime; the default 10:30 gives 37,800,000.
     */
    private long onTimeMillis;
    /**
     * Keeps the string as passed when only a bad character forced the default; a bad shape resets
     * it to DEFAULT_ON_TIME through the recursive call. idleDuration follows the same rule.
     */
    private String onTime;
    private long idleDurationMillis;
    private String idleDuration;

    public ScreenSaveProperty()
    {
        // Default Values
        setOnTime(DEFAULT_ON_TIME);
        // offTime takes its default from the field initializer and activeDays stays all false;
        // only setValues sets the days.
        setIdleDuration(DEFAULT_IDLE_TIME);
    }

    public void setValues(String onTime, String offTime, String idleDuration,
                           String daysOn)
    {
        // Each setter falls back on its own, so one bad string does not reset the others; the
        // change is marked only after all four are set.
        setOnTime(onTime);
        setOffTime(offTime);
        setActiveDays(daysOn);
        setIdleDuration(idleDuration);
        setPropertyChanged();
    }

    private void setOnTime(String onTime)
    {
        String[] tokens;
        Tokenizer tkns;
        int numTokens;

        // save the original on time string
        this.onTime = onTime;

        // A single character outside digits and colon replaces the whole string with the default
        // before parsing.
        for (int i = 0; i < onTime.length(); ++i)
        {
            if (TIME_CHARS.indexOf(onTime.charAt(i)) == -1)
            {
                onTime = DEFAULT_ON_TIME;
                break;
            }
        }

        tkns = new Tokenizer(onTime,":");
        numTokens = tkns.countTokens();
        // Exactly HH:MM is required, two parts around a colon and five characters, so "7:30" falls
        // back to the default.
        if ((numTokens == 2) && (onTime.length() == 5))
        {
            tokens = new String[numTokens];
            for (int i = 0; i < numTokens; ++i)
            {
                tokens[i] = (String)tkns.nextToken();
            }
            int hrs = Integer.parseInt(tokens[0]);
            int mins = Integer.parseInt(tokens[1]);
            // Example: 10:30 gives 10 * 3,600,000 + 30 * 60,000 = 37,800,000.
            onTimeMillis = (hrs*60*60*1000)+(mins*60*1000);
        }
        else
        {
            // Fall back to the default
            setOnTime(DEFAULT_ON_TIME);
        }
    }

    private void setOffTime(String offTime)
    {
        for (int i = 0; i < offTime.length(); ++i)
        {
            if (TIME_CHARS.indexOf(offTime.charAt(i)) == -1)
            {
                offTime = DEFAULT_OFF_TIME;
                break;
            }
        }

        Tokenizer tkns = new Tokenizer(offTime,":");
        int numTokens = tkns.countTokens();
        if ((numTokens == 2) && (offTime.length() == 5))
        {
            // Only the string is kept; it is measured against the clock each time a query runs.
            this.offTime = offTime;
        }
        else
        {
            this.offTime = DEFAULT_OFF_TIME; // Fall back to the default
        }
    }

    private void setActiveDays(String daysOn)
    {
        // set all values into true
        for (int i = 1; i < 8; ++i)
            activeDays[i] = true;

        // An empty list leaves every day active.
        if (daysOn.length() == 0)
        {
            return;
        }

        for (int i = 0; i < daysOn.length(); ++i)
        {
            if (DAY_DIGITS.indexOf(daysOn.charAt(i)) == -1)
            {
                daysOn = DEFAULT_DAYS;
                break;
            }
        }

        // the listed days are cleared
        Tokenizer tkns = new Tokenizer(daysOn,",");
        int numTokens = tkns.countTokens();
        String[] tokens = new String[numTokens];
        for (int i = 0; i < numTokens; ++i)
        {
            tokens[i] = (String)tkns.nextToken();
            // Example: "1,7" clears Sunday and Saturday and leaves Monday to Friday active.
            int dayOn = normalizeDay(Integer.parseInt(tokens[i]));
            activeDays[dayOn] = false;
        }
    }

    private void setIdleDuration(String idleDuration)
    {
        String[] tokens;
        Tokenizer tkns;
        int numTokens;

        // save the original idleDuration string
        this.idleDuration = idleDuration;

        for (int i = 0; i < idleDuration.length(); ++i)
        {
            if (TIME_CHARS.indexOf(idleDuration.charAt(i)) == -1)
            {
                idleDuration = DEFAULT_IDLE_TIME;
                break;
            }
        }

        tkns = new Tokenizer(idleDuration,":");
        numTokens = tkns.countTokens();
        // Unlike the on time there is no length check, so "1:00" is accepted and gives 3,600,000.
        if (numTokens == 2)
        {
            tokens = new String[numTokens];
            for (int i = 0; i < numTokens; ++i)
            {
                tokens[i] = (String)tkns.nextToken();
            }
            int hrs = Integer.parseInt(tokens[0]);
            int mins = Integer.parseInt(tokens[1]);
            idleDurationMillis = (hrs*60*60*1000)+(mins*60*1000);
        }
        else
        {
            // Fall back to the default
            setIdleDuration(DEFAULT_IDLE_TIME);
        }
    }

    public void writeAttributes(DataOutput output) throws IOException
    {
        // Only the parsed millis, offTime and the day flags are written, in the order
        // readAttributes reads them; the onTime and idleDuration strings are not, so after a read
        // they keep whatever this object already held.
        output.writeLong(idleDurationMillis);
        output.writeLong(onTimeMillis);
        output.writeUTF(offTime);
        output.writeInt(activeDays.length);
        for(int ind = 0; ind < activeDays.length; ++ind)
        {
            output.writeBoolean(activeDays[ind]);
        }
    }

    public void readAttributes(DataInput input) throws IOException,EOFException
    {
        idleDurationMillis = input.readLong();
        onTimeMillis = input.readLong();
        offTime = input.readUTF();
        int daysArraySize = input.readInt();
        // The array is sized from the stored length.
        activeDays = new boolean[daysArraySize];
        for(int ind = 0; ind <daysArraySize; ++ind)
        {
            activeDays[ind] = input.readBoolean();
        }
    }

    public long getIdleDuration()
    {
        return idleDurationMillis;
    }

    // Time in HH:MM
    private static long millisUntilTime(String time)
    {
        long millisUntil;

        String[] digits; // hour and minute tokens
        Calendar nextTime;
        Tokenizer tokenizer;
        int numToks;
        int nextHrs;
        int nextMins;

        millisUntil = 0;

        // The result is the time from now to the next occurrence of HH:MM, to the minute: whole
        // hours are added first, then the minute difference, which may be negative.
        nextTime = Calendar.getInstance(TimeFormatter.getTimeZone());

        tokenizer = new Tokenizer(time,":");
        numToks = tokenizer.countTokens();
        if (numToks == 2)
        {
            digits = new String[numToks];
            for (int i = 0; i < numToks; ++i)
            {
                digits[i] = (String)tokenizer.nextToken();
            }
            nextHrs = Integer.parseInt(digits[0]);
            nextMins = Integer.parseInt(digits[1]);

            // Example: at 09:50, for 07:30, the hour is earlier, so 22 hours are added and then
            // (30 - 50) minutes, giving 78,000,000, that is 21 h 40 min.
            if (nextHrs < nextTime.get(Calendar.HOUR_OF_DAY))
            {  // the time is tomorrow
               millisUntil += (24-(nextTime.get(Calendar.HOUR_OF_DAY) - nextHrs))*60*60*1000;
            }
            else if (nextHrs == nextTime.get(Calendar.HOUR_OF_DAY))
            {  // same hour as now
               // determine whether today or tomorrow
               if (nextMins < nextTime.get(Calendar.MINUTE))
               {  // the time is tomorrow: add one day
                  // Example: at 07:45, for 07:30, a day is added and the minutes then take off 15,
                  // giving 23 h 45 min; at 07:30 itself the result is 0.
                  millisUntil += (1 * 24 * 60 * 60 * 1000);
               }
               else
                  millisUntil += 0; // later today
            }
            else
            {  // just add the hours
               millisUntil += (nextHrs - nextTime.get(Calendar.HOUR_OF_DAY))*60*60*1000;
            }

            // add in the mins
            millisUntil += (nextMins - nextTime.get(Calendar.MINUTE))*60*1000;
         }
         // Zero is also returned when the string does not split into two parts around a colon.
         return millisUntil;
    }

    public long getDurationToOn()
    {
        // Returns the time until the next occurrence of offTime.
        return millisUntilTimeOf(offTime);
    }

    private static long millisUntilTimeOf(String time)
    {
        return millisUntilTime(time);
    }

    public long getDurationToOff()
    {
        // Time until the window that starts at offTime ends, that is offTime plus onTimeMillis.
        return millisUntilOff(offTime, onTimeMillis);
    }

    private static long millisUntilOff(String time, long downTime)
    {
        long millisUntil;

        Date nextOff;
        Date onTime;
        Calendar cal;
        Calendar currentTime;

        currentTime = Calendar.getInstance(TimeFormatter.getTimeZone());

        // last occurrence of the time plus the down time
        cal = Calendar.getInstance(TimeFormatter.getTimeZone());
        // Stepping back a day from the next occurrence gives the last one, today or yesterday, and
        // adding downTime gives that window's end. Example: offTime 07:30, downTime 10 h 30 min,
        // now 09:50: the end is 18:00 today, 8 h 10 min away.
        onTime = new Date(cal.getTime().getTime() +
                                     millisUntilTime(time) - (24 * 60 * 60 * 1000) + downTime);
        cal.setTime(onTime);
        if (cal.after(currentTime))
        {
            nextOff = cal.getTime();
            millisUntil = nextOff.getTime() - currentTime.getTime().getTime();
        }
        else
        {
            // An end already past moves to the same time tomorrow: at 19:00 the 18:00 end is 1 h
            // past, so 24 h minus 1 h gives 23 h.
            millisUntil = (24 * 60 * 60 * 1000) -
                (currentTime.getTime().getTime() - (cal.getTime().getTime()));
        }

        return millisUntil;
    }

    public boolean isWithinActiveTime()
    {
        return isWithinActiveTime2(offTime, onTimeMillis, activeDays);
    }

    private static boolean isWithinActiveTime2(String time, long deltaT, boolean[] days)
    {
        Date deltaDate;
        Calendar cal;
        Calendar currentTime;

        cal = Calendar.getInstance(TimeFormatter.getTimeZone());
        currentTime = Calendar.getInstance(TimeFormatter.getTimeZone());

        long milliseconds = millisUntilTime(time);
        if ((milliseconds == 0) && (isDayActive(cal.get(Calendar.DAY_OF_WEEK), days)))
        {
            // the time is now, on an active day
            return true;
        }

        // last occurrence of the time
        Date offTime = new Date(cal.getTime().getTime() +
                                     milliseconds - (24 * 60 * 60 * 1000));
        // The window ends deltaT after the last occurrence.
        deltaDate = new Date(offTime.getTime() + deltaT);

        // The day checked is that of the last occurrence, not today: with offTime 22:00 and a 4
        // hour window, at 01:00 on Saturday the Friday flag decides.
        cal.setTime(offTime);
        // the last occurrence fell on an active day and has passed
        if (isDayActive(cal.get(Calendar.DAY_OF_WEEK), days) &&
            (cal.before(currentTime)))
        {
            // still within deltaT of that occurrence
            cal.setTime(deltaDate);
            if (cal.after(currentTime))
                return true;
        }
        return false;
    }

    public boolean isOnDay()
    {
        return isDayActive(Calendar.getInstance(TimeFormatter.getTimeZone()).get(Calendar.DAY_OF_WEEK), activeDays);
    }

    private static boolean isDayActive(int currentDay, boolean[] activeDays)
    {
        // Indexed directly by Calendar.DAY_OF_WEEK, so slot 0 is never read here.
        return activeDays[currentDay];
    }

    private int normalizeDay(int digit)
    {
       // Digits 1 to 6 map to Sunday to Friday; 7 and any other number, such as 12 from a list
       // written without commas, map to Saturday.
       if (digit == 1)
          return Calendar.SUNDAY;
       if (digit == 2)
          return Calendar.MONDAY;
       if (digit == 3)
          return Calendar.TUESDAY;
       if (digit == 4)
          return Calendar.WEDNESDAY;
       if (digit == 5)
          return Calendar.THURSDAY;
       if (digit == 6)
          return Calendar.FRIDAY;
       else
          return Calendar.SATURDAY;
    }

    public int getClassVersion()
    {
        // Reports 3, two below CLASS_VERSION.
        return CLASS_VERSION - 2;
    }
}
