/*
 * Represents one offline message record as read from JSON, together with details of the visit and
 * visitor that came with it, such as site, IP, referrer and UTM values. Jackson builds it through
 * the constructor, binding each snake_case key to its parameter, and nothing changes a field
 * afterwards. Every numeric field is a boxed Long and every other field is an object. Any key
 * missing from the payload therefore leaves null, and callers must null-check before unboxing.
 */
package com.dravetra.chat.offline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dravetra.chat.util.JsonDateDeserializer;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Keys outside the constructor's list are ignored, so extra keys in the payload do not break
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineMessage {
    /**
     * Identifiers are held as Long rather than long; unboxing a null one, for example long id =
     * getId() when "id" was absent, throws NullPointerException.
     */
    private final Long id, chatWidgetId;
    private final Long visitId, visitorId;
    /**
     * These three dates, and visitCreatedAt, are the only fields decoded through
     * JsonDateDeserializer; every other value uses Jackson's standard handling for its type.
     */
    private final Date createdAt, updatedAt, deletedAt;
    private final String name, email, phone;
    private final String mask, url, message;
    /**
     * payed, payedType and isWebHook are numbers here, while payedByDemo and manualPayedDate are
     * kept as strings, so callers do any parsing of those strings themselves.
     */
    private final Long payed, payedType;
    private final String payedByDemo, manualPayedDate;
    /**
     * cost is kept as the raw string from the payload, with no numeric conversion.
     */
    private final String typeForm, cost;
    private final Long isWebHook;
    private final Long userId, employeeId, chatId;
    private final String shownOn;
    private final Long siteId;
    private final String site, visitorName;
    private final Date visitCreatedAt;
    private final String visitIp, ipPlace;
    /**
     * The five UTM values are stored as plain strings, exactly as sent.
     */
    private final String utmSource, utmMedium, utmCampaign, utmContent, utmTerm;
    private final String referrer, referrerHost, keyword, chatWidgetName;
    /**
     * Each JSON object in the "custom_params" list becomes one String-to-String map, in list
     * order.
     */
    private final List<Map<String, String>> customParams;

    /**
     * Parameter order matters only to Java callers, because Jackson matches by the annotation
     * names; "is_webhook", for instance, feeds isWebHook. A new field needs a parameter, its
     * annotation and an assignment below.
     */
    public OfflineMessage(
            @JsonProperty("id") Long id,
            @JsonProperty("chat_widget_id") Long chatWidgetId,
            @JsonProperty("visit_id") Long visitId,
            @JsonProperty("visitor_id") Long visitorId,
            @JsonProperty("created_at") @JsonDeserialize(using = JsonDateDeserializer.class) Date createdAt,
            @JsonProperty("updated_at") @JsonDeserialize(using = JsonDateDeserializer.class) Date updatedAt,
            @JsonProperty("deleted_at") @JsonDeserialize(using = JsonDateDeserializer.class) Date deletedAt,
            @JsonProperty("name") String name,
            @JsonProperty("email") String email,
            @JsonProperty("phone") String phone,
            @JsonProperty("mask") String mask,
            @JsonProperty("url") String url,
            @JsonProperty("message") String message,
            @JsonProperty("payed") Long payed,
            @JsonProperty("payed_type") Long payedType,
            @JsonProperty("payed_by_demo") String payedByDemo,
            @JsonProperty("manual_payed_date") String manualPayedDate,
            @JsonProperty("type_form") String typeForm,
            @JsonProperty("cost") String cost,
            @JsonProperty("is_webhook") Long isWebHook,
            @JsonProperty("user_id") Long userId,
            @JsonProperty("employee_id") Long employeeId,
            @JsonProperty("chat_id") Long chatId,
            @JsonProperty("shown_on") String shownOn,
            @JsonProperty("site_id") Long siteId,
            @JsonProperty("site") String site,
            @JsonProperty("visitor_name") String visitorName,
            @JsonProperty("visit_created_at") @JsonDeserialize(using = JsonDateDeserializer.class) Date visitCreatedAt,
            @JsonProperty("visit_ip") String visitIp,
            @JsonProperty("ip_place") String ipPlace,
            @JsonProperty("utm_source") String utmSource,
            @JsonProperty("utm_medium") String utmMedium,
            @JsonProperty("utm_campaign") String utmCampaign,
            @JsonProperty("utm_content") String utmContent,
            @JsonProperty("utm_term") String utmTerm,
            @JsonProperty("referrer") String referrer,
            @JsonProperty("referrer_host") String referrerHost,
            @JsonProperty("keyword") String keyword,
            @JsonProperty("chat_widget_name") String chatWidgetName,
            @JsonProperty("custom_params") List<Map<String, String>> customParams
            ) {
        // Each assignment stores the reference it was given. The lists, maps and Dates are not
        // copied, so a change made to one through a getter is seen by every holder of this object.
        this.id = id;
        this.chatWidgetId = chatWidgetId;
        this.visitId = visitId;
        this.visitorId = visitorId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deletedAt = deletedAt;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.mask = mask;
        this.url = url;
        this.message = message;
        this.payed = payed;
        this.payedType = payedType;
        this.payedByDemo = payedByDemo;
        this.manualPayedDate = manualPayedDate;
        this.typeForm = typeForm;
        this.cost = cost;
        this.isWebHook = isWebHook;
        this.userId = userId;
        this.employeeId = employeeId;
        this.chatId = chatId;
        this.shownOn = shownOn;
        this.siteId = siteId;
        this.site = site;
        this.visitorName = visitorName;
        this.visitCreatedAt = visitCreatedAt;
        this.visitIp = visitIp;
        this.ipPlace = ipPlace;
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
        this.utmCampaign = utmCampaign;
        this.utmContent = utmContent;
        this.utmTerm = utmTerm;
        this.referrer = referrer;
        this.referrerHost = referrerHost;
        this.keyword = keyword;
        this.chatWidgetName = chatWidgetName;
        this.customParams = customParams;
    }

    /**
     * Like every getter here, returns the stored value unchanged, which is null whenever its key
     * was missing from the payload.
     */
    public Long getChatId() {
        return chatId;
    }

    public Long getChatWidgetId() {
        return chatWidgetId;
    }

    public String getChatWidgetName() {
        return chatWidgetName;
    }

    public String getCost() {
        return cost;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns null, not an empty list, when "custom_params" was absent.
     */
    public List<Map<String, String>> getCustomParams() {
        return customParams;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public String getEmail() {
        return email;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public Long getId() {
        return id;
    }

    public String getIpPlace() {
        return ipPlace;
    }

    /**
     * Returned as the number sent under "is_webhook"; this class gives no meaning to particular
     * values.
     */
    public Long getIsWebHook() {
        return isWebHook;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getManualPayedDate() {
        return manualPayedDate;
    }

    public String getMask() {
        return mask;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the number as sent; this class neither interprets it nor relates it to payedType.
     */
    public Long getPayed() {
        return payed;
    }

    public String getPayedByDemo() {
        return payedByDemo;
    }

    public Long getPayedType() {
        return payedType;
    }

    public String getPhone() {
        return phone;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getReferrerHost() {
        return referrerHost;
    }

    public String getShownOn() {
        return shownOn;
    }

    public String getSite() {
        return site;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getTypeForm() {
        return typeForm;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    /**
     * Read from "visit_created_at", which is a separate key from "created_at", so the two dates
     * are independent values.
     */
    public Date getVisitCreatedAt() {
        return visitCreatedAt;
    }

    public Long getVisitId() {
        return visitId;
    }

    public String getVisitIp() {
        return visitIp;
    }

    public Long getVisitorId() {
        return visitorId;
    }

    public String getVisitorName() {
        return visitorName;
    }
}
