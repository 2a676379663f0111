/*
 * Represents a chat conversation record that Firebase and Jackson map through its bean properties
 * and that travels between Android components as a Parcel, with the last ChatMessage nested
 * inside. Dates are held as Date objects but exposed to the database as millisecond longs through
 * getCreatedAt, getStartedAt and their setters, while the Date accessors are excluded from
 * mapping. writeToParcel and the Parcel constructor must keep the same field order, marking null
 * enums, dates and maps with -1. compareTo orders conversations for a list: unread ones first,
 * oldest last message first among them, then read ones with the newest last message first.
 */
package com.dravetra.chat.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
@JsonIgnoreProperties(ignoreUnknown = true)
public class Conversation implements Parcelable {

    private Long siteId;
    private Long apiId;
    private Long widgetId;
    private String visitor;
    private String robot;
    private List<String> operators;
    /**
     * A primitive, so it starts at 0 and hasUnread is false until a count is set.
     */
    private int unreadCount;
    private Date createdAt;
    private Date startedAt;
    private Map<String, MessageType> userActivity;
    private Map<String, String> userText;
    private boolean visitorBlocked;
    private ChatMessage lastMessage;

    private boolean noAnswerRequired;

    private ConversationStatus status;

    public Conversation() {
    }

    /**
     * createdAt and startedAt are wrapped in new Dates; unreadCount is unboxed, so a null Integer
     * throws NullPointerException.
     */
    public Conversation(Long siteId, Long apiId, Long widgetId, String visitor, String robot, List<String> operators, long createdAt,
            long startedAt, Map<String, MessageType> userActivity, Map<String, String> userText, boolean noAnswerRequired,
            Integer unreadCount, ConversationStatus status, boolean visitorBlocked, ChatMessage lastMessage) {
        this.siteId = siteId;
        this.apiId = apiId;
        this.widgetId = widgetId;
        this.visitor = visitor;
        this.robot = robot;
        this.operators = operators;
        this.startedAt = new Date(startedAt);
        this.createdAt = new Date(createdAt);
        this.userActivity = userActivity;
        this.userText = userText;
        this.noAnswerRequired = noAnswerRequired;
        this.unreadCount = unreadCount;
        this.status = status;
        this.lastMessage = lastMessage;
        this.visitorBlocked = visitorBlocked;
    }

    /**
     * Mirror of writeToParcel; the read order must match the write order exactly.
     */
    protected Conversation(Parcel in) {
        siteId = (Long) in.readValue(Long.class.getClassLoader());
        apiId = (Long) in.readValue(Long.class.getClassLoader());
        widgetId = (Long) in.readValue(Long.class.getClassLoader());
        visitor = in.readString();
        robot = in.readString();
        // createStringArrayList returns null when writeStringList was given a null list.
        operators = in.createStringArrayList();
        long tmpCreated = in.readLong();
        createdAt = tmpCreated == -1 ? null : new Date(tmpCreated);
        long tmpStarted = in.readLong();
        startedAt = tmpStarted == -1 ? null : new Date(tmpStarted);
        final int activityMapSize = in.readInt();
        // Only positive sizes build a map, so both a null map (-1) and an empty map (0) come back
        // as null.
        if (activityMapSize > 0) {
            userActivity = new LinkedHashMap<>(activityMapSize);
            for (int i = 0; i < activityMapSize; i++) {
                final String key = in.readString();
                final int ordinal = in.readInt();
                // -1 marks an entry whose MessageType was null.
                final MessageType value = ordinal == -1 ? null : MessageType.values()[ordinal];
                userActivity.put(key, value);
            }
        }
        final int textMapSize = in.readInt();
        if (textMapSize > 0) {
            userText = new LinkedHashMap<>(textMapSize);
            for (int i = 0; i < textMapSize; i++) {
                final String key = in.readString();
                final String value = in.readString();
                userText.put(key, value);
            }
        }
        // Booleans travel as single bytes, nonzero meaning true.
        noAnswerRequired = in.readByte() != 0;
        final int statusOrdinal = in.readInt();
        status = statusOrdinal == -1 ? null : ConversationStatus.values()[statusOrdinal];
        visitorBlocked = in.readByte() != 0;
        // The nested ChatMessage is rebuilt through its own CREATOR; readParcelable returns null
        // if null was written.
        lastMessage = in.readParcelable(ChatMessage.class.getClassLoader());
    }

