/*
 * Holds the device's time display settings: time zone, date separator, order of the date fields
 * and 12- or 24-hour clock. It reads and writes them as a binary record, and each setter passes
 * all four to TimeFormatter. setTime writes a new clock value and a GMT-offset zone string to
 * system properties, but only when the given time is more than ten seconds off the local clock. A
 * static table maps zone display names to TimeZone objects for setTimeZoneByName.
 */
package cip.config;

import app.sys.SystemManager;
import cip.collections.util.TimeFormatter;
import cip.props.InvalidPropertyNameException;
import cip.props.LongProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.StringProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

public final class TimeDateProperty extends Property
{
    public static final String PROPERTY_NAME = "device.config.timedate";

    /**
     * The only separators setDateTemplate accepts.
     */
    private static final String SEPARATORS = "/-.";
    private static final int MAX_SKEW_MS = 10000;      /* 10 seconds */

    /**
     * Defaults until readAttributes or a setter replaces them: the platform zone, '/',
     * month-day-year order and a 12-hour clock.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private char separator = '/';
    private int[] dateOrder = new int[]{Calendar.MONTH, Calendar.DATE, Calendar.YEAR};
    private boolean use24Hour = false;

    /**
     * Fetched on the first large shift in setTime and reused after that.
     */
    private LongProperty timeShiftProperty;
    /**
     * Clock reading taken just before setTime starts its property writes.
     */
    private long lastSetTime;
    /**
     * Maps each display name to its TimeZone, filled once by the static block.
     */
    private static Hashtable timeZoneNames;

    // Pairs of timezone display name and timezone ID
    private static final String[] TIMEZONE_TABLE =
    {
        "Call Manager Time",    "GMT",
        "Dateline Standard Time", "Cisco/Dateline",
        "Samoa Standard Time", "Pacific/Apia",
        "Hawaiian Standard Time", "Pacific/Honolulu",
        "Hawaii Standard Time", "Pacific/Honolulu", 
        "Alaskan Standard/Daylight Time", "America/Anchorage",
        "Pacific Standard/Daylight Time", "America/Los_Angeles",
        "US Mountain Standard Time", "America/Phoenix",
        "Mountain Standard/Daylight Time", "America/Denver", 
        "Central Standard/Daylight Time", "America/Chicago",
        "Mexico Standard/Daylight Time", "America/Mexico_City",
        "Mexico Standard Time", "America/Regina",
        "Canada Central Standard Time", "America/Regina",
        "SA Pacific Standard Time", "America/Lima", 
        "Eastern Standard/Daylight Time", "America/New_York",
        "US Eastern Standard Time", "America/Indianapolis",
        "Atlantic Standard/Daylight Time", "America/Halifax", 
        "SA Western Standard Time", "America/Lapaz", 
        "Newfoundland Standard/Daylight Time", "America/St_Johns",
        "E. South America Standard/Daylight Time", "America/Sao_Paulo",
        "America Standard/Daylight Time", "America/Sao_Paulo", 
        "SA Eastern Standard Time", "America/Buenos_Aires",
        "Mid-Atlantic Standard/Daylight Time", "Cisco/Mid_Atlantic", 
        "Azores Standard/Daylight Time", "Atlantic/Azores", 
        "GMT Standard/Daylight Time", "Europe/London",
        "British Summer Time", "Europe/London", 
        "Greenwich Standard Time", "GMT",
        "Standard Time", "GMT", 
        "W. Europe Standard/Daylight Time", "Europe/Amsterdam",
        "GTB Standard/Daylight Time", "Europe/Athens",
        "GFT Standard/Daylight Time", "Europe/Athens",
        "Egypt Standard/Daylight Time", "Africa/Cairo",
        "E. Europe Standard/Daylight Time", "Europe/Minsk",
        "Romance Standard/Daylight Time", "Europe/Brussels",
        "Central Europe Standard/Daylight Time", "Europe/Prague",
        "South Africa Standard Time", "Africa/Harare", 
        "Jerusalem Standard/Daylight Time", "Asia/Jerusalem",
        "Israel Standard/Daylight Time", "Asia/Jerusalem",
        "Saudi Arabia Standard Time", "Asia/Riyadh",
        "Russian Standard/Daylight Time", "Europe/Moscow",
        "Iran Standard/Daylight Time", "Asia/Tehran",
        "Caucasus Standard/Daylight Time", "Asia/Baku",
        "Arabian Standard Time", "Asia/Muscat", 
        "Afghanistan Standard Time", "Asia/Kabul", 
        "West Asia Standard Time", "Asia/Karachi", 
        "Ekaterinburg Standard Time", "Asia/Tashkent",
        "India Standard Time", "Asia/Calcutta",
        "Central Asia Standard Time", "Asia/Dacca",
        "SE Asia Standard Time", "Asia/Jakarta",
        "Bangkok Standard Time", "Asia/Jakarta", 
        "China Standard/Daylight Time", "Asia/Shanghai",
        "Taipei Standard Time", "Asia/Taipei",
        "Tokyo Standard Time", "Asia/Tokyo",
        "Cen. Australia Standard/Daylight Time", "Australia/Adelaide", 
        "AUS Central Standard Time", "Australia/Darwin",
        "E. Australia Standard Time", "Australia/Brisbane", 
        "Brisbane Time", "Australia/Brisbane", 
        "AUS Eastern Standard/Daylight Time", "Australia/Sydney",
        "Sydney Standard/Daylight Time", "Australia/Sydney", 
        "West Pacific Standard Time", "Pacific/Guam",
        "Tasmania Standard/Daylight Time", "Australia/Hobart",
        "Central Pacific Standard Time", "Pacific/Noumea",
        "Fiji Standard Time", "Pacific/Majuro", 
        "New Zealand Standard/Daylight Time", "Pacific/Auckland"
    };

