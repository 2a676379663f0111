package com.dravetra.chat.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JsonDateSerializer extends JsonSerializer<Date> {
    /**
     * Same pattern and zone as JsonDateDeserializer, so written values can be read back; a template
     * that each call copies, as SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+3"));
    }

    @Override
    public void serialize(Date date,
                          JsonGenerator generator,
                          SerializerProvider provider)
            throws IOException {
        // Example: an instant at 09:00 UTC is written as "… 12:00:00".
        generator.writeString(((SimpleDateFormat) DATE_FORMAT.clone()).format(date));
    }
}
