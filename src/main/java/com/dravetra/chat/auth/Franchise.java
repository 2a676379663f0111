/*
 * Describes one selectable franchise, filled from JSON with "logo_path" feeding logo, and passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * form a pair that must agree on field order.
 */
package com.dravetra.chat.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Franchise implements Parcelable {
    private final long id;
    private final String logo;
    private final String name;

    /**
     * Android calls this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<Franchise> CREATOR
            = new Parcelable.Creator<Franchise>() {
        @Override
        public Franchise createFromParcel(Parcel in) {
            return new Franchise(in);
        }

        @Override
        public Franchise[] newArray(int size) {
            return new Franchise[size];
        }
    };

    public Franchise(@JsonProperty("id") long id, @JsonProperty("logo_path") String logo, @JsonProperty("name") String name) {
        this.id = id;
        this.logo = logo;
        this.name = name;
    }

    /**
     * Reads id, logo and name in exactly the order writeToParcel writes them; changing the order
     * on one side only shifts every later read.
     */
    private Franchise(Parcel in) {
        id = in.readLong();
        logo = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Boxes the primitive id, so the result is never null.
     */
    public Long getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(logo);
        dest.writeString(name);
    }
}
