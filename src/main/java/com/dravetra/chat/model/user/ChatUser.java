/*
 * Chat participant model that Firebase and Jackson both fill from stored records, ignoring keys
 * they don't know, and that Android can pass between components as a Parcelable. Plain fields hold
 * the role, ids, presence, contact flag and display data, while getName(Long) and getPhoto(long)
 * let a per-widget alias replace the name and photo. lastActiveAt is kept as a Date but given to
 * the mappers as epoch milliseconds. writeToParcel and the Parcel constructor must match field for
 * field, because a parcel carries no field names.
 */
package com.dravetra.chat.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Пользователь (оператор/посетитель/робот)
 */
@IgnoreExtraProperties
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatUser implements Parcelable {
    private Role role;
    private Long apiId;
    private boolean online;
    private boolean hasEmail;
    private String name;
    private String photo;
    private String position;

    /**
     * ID посетителя в API
     */
    private Long apiVisitId;

    private Long widgetId;

    /**
     * Per-widget overrides of name and photo, keyed by the widget id in decimal text, e.g. id
     * 42 is looked up under "42". May be null.
     */
    private Map<String, UserAlias> aliases;

    private String integrationType;

    private Date lastActiveAt;

    private boolean reauth;

    /**
     * No-argument constructor that Firebase and Jackson use to create an empty object before
     * filling it through the setters.
     */
    public ChatUser() {

    }

    /**
     * Sets everything except apiVisitId, widgetId and lastActiveAt, which stay null until their
     * setters run.
     */
    public ChatUser(Role role, Long apiId, boolean online, boolean hasEmail, String name, String photo, String position, Map<String, UserAlias> aliases, String integrationType, boolean reauth) {
        this.role = role;
        this.apiId = apiId;
        this.online = online;
        this.hasEmail = hasEmail;
        this.name = name;
        this.photo = photo;
        this.position = position;
        this.aliases = aliases;
        this.integrationType = integrationType;
        this.reauth = reauth;
    }

    public Map<String, UserAlias> getAliases() {
        return aliases;
    }

    public void setAliases(Map<String, UserAlias> userAliases) {
        this.aliases = userAliases;
    }

    public Long getApiId() {
        return apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }

    public boolean isHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the alias name that applies for the given widget if there is one, otherwise the plain
     * name. A matching alias wins even when its own name is null.
     */
    public String getName(Long widgetId) {
        // Long.toString unboxes widgetId, so a null argument throws NullPointerException. Example:
        // if aliases holds the key "7", widgetId 7 returns that alias's name and widgetId 8
        // returns the plain name.
        if (aliases != null && aliases.containsKey(Long.toString(widgetId)))
            return aliases.get(Long.toString(widgetId)).getName();
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * Same lookup as getName(Long), but for the photo. The parameter is a primitive long, so a
     * caller passing a null Long fails while unboxing at the call.
     */
    public String getPhoto(long widgetId) {
        if (aliases != null && aliases.containsKey(Long.toString(widgetId)))
            return aliases.get(Long.toString(widgetId)).getPhoto();
        return photo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Long getApiVisitId() {
        return apiVisitId;
    }

    public void setApiVisitId(Long apiVisitId) {
        this.apiVisitId = apiVisitId;
    }

    public Long getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(Long widgetId) {
        this.widgetId = widgetId;
    }

    public String getIntegrationType() {
        return integrationType;
    }

    public void setIntegrationType(String integrationType) {
        this.integrationType = integrationType;
    }

    /**
     * The mappers read this getter, so the stored value is epoch milliseconds, or null when no
     * time has been set.
     */
    public Long getLastActiveAt() {
        return lastActiveAt == null ? null : lastActiveAt.getTime();
    }

    /**
     * Takes a primitive long, so a stored null cannot be passed in. Each call replaces the Date
     * with a new one.
     */
    public void setLastActiveAt(long timestamp) {
        this.lastActiveAt = new Date(timestamp);
    }

    public boolean getReauth() {
        return reauth;
    }

    public void setReauth(boolean reauth) {
        this.reauth = reauth;
    }

    /**
     * Excluded from Firebase mapping so the Date is not written as a lastActiveAtDate property
     * next to the millisecond value.
     */
    @Exclude
    public Date getLastActiveAtDate() {
        return lastActiveAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ChatUser(Parcel in) {
        int tmpRole = in.readInt();
        // -1 marks a null role, and any other value indexes Role.values(). For example operator is
        // sent as 1, so reordering the enum constants changes what earlier parcels decode to.
        this.role = tmpRole == -1 ? null : Role.values()[tmpRole];
        // readValue gives back null where writeValue was given null, so each of the three ids
        // keeps a null state across the parcel.
        this.apiId = (Long) in.readValue(Long.class.getClassLoader());
        this.apiVisitId = (Long) in.readValue(Long.class.getClassLoader());
        this.widgetId = (Long) in.readValue(Long.class.getClassLoader());
        this.online = in.readByte() != 0;
        this.hasEmail = in.readByte() != 0;
        this.name = in.readString();
        this.photo = in.readString();
        this.position = in.readString();
        // -1 means the map was null and leaves aliases null, while 0 gives an empty map, so null
        // and empty come back as different values.
        final int size = in.readInt();
        if (size != -1) {
            aliases = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                aliases.put(in.readString(), in.<UserAlias>readParcelable(UserAlias.class.getClassLoader()));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the parcel format: role, apiId, apiVisitId, widgetId, online,
        // hasEmail, name, photo, position, then the aliases count and each key before its value.
        // The Parcel constructor reads exactly this sequence.
        dest.writeInt(this.role == null ? -1 : this.role.ordinal());
        dest.writeValue(this.apiId);
        dest.writeValue(this.apiVisitId);
        dest.writeValue(this.widgetId);
        // Each boolean goes as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasEmail ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeString(this.position);
        if (aliases == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(aliases.size());
            for (Map.Entry<String, UserAlias> entry : aliases.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
    }

    /**
     * Android calls this creator to rebuild ChatUser objects and arrays from parcels, including
     * the entries UserMap reads back.
     */
    public static final Parcelable.Creator<ChatUser> CREATOR = new Parcelable.Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel source) {
            return new ChatUser(source);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
