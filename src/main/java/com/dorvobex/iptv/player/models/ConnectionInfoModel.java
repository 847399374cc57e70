/*
 * Stores one saved portal login as a Room row and carries it between components as a Parcelable.
 * writeToParcel and the Parcel constructor move the twelve persisted columns in one fixed
 * sequence, and CREATOR rebuilds the object from that stream. The transient user_agent has a
 * getter only and is left out of both the table and the parcel.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room row for one saved portal connection (login), also passed as the "connectionInfoModel"
 * intent extra.
 */
@Entity
public class ConnectionInfoModel implements Parcelable {

    /**
     * uid is 0 until Room assigns it on insert. It is parcelled too, so a rebuilt copy still
     * refers to the same row.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;

    @ColumnInfo
    private String friendly_name;

    @ColumnInfo
    private String type;

    @ColumnInfo
    private String domain_url;

    @ColumnInfo
    private String username;

    @ColumnInfo
    private String password;

    @ColumnInfo
    private String epg_mode;

    /**
     * The EPG offset is kept as text, so any parsing is left to the code that reads it.
     */
    @ColumnInfo
    private String epg_offset;

    @ColumnInfo
    private String group_channel_numbering;

    @ColumnInfo
    private boolean online;

    @ColumnInfo
    private long expire_date;

    @ColumnInfo
    private long last_update;

    // The user agent that the connection's streams are asked with; no login here sets one.
    @Ignore
    private String user_agent;

    /**
     * Empty constructor; the fields are then filled through the setters.
     */
    public ConnectionInfoModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getFriendly_name() {
        return friendly_name;
    }

    public void setFriendly_name(String friendly_name) {
        this.friendly_name = friendly_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDomain_url() {
        return domain_url;
    }

    public void setDomain_url(String domain_url) {
        this.domain_url = domain_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEpg_mode() {
        return epg_mode;
    }

    public void setEpg_mode(String epg_mode) {
        this.epg_mode = epg_mode;
    }

    public String getEpg_offset() {
        return epg_offset;
    }

    public void setEpg_offset(String epg_offset) {
        this.epg_offset = epg_offset;
    }

    public String getGroup_channel_numbering() {
        return group_channel_numbering;
    }

    public void setGroup_channel_numbering(String group_channel_numbering) {
        this.group_channel_numbering = group_channel_numbering;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(long expire_date) {
        this.expire_date = expire_date;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public String getUser_agent() {
        return user_agent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order must match the Parcel constructor.
        parcel.writeLong(uid);
        // writeString takes null and readString gives it back as null, so unset text columns
        // survive the round trip.
        parcel.writeString(friendly_name);
        parcel.writeString(type);
        parcel.writeString(domain_url);
        parcel.writeString(username);
        parcel.writeString(password);
        parcel.writeString(epg_mode);
        parcel.writeString(epg_offset);
        parcel.writeString(group_channel_numbering);
        // online goes as one byte, 1 for true and 0 for false; the constructor treats any nonzero
        // byte as true.
        parcel.writeByte((byte) (online ? 1 : 0));
        parcel.writeLong(expire_date);
        parcel.writeLong(last_update);
    }

    /**
     * Android reads this static field to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<ConnectionInfoModel> CREATOR = new Creator<ConnectionInfoModel>() {
        @Override
        public ConnectionInfoModel createFromParcel(Parcel in) {
            return new ConnectionInfoModel(in);
        }

        @Override
        public ConnectionInfoModel[] newArray(int size) {
            return new ConnectionInfoModel[size];
        }
    };

    /**
     * Reads the values back in writeToParcel's sequence. user_agent is not in the parcel, so it
     * stays null here.
     */
    public ConnectionInfoModel(Parcel in) {
        uid = in.readLong();
        friendly_name = in.readString();
        type = in.readString();
        domain_url = in.readString();
        username = in.readString();
        password = in.readString();
        epg_mode = in.readString();
        epg_offset = in.readString();
        group_channel_numbering = in.readString();
        online = in.readByte() != 0;
        expire_date = in.readLong();
        last_update = in.readLong();
    }
}
