/*
 * Immutable chat record built by Jackson from JSON, with unknown keys ignored so extra server
 * fields do not break parsing. The three timestamps created_at, ended_at and deleted_at are parsed
 * by JsonDateDeserializer rather than Jackson's default date handling. The identifiers are boxed
 * Long, so an absent id, visitor_id or visit_id stays null instead of becoming 0.
 */
package com.dravetra.chat.visitor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dravetra.chat.util.JsonDateDeserializer;

import java.util.Date;

/**
 * Appeal information
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatInfo {
    private final Date createdAt;
    private final Date deletedAt;
    private final Date endedAt;
    private final Long id;
    private final String link;
    private final Long visitId;
    private final Long visitorId;

    /**
     * Jackson binds by JsonProperty name, so the JSON key order is irrelevant, but a direct caller
     * must follow this parameter order: id, visitor id, visit id, then created, ended and deleted
     * dates, then link.
     */
    public ChatInfo(@JsonProperty("id") Long id,
                    @JsonProperty("visitor_id") Long visitorId,
                    @JsonProperty("visit_id") Long visitId,
                    @JsonDeserialize(using = JsonDateDeserializer.class) @JsonProperty("created_at") Date createdAt,
                    @JsonDeserialize(using = JsonDateDeserializer.class) @JsonProperty("ended_at") Date endedAt,
                    @JsonDeserialize(using = JsonDateDeserializer.class) @JsonProperty("deleted_at") Date deletedAt,
                    @JsonProperty("link") String link) {
        this.id = id;
        this.visitorId = visitorId;
        this.visitId = visitId;
        this.createdAt = createdAt;
        this.endedAt = endedAt;
        this.deletedAt = deletedAt;
        this.link = link;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public Date getEndedAt() {
        return endedAt;
    }

    public Long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public Long getVisitId() {
        return visitId;
    }

    public Long getVisitorId() {
        return visitorId;
    }
}
