/*
 * Holds one chat message in a form that three mechanisms can fill: Firebase Realtime Database
 * mapping through the bean getters and setters, Jackson through the same properties, and Android
 * Parcel through writeToParcel and the Parcel constructor. Database writes send a server timestamp
 * placeholder for sentAt, while reads set it from a millisecond Long, and the resulting Date is
 * reachable only through the excluded getSentAtDate. The parcel form writes fields in a fixed
 * order and the Parcel constructor must read them in exactly that order, using -1 to mark null
 * enums, a null date and a null attributes map.
 */
package com.dravetra.chat.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ServerValue;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unknown keys in database snapshots or JSON input are skipped instead of failing the mapping.
 */
@IgnoreExtraProperties
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessage implements Parcelable {

    private MessageType type;
    private MessageSubType subType;
    private String sender;
    private Date sentAt;
    private MessageStatus status;
    private String text;
    private String preview;
    private String url;
    private String filename;
    private String icon;
    private Long size;
    private Long messageId;

    /**
     * Holds string values only; setAttributes converts whatever value types it is given.
     */
    private Map<String, String> attributes;

    private String target;
    private String messageTarget;

    private Long attachmentIndex;
    // true: auto, false: manual
    private Boolean autoInvitation;

    public ChatMessage() {
    }

    /**
     * Sets twelve fields; sentAt, messageId, messageTarget, attachmentIndex and autoInvitation
     * stay null, and the attributes map is kept by reference rather than copied.
     */
    public ChatMessage(MessageType type, MessageSubType subType, String sender, MessageStatus status, String text, String preview, String url,
            String filename, String icon, Long size, Map<String, String> attributes, String target) {
        this.type = type;
        this.subType = subType;
        this.sender = sender;
        this.status = status;
        this.text = text;
        this.preview = preview;
        this.url = url;
        this.filename = filename;
        this.icon = icon;
        this.size = size;
        this.attributes = attributes;
        this.target = target;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field is read from the wrong position. Enum ordinals
     * index values(), so both ends must share the same enum declaration order.
     */
    protected ChatMessage(Parcel in) {
        final int typeOrdinal = in.readInt();
        type = typeOrdinal == -1 ? null : MessageType.values()[typeOrdinal];
        final int subTypeOrdinal = in.readInt();
        subType = subTypeOrdinal == -1 ? null : MessageSubType.values()[subTypeOrdinal];
        sender = in.readString();
        long tmpSentAt = in.readLong();
        sentAt = tmpSentAt == -1 ? null : new Date(tmpSentAt);
        final int statusOrdinal = in.readInt();
        status = statusOrdinal == -1 ? null : MessageStatus.values()[statusOrdinal];
        // readValue restores a null Boolean as null, which a primitive read could not do.
        autoInvitation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        text = in.readString();
        preview = in.readString();
        url = in.readString();
        filename = in.readString();
        icon = in.readString();
        size = (Long) in.readValue(Long.class.getClassLoader());
        // -1 marks a null map, while 0 yields an empty map, so null and empty stay distinct across
        // the round trip.
        final int mapSize = in.readInt();
        if (mapSize != -1) {
            // A HashMap does not keep the iteration order the written map had.
            attributes = new HashMap<>(mapSize);
            for (int i = 0; i < mapSize; i++) {
                final String key = in.readString();
                final String value = in.readString();
                attributes.put(key, value);
            }
        }

        target = in.readString();
        messageTarget = in.readString();
        messageId = (Long) in.readValue(Long.class.getClassLoader());
        attachmentIndex = (Long) in.readValue(Long.class.getClassLoader());
    }

    public Long getAttachmentIndex() {
        return attachmentIndex;
    }

    public void setAttachmentIndex(Long attachmentIndex) {
        this.attachmentIndex = attachmentIndex;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Accepts values of any type and stores each as text via String.valueOf, so 5L becomes "5" and
     * a null value becomes "null". The new LinkedHashMap keeps the source map's iteration order,
     * and a null argument clears the field.
     */
    public void setAttributes(Map<String, Object> attributes) {
        if (attributes != null) {
            this.attributes = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                this.attributes.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else {
            this.attributes = null;
        }
    }

    public Boolean isAutoInvitation() {
        return autoInvitation;
    }

    /**
     * Excluded from database mapping; an unset flag reads as false.
     */
    @Exclude
    public Boolean isAutoInvitationDefault() {
        return autoInvitation == null ? false : autoInvitation;
    }

    /**
     * Takes a primitive, so once set, the flag cannot be put back to null through this setter.
     */
    public void setAutoInvitation(boolean autoInvitation) {
        this.autoInvitation = autoInvitation;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getMessageTarget() {
        return messageTarget;
    }

    public void setMessageTarget(String messageTarget) {
        this.messageTarget = messageTarget;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Returns the Firebase server timestamp placeholder instead of the stored date, so each
     * database write asks the server to fill in its own time; the local value comes from
     * getSentAtDate.
     */
    public Object getSentAt() {
        return ServerValue.TIMESTAMP;
    }

    @Exclude
    public Date getSentAtDate() {
        return sentAt;
    }

    /**
     * Expects a Long count of milliseconds; a null or non-Long value makes the cast or the
     * unboxing throw.
     */
    public void setSentAt(Object sentAt) {
        this.sentAt = new Date((Long) sentAt);
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public MessageSubType getSubType() {
        return subType;
    }

    public void setSubType(MessageSubType subType) {
        this.subType = subType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null enums are written as -1, a value no ordinal can take since ordinals start at 0.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(subType == null ? -1 : subType.ordinal());
        dest.writeString(sender);
        // -1 stands for a null sentAt.
        dest.writeLong(sentAt != null ? sentAt.getTime() : -1);
        dest.writeInt(status == null ? -1 : status.ordinal());
        // writeValue records the value's type along with it, which lets readValue restore a null
        // boxed value.
        dest.writeValue(autoInvitation);
        dest.writeString(text);
        dest.writeString(preview);
        dest.writeString(url);
        dest.writeString(filename);
        dest.writeString(icon);
        dest.writeValue(size);
        // Writes the count first, then each key followed by its value, which the reader consumes
        // as pairs.
        if (attributes == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(attributes.size());
            for (Map.Entry<String, String> paramEntry : attributes.entrySet()) {
                dest.writeString(paramEntry.getKey());
                dest.writeString(paramEntry.getValue());
            }
        }

        dest.writeString(target);
        dest.writeString(messageTarget);
        dest.writeValue(messageId);
        dest.writeValue(attachmentIndex);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