    static {
        // The table holds name and ID pairs, so half its length is the entry count; several names
        // share one ID, but each name is its own key.
        timeZoneNames = new Hashtable(TIMEZONE_TABLE.length / 2);
        for (int i = 0; i < TIMEZONE_TABLE.length; i += 2 )
        {
            timeZoneNames.put(TIMEZONE_TABLE[i], TimeZone.getTimeZone(TIMEZONE_TABLE[i + 1]));
        }
    }

    /**
     * Reads fields in the exact order writeAttributes writes them: zone ID, separator, clock flag,
     * field count, and then that many field codes.
     */
    public void readAttributes(final DataInput dInput)
        throws EOFException, IOException
    {
        timeZone = TimeZone.getTimeZone(dInput.readUTF());
        separator = dInput.readChar();
        use24Hour = dInput.readBoolean();
        // The array length comes from the stream, so a count of n reads n ints.
        dateOrder = new int[ dInput.readInt()];
        for(int i=0; i < dateOrder.length; i++)
        {
            dateOrder[i] = dInput.readInt();
        }
    }

    /**
     * The record layout must stay in step with readAttributes.
     */
    public void writeAttributes(final DataOutput dOutput)
        throws  IOException
    {
        dOutput.writeUTF(timeZone.getID());
        dOutput.writeChar(separator);
        dOutput.writeBoolean(use24Hour);
        dOutput.writeInt(dateOrder.length);
        for(int i=0; i < dateOrder.length; i++)
        {
            dOutput.writeInt(dateOrder[i]);
        }
    }

    private int[] getDateOrder()
    {
        return dateOrder;
    }

    private char getSeparator()
    {
        return separator;
    }

    private boolean isUse24Hour()
    {
        return use24Hour;
    }

