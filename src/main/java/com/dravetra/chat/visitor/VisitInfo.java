/*
 * Immutable visitor profile built by Jackson from a chat's visit JSON, with unknown keys ignored.
 * The constructor turns three nullable flags into plain booleans and stores everything else as
 * given. The getters return those values, and hasVisitorData reports whether any contact detail is
 * filled. created_at goes through JsonDateDeserializer, and the two block flags go through
 * NumericBooleanDeserializer.
 */
package com.dravetra.chat.visitor;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dravetra.chat.util.JsonDateDeserializer;
import com.dravetra.chat.util.NumericBooleanDeserializer;

import java.util.Date;
import java.util.List;

/**
 * Visitor information
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitInfo {
    private final Date createdAt;
    /**
     * The list is stored as passed, without a copy, and is null when custom_params is absent.
     */
    private final List<CustomParam> customParams;
    private final String email;
    private final String facebookUrl;
    private final Long id;
    private final boolean introduced;
    /**
     * Filled from visit_ip, while location below comes from the ip_place key.
     */
    private final String ip;
    private final String lastUrl;
    private final String location;
    private final String name;
    private final String phone;
    private final String referrer;
    private final String roistatPromo;
    private final String utmCampaign;
    private final String utmContent;
    private final String utmMedium;
    private final String utmSource;
    private final String utmTerm;
    private final String visitHost;
    /**
     * Both counters are primitive ints, so with default Jackson settings an absent chat_quant or
     * visit_quant yields 0 rather than null.
     */
    private final int chatQuantity;
    private final int visitQuantity;
    private final String vkontakteUrl;
    /**
     * blockedByIp comes from the blocked_ip key and blockedInChat from blocked, and both are
     * decoded by NumericBooleanDeserializer before reaching the constructor.
     */
    private final boolean blockedByIp;
    private final boolean blockedInChat;

    /**
     * Jackson matches parameters by JsonProperty name, but a direct caller must follow this order,
     * in which blocked comes before blockedIp and the counters come before the flags.
     */
    public VisitInfo(@JsonProperty("id") Long id,
                     @JsonProperty("name") String name,
                     @JsonProperty("phone") String phone,
                     @JsonProperty("email") String email,
                     @JsonProperty("vkontakte_url") String vkontakteUrl,
                     @JsonProperty("facebook_url") String facebookUrl,
                     @JsonProperty("ip_place") String location,
                     @JsonProperty("visit_ip") String ip,
                     @JsonProperty("referrer") String referrer,
                     @JsonProperty("last_url") String lastUrl,
                     @JsonProperty("created_at") @JsonDeserialize(using = JsonDateDeserializer.class) Date createdAt,
                     @JsonProperty("visit_quant") int visitQuantity,
                     @JsonProperty("chat_quant") int chatQuantity,
                     @JsonProperty("blocked") @JsonDeserialize(using = NumericBooleanDeserializer.class) Boolean blocked,
                     @JsonProperty("blocked_ip") @JsonDeserialize(using = NumericBooleanDeserializer.class) Boolean blockedIp,
                     @JsonProperty("introduced") Boolean introduced,
                     @JsonProperty("visit_host") String visitHost,
                     @JsonProperty("utm_source") String utmSource,
                     @JsonProperty("utm_medium") String utmMedium,
                     @JsonProperty("utm_campaign") String utmCampaign,
                     @JsonProperty("utm_content") String utmContent,
                     @JsonProperty("utm_term") String utmTerm,
                     @JsonProperty("roistat_promo") String roistatPromo,
                     @JsonProperty("custom_params") List<CustomParam> customParams) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.vkontakteUrl = vkontakteUrl;
        this.facebookUrl = facebookUrl;
        this.location = location;
        this.ip = ip;
        this.referrer = referrer;
        this.lastUrl = lastUrl;
        this.createdAt = createdAt;
        this.visitQuantity = visitQuantity;
        this.chatQuantity = chatQuantity;
        // Null-safe unboxing makes a missing flag false: blocked=null gives blockedInChat=false,
        // and blocked=true gives true, so these three fields are never undefined.
        this.blockedInChat = blocked != null && blocked;
        this.blockedByIp = blockedIp != null && blockedIp;
        this.introduced = introduced != null && introduced;
        this.visitHost = visitHost;
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
        this.utmCampaign = utmCampaign;
        this.utmContent = utmContent;
        this.utmTerm = utmTerm;
        this.roistatPromo = roistatPromo;
        this.customParams = customParams;
    }

    public int getChatQuantity() {
        return chatQuantity;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List<CustomParam> getCustomParams() {
        return customParams;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public Long getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getRoistatPromo() {
        return roistatPromo;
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

    public String getVisitHost() {
        return visitHost;
    }

    public int getVisitQuantity() {
        return visitQuantity;
    }

    public String getVkontakteUrl() {
        return vkontakteUrl;
    }

    /**
     * True as soon as one of email, phone or name is neither null nor empty; TextUtils.isEmpty
     * treats null and a zero-length string alike, so a visitor with only a phone counts, and so
     * does a name of one space.
     */
    public boolean hasVisitorData() {
        return !TextUtils.isEmpty(email) ||
                !TextUtils.isEmpty(phone) ||
                !TextUtils.isEmpty(name);
    }

    /**
     * These three getters box a primitive field, so their Boolean result is never null.
     */
    public Boolean isBlockedByIp() {
        return blockedByIp;
    }

    public Boolean isBlockedInChat() {
        return blockedInChat;
    }

    public Boolean isIntroduced() {
        return introduced;
    }
}
