/*
 * Turns a Unix time in seconds into a short label for display: just now, minutes ago, hours ago,
 * or a month-and-day date that adds the year when the time is in an earlier calendar year.
 * formatRelativeTime renders the seconds as yyyy-MM-dd HH:mm:ss text through formatTimestamp, then
 * parses that text back with parseDate, and measures the gap from the current clock. Both helpers
 * use the same pattern with the default locale and time zone, so the round trip gives back the
 * same instant.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import velsatia.storydownloader.instastorysaver.R;

public class DateUtil {

    /**
     * Returns null for null input or for text that doesn't match yyyy-MM-dd HH:mm:ss. Parse errors
     * are printed, not thrown.
     */
    private static Date parseDate(String strDate) {

        if (null == strDate) {

            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {

            date = sdf.parse(strDate);

        } catch (ParseException exception) {

            exception.printStackTrace();
        }

        return date;
    }

    // Public method
    /**
     * Convenience method to format the date as relative.
     *
     * @param time the timestamp in seconds
     * @return a String object containing the time formatted as a string.
     */
    public static String formatRelativeTime(Context context, long time) {

        try {

            String timeStamp = formatTimestamp(time);
            Date date = parseDate(timeStamp);

            if (date == null) {

                return null;
            }

            long curr = Calendar.getInstance().getTimeInMillis();
            // Age in whole seconds. A time in the future gives a negative value, so it falls into
            // the just-now branch.
            long dTime = (curr - date.getTime()) / 1000;

            // second
            if (dTime < 60) {

                timeStamp = context.getString(R.string.story_editor_relative_time_just_now);

                // minute
            } else if (dTime < 60 * 60) {

                // Minutes are truncated, e.g. dTime 3599 gives 59.
                timeStamp =
                        context.getString(R.string.story_editor_relative_time_minutes, String.valueOf((int) (dTime / 60)));

                // hour
            } else if (dTime < 60 * 60 * 24) {

                // Hours are truncated as well, e.g. dTime 7200 gives 2 and 86399 gives 23.
                timeStamp =
                        context.getString(R.string.story_editor_relative_time_hours, String.valueOf((int) (dTime / (60 * 60))));

                // day month year
            } else {

                Calendar calendarNow = Calendar.getInstance();
                int currentYear = calendarNow.get(Calendar.YEAR);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int yourYear = calendar.get(Calendar.YEAR);

                Locale locale = LanguageUtil.getCurrentLocale(context);

                // Only calendar years are compared, so a time from the last evening of the
                // previous year already shows its year when it is just over a day old.
                if ((currentYear - yourYear) > 0) {

                    String pattern = "MMM dd, yyyy";
                    // For a Chinese locale the English-style pattern is swapped for a
                    // year-month-day pattern with CJK unit characters.
                    if (locale.getLanguage()
                            .equals("zh")) {
                        pattern = "yyyy年M月d日";
                    }

                    SimpleDateFormat dateFormatFull = new SimpleDateFormat(pattern, locale);
                    timeStamp = dateFormatFull.format(date);

                } else {

                    String pattern = "MMM dd";
                    if (locale.getLanguage()
                            .equals("zh")) {
                        pattern = "M月d日";
                    }

                    SimpleDateFormat dateFormatFull = new SimpleDateFormat(pattern, locale);
                    timeStamp = dateFormatFull.format(date);
                }
            }

            return timeStamp;

        } catch (Exception | Error e) {

            // Any exception or error, including one from resource lookup or formatting, yields an
            // empty string, whereas an unparseable timestamp yields null.
            return "";
        }
    }

    /**
     * Formats a timestamp as yyyy-MM-dd HH:mm:ss.
     *
     * @param timestamp the time in seconds
     * @return a String object containing the time formatted as a string.
     */
    private static String formatTimestamp(long timestamp) {

        // Seconds are scaled to milliseconds, e.g. 1 becomes 1000.
        Timestamp stamp = new Timestamp(timestamp * 1000);
        Date date = new Date(stamp.getTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return formatter.format(date);
    }
}
