/*
 * One custom parameter of a visit, read by Jackson from the entries of the custom_params array
 * that VisitInfo receives, with unknown keys ignored. Every field is a String, visit_id included,
 * so a numeric visit_id from JSON is held as its text, and any absent key leaves its field null.
 */
package com.dravetra.chat.visitor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Custom visit parameter
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomParam {
    private final String description;
    private final String link;
    private final String param;
    private final String paramFrom;
    private final String value;
    private final String visitId;

    /**
     * Parameters are bound by JsonProperty name; param_from is the only key whose name differs
     * from its field, paramFrom.
     */
    public CustomParam(@JsonProperty("visit_id") String visitId,
                       @JsonProperty("param") String param,
                       @JsonProperty("value") String value,
                       @JsonProperty("link") String link,
                       @JsonProperty("description") String description,
                       @JsonProperty("param_from") String paramFrom) {
        this.visitId = visitId;
        this.param = param;
        this.value = value;
        this.link = link;
        this.description = description;
        this.paramFrom = paramFrom;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getParam() {
        return param;
    }

    public String getParamFrom() {
        return paramFrom;
    }

    public String getValue() {
        return value;
    }

    public String getVisitId() {
        return visitId;
    }
}
