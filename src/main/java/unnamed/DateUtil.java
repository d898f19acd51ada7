/*
 * Formats the current date, read in the fixed GMT+8 zone, as weekday name, month number and year,
 * for example "Monday, 3 " followed by the year. The static fields are overwritten on each call
 * and hold the parts of the latest result.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtil
{
    private static String year;

    private static String month;

    private static String day;

    private static String weekday;

    /**
     * @return the combined text (weekday + month + year)
     */
    public static String getDateText()
    {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so January's 0 becomes 1.
        month = String.valueOf(c.get(Calendar.MONTH) + 1);
        day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the numeric string is compared and
        // replaced by the English name.
        if ("1".equals(weekday))
        {
            weekday = "Sunday";
        }
        else if ("2".equals(weekday))
        {
            weekday = "Monday";
        }
        else if ("3".equals(weekday))
        {
            weekday = "Tuesday";
        }
        else if ("4".equals(weekday))
        {
            weekday = "Wednesday";
        }
        else if ("5".equals(weekday))
        {
            weekday = "Thursday";
        }
        else if ("6".equals(weekday))
        {
            weekday = "Friday";
        }
        else if ("7".equals(weekday))
        {
            weekday = "Saturday";
        }
        return weekday + ", " + month + " " + year;
    }

}
