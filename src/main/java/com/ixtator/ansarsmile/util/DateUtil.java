package com.ixtator.ansarsmile.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversions between the server's date form "yyyy-MM-ddTHH:mm:ss" and the "dd-MM-yyyy" form
 * the screens show and the date picker writes. Digits are always Latin, whatever the locale.
 */
public class DateUtil {

    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String DISPLAY_DATE = "dd-MM-yyyy";

    /**
     * "2023-04-05T10:20:30" becomes "05-04-2023"; only the part before "T" (or a space) counts.
     * Null, or a value that does not parse, is returned unchanged.
     */
    public static String dateFormat(String serverDate) {
        if (serverDate == null) {
            return null;
        }
        // Only the date before the time counts, so "2023-04-05 10:20" parses as "2023-04-05". An
        // empty string splits to one empty part, which fails to parse and is returned as it came.
        Date date = parse(serverDate.trim().split("[T ]")[0], SERVER_DATE);
        return date == null ? serverDate : format(date, DISPLAY_DATE);
    }

    /**
     * "05-03-1990" becomes "1990-03-05T00:00:00", the form MyProfileActivity reads back. Input
     * that does not parse (including null or empty) gives "0001-01-01T00:00:00", which the app
     * treats as no date.
     */
    public static String formatdate(String displayDate) {
        Date date = displayDate == null ? null : parse(displayDate, DISPLAY_DATE);
        if (date == null) {
            return "0001-01-01T00:00:00";
        }
        // The time is always midnight. Formatting in UTC, as parsing did, keeps the day unchanged.
        return format(date, SERVER_DATE) + "T00:00:00";
    }

    /**
     * Strict parse of the whole text; Arabic-Indic digits are read as Latin ones first.
     */
    private static Date parse(String text, String pattern) {
        StringBuilder latin = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            int digit = Character.digit(c, 10);
            // Any Unicode decimal digit maps to its Latin form, so an Arabic-Indic five becomes
            // '5'. Other characters, including '-', pass through.
            latin.append(Character.isDigit(c) && digit >= 0 ? (char) ('0' + digit) : c);
        }
        SimpleDateFormat sdf = dateFormatter(pattern);
        // Non-lenient parsing makes "31-02-2023" fail instead of rolling over into March.
        sdf.setLenient(false);
        // parse(String) would accept trailing text, so the whole text must be consumed.
        ParsePosition position = new ParsePosition(0);
        Date date = sdf.parse(latin.toString(), position);
        // A failed parse leaves the index at 0. Empty text also ends at index 0, but its date is
        // null, so the result is still null.
        return position.getIndex() == latin.length() ? date : null;
    }

    private static String format(Date date, String pattern) {
        return dateFormatter(pattern).format(date);
    }

    /**
     * Latin digits, and UTC so that no daylight-saving gap can make a midnight invalid.
     */
    private static SimpleDateFormat dateFormatter(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }
}
