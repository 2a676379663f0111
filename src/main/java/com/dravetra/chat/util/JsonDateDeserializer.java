/*
 * Reads JSON date strings in the yyyy-MM-dd HH:mm:ss form into Date values, interpreting them in a
 * fixed GMT+3 zone.
 */
package com.dravetra.chat.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JsonDateDeserializer extends JsonDeserializer<Date> {
    /**
     * A template that each call copies, as a shared SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    static {
        // The zone is fixed, so a given string parses to the same instant on every device whatever
        // its own zone.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+3"));
    }

    @Override
    public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        try {
            String dateString = p.getText();
            return ((SimpleDateFormat) DATE_FORMAT.clone()).parse(dateString);
        } catch (final ParseException e) {
            // A malformed date escapes as an unchecked RuntimeException rather than as the
            // IOException the method declares.
            throw new RuntimeException(e);
        }
    }
}