    /**
     * Excluded from database mapping so that the millisecond getter and setter own the createdAt
     * key.
     */
    @Exclude
    public Date getCreatedAtDate() {
        return createdAt;
    }

    @Exclude
    public void setCreatedAtDate(Date dateTime) {
        createdAt = dateTime;
    }

    @Exclude
    public Date getStartedAtDate() {
        return startedAt;
    }

    @Exclude
    public void setStartedAtDate(Date dateTime) {
        startedAt = dateTime;
    }

    /**
     * Requires createdAt to be set; a null date throws NullPointerException here, whereas
     * getStartedAt reports 0.
     */
    public long getCreatedAt() {
        return createdAt.getTime();
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = new Date(createdAt);
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = new Date(startedAt);
    }

    public Long getApiId() {
        return apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }

    public ChatMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public String getRobot() {
        return robot;
    }

    public void setRobot(String robot) {
        this.robot = robot;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    /**
     * Returns 0 when no start date is set.
     */
    public long getStartedAt() {
        return startedAt == null ? 0 : startedAt.getTime();
    }

    public ConversationStatus getStatus() {
        return status;
    }

    public void setStatus(ConversationStatus status) {
        this.status = status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Map<String, MessageType> getUserActivity() {
        return userActivity;
    }

    public void setUserActivity(Map<String, MessageType> userActivity) {
        this.userActivity = userActivity;
    }

    public Map<String, String> getUserText() {
        return userText;
    }

    public void setUserText(Map<String, String> userText) {
        this.userText = userText;
    }

    public String getVisitor() {
        return visitor;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    public Long getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(Long widgetId) {
        this.widgetId = widgetId;
    }

    @Exclude
    public boolean hasUnread() {
        return unreadCount > 0;
    }

    public boolean isNoAnswerRequired() {
        return noAnswerRequired;
    }

    public void setNoAnswerRequired(boolean noAnswerRequired) {
        this.noAnswerRequired = noAnswerRequired;
    }

    /**
     * Returns a negative number when this conversation should come first. Unread status is checked
     * first: with this at 3 unread and another at 0, 0 - 3 = -3 puts this first. When both are
     * unread or both are read, the last message times decide, with a missing message or date
     * counting as -1.
     */
    @Exclude
    public int compareTo(Conversation another) {
        if (hasUnread() != another.hasUnread()) {
            return another.unreadCount - unreadCount;
        }
        long first = (lastMessage != null && lastMessage.getSentAtDate() != null ? lastMessage.getSentAtDate().getTime() : -1);
        long second = (another.lastMessage != null && another.lastMessage.getSentAtDate() != null ? another.lastMessage.getSentAtDate().getTime() : -1);
        // Among unread conversations, a last message at 1000 sorts before one at 2000, and a
        // conversation with no message time (-1) sorts before both.
        if (hasUnread()) {
            //earlier - higher
            return Long.compare(first, second);
        }

        //later - higher
        return Long.compare(second, first);
    }

    public boolean isVisitorBlocked() {
        return visitorBlocked;
    }

    public void setVisitorBlocked(boolean blocked) {
        visitorBlocked = blocked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(siteId);
        dest.writeValue(apiId);
        dest.writeValue(widgetId);
        dest.writeString(visitor);
        dest.writeString(robot);
        dest.writeStringList(operators);
        // -1 stands for a null date.
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeLong(startedAt != null ? startedAt.getTime() : -1);

        // -1 marks a null map; each entry is written as its key followed by the value's ordinal,
        // or -1 for a null value.
        if (userActivity == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(userActivity.size());
            for (Map.Entry<String, MessageType> messageTypeEntry : userActivity.entrySet()) {
                dest.writeString(messageTypeEntry.getKey());
                dest.writeInt(messageTypeEntry.getValue() == null ? -1 : messageTypeEntry.getValue().ordinal());
            }
        }

        if (userText == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(userText.size());
            for (Map.Entry<String, String> stringEntry : userText.entrySet()) {
                dest.writeString(stringEntry.getKey());
                dest.writeString(stringEntry.getValue());
            }
        }

        dest.writeByte((byte) (noAnswerRequired ? 1 : 0));
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeByte((byte) (visitorBlocked ? 1 : 0));
        // The parcel flags are forwarded so the nested message is written under the same flags.
        dest.writeParcelable(lastMessage, flags);
    }

    @Override
    @Exclude
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

}
