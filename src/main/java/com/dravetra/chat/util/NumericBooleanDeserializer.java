package com.dravetra.chat.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a flag the server sends as 0/1, "0"/"1" or true/false; any other number or text but
 * "true" is false.
 */
public class NumericBooleanDeserializer extends JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // JSON true and false are read directly. Any other token, numbers included, is judged by
        // its text.
        if (p.getCurrentToken() == JsonToken.VALUE_TRUE || p.getCurrentToken() == JsonToken.VALUE_FALSE) {
            return p.getBooleanValue();
        }
        // Trimmed, so " 1 " counts as true, while 2, "0" or "yes" are false.
        String text = p.getText().trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }
}