    public void setTime(long time)
    {
        // only set the time when it differs from the current time by more than 10 seconds
        long skew = System.currentTimeMillis() - time;

        // For example, a time 15000 ms behind the local clock gives a skew of 15000, which is over
        // 10000, so the update runs; a 5000 ms skew does nothing.
        if (Math.abs(skew) > MAX_SKEW_MS)
        {
            try
            {
                lastSetTime = System.currentTimeMillis();
                StringProperty prop = (StringProperty)SystemManager.getPropertyServices().getProperty("device.settings.config.time");
                // Milliseconds become whole seconds in decimal; 123456789 is written as "123456".
                prop.setValue(Long.toString(time / 1000));
                prop.commit();

                TimeZone tz = timeZone;

                StringProperty prop2 = (StringProperty)SystemManager.getPropertyServices().getProperty("device.settings.config.timezone");

                Calendar c = new GregorianCalendar();

                // The offset uses the current local date and the milliseconds of the day;
                // 14:30:05.250 gives ((14*60+30)*60+5)*1000+250 = 52205250.
                int offset = tz.getOffset(c.get(c.ERA), c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH), c.get(c.DAY_OF_WEEK),
							((c.get(c.HOUR_OF_DAY) * 60 + c.get(c.MINUTE)) * 60 + c.get(c.SECOND)) * 1000 + c.get(c.MILLISECOND));
                // The sign is reversed, as POSIX TZ strings expect: an offset of +3600000 writes
                // "TZ=GMT-" followed by the formatted absolute value, and an offset of zero writes
                // "+".
                prop2.setValue("TZ=GMT" + (offset > 0 ? "-" : "+") + TimeFormatter.formatRelativeTime(Math.abs((long) offset)));
                prop2.setPropertyChanged();
                prop2.commit();

                // Marks this property as changed and passes the current settings to the formatter.
                setPropertyChanged();
                TimeFormatter.configure(getTimeZone(), getSeparator(), getDateOrder(),  isUse24Hour());

                // Compares the clock now with the reading taken before the writes; if it moved by
                // more than 10 s, that difference is stored as the time shift.
                skew = System.currentTimeMillis() - lastSetTime;

                if (Math.abs(skew) > MAX_SKEW_MS)
                {
                    // Looked up once and cached in the field.
                    if(timeShiftProperty == null)
                    {
                        timeShiftProperty = (LongProperty)SystemManager.getPropertyServices().getProperty("device.settings.config.timeshift");
                    }

                    timeShiftProperty.setValue(skew);
                }
            }
            catch (InvalidPropertyNameException ex)
            {
                // silently ignore
            }
            catch (NoSuchPropertyException ex)
            {
                // silently ignore
            }
        }
    }

    void setTimeZoneByName(String tzName)
    {
        // The display name must match exactly, including case; an unknown name is printed and
        // throws IllegalArgumentException without changing anything.
        if( timeZoneNames.containsKey(tzName) )
        {
            setTimeZone((TimeZone)timeZoneNames.get(tzName));
        }
        else
        {
            System.out.println("Could not find timezone: " + tzName);
            throw new IllegalArgumentException();
        }
    }

    private TimeZone getTimeZone()
    {
        return timeZone;
    }

    void setTimeZone(TimeZone timeZone)
    {
        // Each new zone marks the property as changed and reconfigures the formatter with the
        // other three settings.
        this.timeZone = timeZone;
        setPropertyChanged();

        TimeFormatter.configure(timeZone, getSeparator(), getDateOrder(), isUse24Hour());
    }

    public void setDateTemplate(String dateTemplateValue)
    {
        //  m-d-y
        //  01234
        //

        // The template holds fields at 0, 2 and 4 and a separator at 1. For example, "D.M.Y" gives
        // DATE, MONTH, YEAR and '.'. A string shorter than five characters throws
        // StringIndexOutOfBoundsException. The order is built in a new array, since TimeFormatter
        // holds the current one, so a rejected template changes nothing.
        int[] order = new int[]{toDateFieldCode(Character.toUpperCase(dateTemplateValue.charAt(0))),
                                toDateFieldCode(Character.toUpperCase(dateTemplateValue.charAt(2))),
                                toDateFieldCode(Character.toUpperCase(dateTemplateValue.charAt(4)))};
        // A separator other than '/', '-' or '.' throws before any field changes.
        if(SEPARATORS.indexOf(dateTemplateValue.charAt(1))==-1)
        {
            throw new IllegalArgumentException();
        }
        dateOrder = order;
        separator = dateTemplateValue.charAt(1);

        // set 24-hour-clock indicator
        use24Hour = (Character.toUpperCase(dateTemplateValue.charAt(dateTemplateValue.length()-1)) != 'A');
        setPropertyChanged();

        TimeFormatter.configure(getTimeZone(), getSeparator(), getDateOrder(), isUse24Hour());
    }

    private int toDateFieldCode(char field)
    {
        // The caller upper-cases the character first, so only 'Y', 'M' and 'D' map to Calendar
        // fields; anything else throws.
        switch (field)
        {
            case 'Y':
                return Calendar.YEAR;
            case 'M':
                return Calendar.MONTH;
            case 'D':
                return Calendar.DATE;
            default:
                throw new IllegalArgumentException();
        }
    }

    public int getClassVersion()
    {
        return 1;
    }
}
