package com.cisco.xdm.data.systemproperties;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.xmlparser.Frame;
import com.cisco.xdm.xmlparser.XmlHandler;
import com.cisco.xdm.xmlparser.XmlParser;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The time zones the router clock may be set to, and the clock of the PC
 * to set the router clock from.
 * <p>
 * parseXMLfile() reads the time zones from timezones.xml (next to this
 * class). The vectors it fills run in parallel, one element per zone:
 * the name shown to the user, the IOS zone name, the GMT offset as
 * "HOURS MINUTES", and the start and the end of the summer time as
 * "clock summer-time ZONE date" takes them ("Mar 8 2026 2:00"), "" for a
 * zone without summer time. The summer time given is the one of this year,
 * or of the next year once this year's has ended.
 * <p>
 * populatePCClock() finds the zone of the PC and keeps the values to
 * configure on the router: zone name, GMT offset, summer time and the
 * current time of the PC as "clock set" takes it ("14:03:22 10 Dec 2026").
 */
public class SyncPCDetails
{
    private static final String TIMEZONE_FILE = "timezones.xml";

    private static final String TAG_TIMEZONE = "timezone";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_IOS = "ios";
    private static final String ATTR_OFFSET = "offset";
    private static final String ATTR_ID = "id";
    private static final String ATTR_DST_START = "dst-start";
    private static final String ATTR_DST_END = "dst-end";

    private static final String[] DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    private Vector _timeZones = new Vector();
    private Vector _pcTimeZones = new Vector();
    private Vector _gmtOffsets = new Vector();
    private Vector _dstStartTimes = new Vector();
    private Vector _dstEndTimes = new Vector();
    private Vector _ids = new Vector();

    private String _configurableTimezoneVal = "";
    private String _configurableTimeVal = "";
    private String _configurableGMTOffsetVal = "0 0";
    private String _configurableDSTVal = "";
    private boolean _dstSettingsOn = false;

    public SyncPCDetails()
    {
    }

    public String getConfigurableDSTVal()
    {
        return _configurableDSTVal;
    }

    public String getConfigurableGMTOffsetVal()
    {
        return _configurableGMTOffsetVal;
    }

    public String getConfigurableTimeVal()
    {
        return _configurableTimeVal;
    }

    public String getConfigurableTimezoneVal()
    {
        return _configurableTimezoneVal;
    }

    public Vector getDSTEndTimeVector()
    {
        return _dstEndTimes;
    }

    public Vector getDSTStartTimeVector()
    {
        return _dstStartTimes;
    }

    public Vector getGMTOffsetVector()
    {
        return _gmtOffsets;
    }

    public Vector getPCTimeZoneVector()
    {
        return _pcTimeZones;
    }

    public Vector getTimeZoneVector()
    {
        return _timeZones;
    }

    public boolean isDSTSettingsOn()
    {
        return _dstSettingsOn;
    }

    /**
     * (Re)reads the time zones from the time zone file.
     */
    public void parseXMLfile()
    {
        _timeZones = new Vector();
        _pcTimeZones = new Vector();
        _gmtOffsets = new Vector();
        _dstStartTimes = new Vector();
        _dstEndTimes = new Vector();
        _ids = new Vector();

        InputStream in = getClass().getResourceAsStream(TIMEZONE_FILE);
        if (in == null)
        {
            Log.getLog().error("Time zone file not found: " + TIMEZONE_FILE);
            return;
        }

        XmlParser parser = new XmlParser();
        parser.setHandler(new TimeZoneHandler());
        try
        {
            parser.parse(null, null, in, null);
        }
        catch (Exception e)
        {
            Log.getLog().error("Cannot read the time zone file: " + e.toString());
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (Exception e)
            {
            }
        }
        Log.getLog().debug("Time zones read: " + _timeZones.size());
    }

    /**
     * Takes the time zone and the current time of the PC as the values to
     * configure on the router.
     */
    public void populatePCClock()
    {
        // (the caller may add its own zone on top of the names; the other
        // vectors keep the order of the file)
        if (_ids.size() == 0)
        {
            parseXMLfile();
        }

        TimeZone tz = TimeZone.getDefault();
        int index = _ids.indexOf(tz.getID());
        if (index == -1)
        {
            // a zone of the same offset and the same use of summer time
            String offset = getGMTOffset(tz.getRawOffset());
            for (int i = 0; i < _ids.size() && index == -1; i++)
            {
                boolean hasDST = ((String) _dstStartTimes.elementAt(i)).length() > 0;
                if (offset.equals(_gmtOffsets.elementAt(i)) && hasDST == tz.useDaylightTime())
                {
                    index = i;
                }
            }
        }

        if (index != -1)
        {
            _configurableTimezoneVal = (String) _pcTimeZones.elementAt(index);
            _configurableGMTOffsetVal = (String) _gmtOffsets.elementAt(index);
            String start = (String) _dstStartTimes.elementAt(index);
            String end = (String) _dstEndTimes.elementAt(index);
            _dstSettingsOn = tz.useDaylightTime() && start.length() > 0;
            _configurableDSTVal = _dstSettingsOn ? start + " " + end : "";
        }
        else
        {
            // a zone not in the list: its own short name, no summer time
            StringBuffer name = new StringBuffer();
            String shortName = tz.getDisplayName(false, TimeZone.SHORT, Locale.US);
            for (int i = 0; i < shortName.length(); i++)
            {
                if (Character.isLetter(shortName.charAt(i)))
                {
                    name.append(shortName.charAt(i));
                }
            }
            _configurableTimezoneVal = name.toString();
            _configurableGMTOffsetVal = getGMTOffset(tz.getRawOffset());
            _dstSettingsOn = false;
            _configurableDSTVal = "";
        }

        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss d MMM yyyy", Locale.US);
        fmt.setTimeZone(tz);
        _configurableTimeVal = fmt.format(new Date());

        Log.getLog().debug(new StringBuffer("PC clock: zone ").append(_configurableTimezoneVal)
            .append(" offset ").append(_configurableGMTOffsetVal)
            .append(" summer time ").append(_configurableDSTVal)
            .append(" time ").append(_configurableTimeVal).toString());
    }

