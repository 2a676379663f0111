/*
 * Holds shared date formatters built with the default locale when the class loads.
 */
package com.dravetra.chat.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
    public static DateFormat dayFormat;
    public static DateFormat weekdayFormat;
    public static DateFormat dateTimeFormat;
    public static DateFormat dottedDateFormat;
    public static DateFormat timeFormat;

    static {
        initFormats();
    }

    /**
     * Public so the formats can be rebuilt after the default locale changes; each call replaces
     * all five instances, and code holding an old instance keeps using it.
     */
    public static void initFormats() {
        dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        weekdayFormat = new SimpleDateFormat("EE, d MMMM", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());
        dottedDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
    }
}
