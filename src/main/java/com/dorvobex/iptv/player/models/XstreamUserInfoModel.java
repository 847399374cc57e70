/*
 * Stores one connection's account info as a Room entity. Room builds the row through the
 * no-argument constructor and the setter for each private column. Every account value stays a
 * string, so any number or date in it is parsed by whoever reads it.
 */
package com.dorvobex.iptv.player.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row holding the portal account info of one connection, as the portal returns it (text values).
 */
@Entity
public class XstreamUserInfoModel {

    /**
     * Room assigns a new id on insert while this is 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;

    /**
     * Links the row to its connection; the key is uid rather than connection_id, so this class
     * does not keep it to one row per connection.
     */
    @ColumnInfo
    private long connection_id;

    @ColumnInfo
    private String user_name;

    @ColumnInfo
    private String account_status;

    /**
     * Kept as text; its format is neither checked nor converted here.
     */
    @ColumnInfo
    private String expiry_date;

    @ColumnInfo
    private String is_trial;

    /**
     * Active and max connections are both text, so comparing them needs parsing first: as strings,
     * "10" sorts before "9".
     */
    @ColumnInfo
    private String active_connection;

    @ColumnInfo
    private String created_at;

    @ColumnInfo
    private String max_connection;

    @ColumnInfo
    private String timezone;

    /** The stream formats the portal allows, comma-separated ("m3u8,ts"). */
    @ColumnInfo
    private String allowed_output_formats;

    public XstreamUserInfoModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAccount_status() {
        return account_status;
    }

    public void setAccount_status(String account_status) {
        this.account_status = account_status;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getIs_trial() {
        return is_trial;
    }

    public void setIs_trial(String is_trial) {
        this.is_trial = is_trial;
    }

    public String getActive_connection() {
        return active_connection;
    }

    public void setActive_connection(String active_connection) {
        this.active_connection = active_connection;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMax_connection() {
        return max_connection;
    }

    public void setMax_connection(String max_connection) {
        this.max_connection = max_connection;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Returns the raw comma-separated text, so splitting "m3u8,ts" on commas gives m3u8 and ts.
     * The value is null until set.
     */
    public String getAllowed_output_formats() {
        return allowed_output_formats;
    }

    public void setAllowed_output_formats(String allowed_output_formats) {
        this.allowed_output_formats = allowed_output_formats;
    }
}
