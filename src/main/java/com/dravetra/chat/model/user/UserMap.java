/*
 * Parcelable wrapper around a map of chat users with string keys, so the whole map can move
 * between Android components. writeToParcel records the entry count, then each key followed by its
 * ChatUser, and the Parcel constructor reads them back in that order into a new HashMap.
 */
package com.dravetra.chat.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class UserMap implements Parcelable {
    private Map<String, ChatUser> users;

    public UserMap(Map<String, ChatUser> users) {
        this.users = users;
    }

    public Map<String, ChatUser> getUsers() {
        return users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // users must be non-null when writing, because the count comes straight from size() and
        // there is no null marker.
        dest.writeInt(users.size());
        for (Map.Entry<String, ChatUser> entry : users.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    protected UserMap(Parcel in) {
        int size = in.readInt();
        users = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            users.put(in.readString(), in.readParcelable(ChatUser.class.getClassLoader()));
        }
    }

    public static final Parcelable.Creator<UserMap> CREATOR = new Parcelable.Creator<UserMap>() {
        @Override
        public UserMap createFromParcel(Parcel source) {
            return new UserMap(source);
        }

        @Override
        public UserMap[] newArray(int size) {
            return new UserMap[size];
        }
    };
}
