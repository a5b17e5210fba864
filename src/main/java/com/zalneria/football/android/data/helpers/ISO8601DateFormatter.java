/*
 * Converts between java.util.Date and ISO 8601 text with Joda-Time's full dateTime pattern, which
 * has date, time with milliseconds and zone offset. Formatting and parsing use the same pattern,
 * so output from formatDate parses back.
 */
package com.zalneria.football.android.data.helpers;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class ISO8601DateFormatter {
    final private static String TAG = "ISO8601DateFormatter";

    public static String formatNow(){
        return formatDate(new Date());
    }

    public static String formatDate(Date date){
        DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
        // The DateTime takes the JVM default time zone, so the printed offset depends on the
        // device setting.
        DateTime dateTime = new DateTime(date);
        return fmt.print(dateTime);
    }

    public static Date parseISOString(String isoString){
        DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
        // Joda throws IllegalArgumentException when the text does not match the full pattern, for
        // example a date without a time part.
        DateTime dateTime = fmt.parseDateTime(isoString);
        if(dateTime != null){
            return dateTime.toDate();
        }else{
            return null;
        }
    }

}
