/*
 * Holds the signed-in user's profile as read from JSON, and it does not change after construction.
 * The constructor maps each snake_case key and sends the two date keys through
 * JsonDateDeserializer. The annotated getters write the same keys back, using JsonDateSerializer
 * for the dates, so a profile is serialized under the names it was read from. Getters without
 * annotations already match their keys, such as getEmail giving "email".
 */
package com.dravetra.chat.auth;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.dravetra.chat.util.JsonDateDeserializer;
import com.dravetra.chat.util.JsonDateSerializer;

import java.util.Date;

/**
 * Extra keys in the payload are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfile {
    private final long id;
    private final String name;
    private final String surname;
    private final String phone;
    private final String email;
    private final String userLogo;
    private final String crmPhoneNumber;
    private final String profession;
    /**
     * createdAt and deletedAt are null when their keys are absent, and their getters return the
     * stored Date objects as they are.
     */
    private final Date createdAt;
    private final Date deletedAt;
    /**
     * serviceId and accountId, like id, are primitives, so a missing key leaves 0 rather than null
     * under Jackson's default handling of absent creator properties.
     */
    private final long serviceId;
    private final long accountId;
    private final String nameFull;
    private final String logoPath;

    /**
     * Every parameter is bound by name, so key order in the JSON does not matter. A new field
     * needs a parameter here, an assignment below and, to be written back under the same key, a
     * matching annotated getter.
     */
    @JsonCreator
    public UserProfile(
            @JsonProperty("id") long id,
            @JsonProperty("name") String name,
            @JsonProperty("surname") String surname,
            @JsonProperty("phone") String phone,
            @JsonProperty("email") String email,
            @JsonProperty("user_logo") String userLogo,
            @JsonProperty("crm_phone_number") String crmPhoneNumber,
            @JsonProperty("profession") String profession,
            @JsonProperty("created_at") @JsonDeserialize(using = JsonDateDeserializer.class) Date createdAt,
            @JsonProperty("deleted_at") @JsonDeserialize(using = JsonDateDeserializer.class) Date deletedAt,
            @JsonProperty("service_id") long serviceId,
            @JsonProperty("account_id") long accountId,
            @JsonProperty("name_full") String nameFull,
            @JsonProperty("logo_path") String logoPath
    ) {
        this.id = id;
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.email = email;
        this.userLogo = userLogo;
        this.crmPhoneNumber = crmPhoneNumber;
        this.profession = profession;
        this.createdAt = createdAt;
        this.deletedAt = deletedAt;
        this.serviceId = serviceId;
        this.accountId = accountId;
        this.nameFull = nameFull;
        this.logoPath = logoPath;
    }

    @JsonProperty("account_id")
    public long getAccountId() {
        return accountId;
    }

    /**
     * Uses the serializer counterpart of the deserializer on the constructor parameter, so both
     * directions of date handling live in those two helpers.
     */
    @JsonProperty("created_at")
    @JsonSerialize(using = JsonDateSerializer.class)
    public Date getCreatedAt() {
        return createdAt;
    }

    @JsonProperty("crm_phone_number")
    public String getCrmPhoneNumber() {
        return crmPhoneNumber;
    }

    @JsonProperty("deleted_at")
    @JsonSerialize(using = JsonDateSerializer.class)
    public Date getDeletedAt() {
        return deletedAt;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    @JsonProperty("logo_path")
    public String getLogoPath() {
        return logoPath;
    }

    public String getName() {
        return name;
    }

    @JsonProperty("name_full")
    public String getNameFull() {
        return nameFull;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfession() {
        return profession;
    }

    @JsonProperty("service_id")
    public long getServiceId() {
        return serviceId;
    }

    public String getSurname() {
        return surname;
    }

    @JsonProperty("user_logo")
    public String getUserLogo() {
        return userLogo;
    }
}