    // "HOURS MINUTES" of an offset in milliseconds, e.g. "-3 30"
    private static String getGMTOffset(int offsetMillis)
    {
        int minutes = offsetMillis / 60000;
        int hours = minutes / 60;
        minutes = Math.abs(minutes % 60);
        return hours + " " + minutes;
    }

    private static int indexOf(String[] names, String name)
    {
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equalsIgnoreCase(name))
            {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown name in time zone file: " + name);
    }

    /**
     * The date a rule "WEEK DAY MONTH HH:MM" gives in a year.
     */
    private static Calendar getRuleDate(String rule, int year)
    {
        StringTokenizer st = new StringTokenizer(rule);
        String week = st.nextToken();
        int day = indexOf(DAYS, st.nextToken()) + Calendar.SUNDAY;
        int month = indexOf(MONTHS, st.nextToken());
        String time = st.nextToken();
        int colon = time.indexOf(':');

        Calendar cal = new GregorianCalendar(year, month, 1,
            Integer.parseInt(time.substring(0, colon)),
            Integer.parseInt(time.substring(colon + 1)));
        if (week.equalsIgnoreCase("last"))
        {
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            while (cal.get(Calendar.DAY_OF_WEEK) != day)
            {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        else
        {
            while (cal.get(Calendar.DAY_OF_WEEK) != day)
            {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            cal.add(Calendar.DAY_OF_MONTH, 7 * (Integer.parseInt(week) - 1));
        }
        return cal;
    }

    // "Mar 8 2026 2:00"
    private static String formatDate(Calendar cal)
    {
        StringBuffer sb = new StringBuffer(MONTHS[cal.get(Calendar.MONTH)]);
        sb.append(" ").append(cal.get(Calendar.DAY_OF_MONTH));
        sb.append(" ").append(cal.get(Calendar.YEAR));
        sb.append(" ").append(cal.get(Calendar.HOUR_OF_DAY)).append(":");
        int min = cal.get(Calendar.MINUTE);
        if (min < 10)
        {
            sb.append("0");
        }
        sb.append(min);
        return sb.toString();
    }

    /**
     * Adds the zones of the time zone file, one element each.
     */
    private class TimeZoneHandler extends XmlHandler
    {
        public void startElement(Frame frame, Frame parent) throws Exception
        {
            if (!TAG_TIMEZONE.equals(frame.name))
            {
                return;
            }

            String start = (String) frame.attrs.get(ATTR_DST_START);
            String end = (String) frame.attrs.get(ATTR_DST_END);
            String dstStart = "";
            String dstEnd = "";
            if (start != null && end != null)
            {
                TimeZone tz = TimeZone.getTimeZone((String) frame.attrs.get(ATTR_ID));
                Calendar now = Calendar.getInstance(tz);
                int year = now.get(Calendar.YEAR);
                Calendar startCal = getRuleDate(start, year);
                Calendar endCal = getRuleDate(end, year);
                Calendar nowLocal = new GregorianCalendar(year, now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE));
                if (!endCal.after(startCal))
                {
                    // south of the equator the summer time runs into the next year
                    if (nowLocal.before(endCal))
                    {
                        // still in the summer time that started last year
                        startCal = getRuleDate(start, year - 1);
                    }
                    else
                    {
                        endCal = getRuleDate(end, year + 1);
                    }
                }
                else if (!nowLocal.before(endCal))
                {
                    // the summer time of this year is over: the next one
                    startCal = getRuleDate(start, year + 1);
                    endCal = getRuleDate(end, year + 1);
                }
                dstStart = formatDate(startCal);
                dstEnd = formatDate(endCal);
            }

            _timeZones.addElement(frame.attrs.get(ATTR_NAME));
            _pcTimeZones.addElement(frame.attrs.get(ATTR_IOS));
            _gmtOffsets.addElement(frame.attrs.get(ATTR_OFFSET));
            _ids.addElement(frame.attrs.get(ATTR_ID));
            _dstStartTimes.addElement(dstStart);
            _dstEndTimes.addElement(dstEnd);
        }
    }
}
