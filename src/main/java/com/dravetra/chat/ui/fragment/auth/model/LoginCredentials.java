/*
 * Holds the form's email and password. writeToParcel writes both strings, and CREATOR reads them
 * back in the same order, so a restored instance gets both fields.
 */
package com.dravetra.chat.ui.fragment.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The login form's fields, bound two-way to its inputs and kept across restarts of the screen.
 */
public class LoginCredentials implements Parcelable {
    public String email;
    public String password;

    /**
     * Reads email, then password, which is the order writeToParcel writes them in; changing either
     * method means changing both.
     */
    public static final Parcelable.Creator<LoginCredentials> CREATOR = new Parcelable.Creator<LoginCredentials>() {
        @Override
        public LoginCredentials createFromParcel(Parcel in) {
            LoginCredentials credentials = new LoginCredentials();
            credentials.email = in.readString();
            credentials.password = in.readString();
            return credentials;
        }

        @Override
        public LoginCredentials[] newArray(int size) {
            return new LoginCredentials[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also takes null, so an empty field comes back as null.
        dest.writeString(email);
        dest.writeString(password);
    }
}
