// Stand-in for the B4J runtime's DateTime keyword module (ticks are milliseconds since the epoch).
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";
    private static String timeFormat = "HH:mm:ss";

    public static long getNow() { return System.currentTimeMillis(); }

    public static int GetMonth(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(Calendar.MONTH) + 1;
    }

    public static String getDateFormat() { return dateFormat; }

    public static void setDateFormat(String f) { dateFormat = f; }

    public static String getTimeFormat() { return timeFormat; }

    public static void setTimeFormat(String f) { timeFormat = f; }

    public static String Date(long ticks) { return new SimpleDateFormat(dateFormat).format(ticks); }

    public static String Time(long ticks) { return new SimpleDateFormat(timeFormat).format(ticks); }

    /** Ticks of the given time on today's date. */
    public static long TimeParse(String time) throws java.text.ParseException {
        Calendar t = Calendar.getInstance();
        t.setTime(new SimpleDateFormat(timeFormat).parse(time));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        c.set(Calendar.SECOND, t.get(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, t.get(Calendar.MILLISECOND));
        return c.getTimeInMillis();
    }
}
