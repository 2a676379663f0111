/*
 * Holds the display name and photo a user shows under one widget, and carries them through a
 * Parcel. The two strings are written and read in the same order.
 */
package com.dravetra.chat.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The name and photo a user shows under one widget (ChatUser.aliases, keyed by widget id).
 */
public class UserAlias implements Parcelable {
    private String name;
    private String photo;

    /**
     * Required by Parcelable. createFromParcel goes through the private Parcel constructor.
     */
    public static final Parcelable.Creator<UserAlias> CREATOR = new Parcelable.Creator<UserAlias>() {
        @Override
        public UserAlias createFromParcel(Parcel in) {
            return new UserAlias(in);
        }

        @Override
        public UserAlias[] newArray(int size) {
            return new UserAlias[size];
        }
    };

    public UserAlias() {
    }

    /**
     * Reads in the order that writeToParcel writes, name and then photo. Changing one order
     * without the other swaps the two values.
     */
    private UserAlias(Parcel in) {
        name = in.readString();
        photo = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public int describeContents() {
        // 0, because the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an alias without a photo comes back from the Parcel with a
        // null photo.
        dest.writeString(name);
        dest.writeString(photo);
    }
}
