/*
 * Turns a Date into a short label relative to the current time. Recent times use string resources,
 * and older ones use lower-cased SimpleDateFormat patterns. The four formats live in one instance
 * held by a static holder class, which the static formatRelative reaches through getInstance.
 * isSameDay and isSameYear compare Calendar fields and pick between the formats for older dates.
 */
package unnamed;

import android.content.Context;

import com.lorvira.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RelativeTimeFormatter {

    private SimpleDateFormat weekdayFormat; // "EEE"
    private SimpleDateFormat dayMonthFormat;// "d MMM"
    private SimpleDateFormat timeFormat; // "HH:mm"
    private SimpleDateFormat fullDateFormat;// "yyyy/MM/dd HH:mm"

    /**
     * Holder idiom: the JVM builds the instance the first time getInstance touches this class, and
     * only once.
     */
    private static class RelativeTimeFormatterHolder {
        static final RelativeTimeFormatter instance = new RelativeTimeFormatter();
    }

    public static RelativeTimeFormatter getInstance() {
        return RelativeTimeFormatterHolder.instance;
    }

    /**
     * Package-private; each format uses the JVM's default locale and time zone as they are when
     * the constructor runs.
     */
    RelativeTimeFormatter() {
        weekdayFormat = new SimpleDateFormat("EEE");
        dayMonthFormat = new SimpleDateFormat("d MMM");
        timeFormat = new SimpleDateFormat("HH:mm");
        fullDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }


    /**
     * Check if two dates are on the same day, needs both dates to exist.
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // ERA is compared as well, so the same year number in different eras doesn't count as the
        // same day.
        return (date1.get(Calendar.ERA) == date2.get(Calendar.ERA) &&
                date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isSameYear(Calendar date1, Calendar date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Unlike isSameDay, only YEAR is compared and ERA is ignored.
        return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
    }

    /**
     * Formats a date relative to now:
     * under 1 minute ago = right now
     * 1-2 minutes ago = 1 min ago
     * 2-59 minutes ago = X min ago
     * 1-2 hours ago = 1 hour ago
     * 2-24 hours ago = X hours ago
     * same day = "HH:mm"
     * under 6 days ago = "EEE"
     * same year = "d MMM"
     * otherwise = "yyyy/MM/dd HH:mm"
     * A null date gives an empty string.
     */
    public static String formatRelative(Context context, Date time) {

        if (time == null)
            return "";

        String result = "";
        int mins, hours;

        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTime(time);

        // The diff is read from the system clock, not from now. A date in the future gives a
        // negative diff and falls into "right now".
        long diff = (System.currentTimeMillis() - date.getTimeInMillis());

        float minutes = diff / (1000.0f * 60.0f);

        if (minutes < 1.0) {
            result = context.getString(R.string.timeformat_right_now);
        } else if (minutes < 2) {
            result = context.getString(R.string.timeformat_one_min_ago);
        } else if (minutes < 60.0) {
            // Truncates toward zero, so 59.9 minutes shows as 59.
            mins = (int) minutes;
            result = context.getString(R.string.timeformat_min_ago, mins);
        } else {
            float hoursCount = minutes / 60.0f;
            if (hoursCount < 2.0f) {
                result = context.getString(R.string.timeformat_one_hour_ago);
            } else if (hoursCount < 24.0f) {
                // Truncates toward zero: 150 minutes is 2.5 hours and shows as 2.
                hours = (int) hoursCount;
                result = context.getString(R.string.timeformat_hour_ago, hours);
            } else {
                if (isSameDay(now, date)) {
                    result = getInstance().timeFormat.format(date.getTime()).toLowerCase();
                } else {
                    // Counts whole elapsed days, truncated. For example, 141.6 hours is 5.9 days,
                    // gives 5 and shows the weekday; 6 days or more moves on to the year check.
                    int daysCount = (int) (hoursCount / 24.0);
                    if (daysCount < 6) {
                        // Lower-casing also applies to the weekday and month names the locale
                        // produces.
                        result = getInstance().weekdayFormat.format(date.getTime()).toLowerCase();
                    } else {
                        if (isSameYear(now, date)) {
                            result = getInstance().dayMonthFormat.format(date.getTime()).toLowerCase();
                        } else {
                            result = getInstance().fullDateFormat.format(date.getTime()).toLowerCase();
                        }
                    }
                }
            }
        }
        return result;
    }
}
