/*
 * Room entity for one CDN entry tied to a stream by stream_id. Room reaches its private columns
 * through the plain getters and setters.
 */
package com.dorvobex.iptv.player.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row for one CDN entry of a stream.
 */
@Entity
public class CdnModel {

    /**
     * With autoGenerate, a uid of 0 on a new object lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;

    @ColumnInfo
    private String stream_id;

    @ColumnInfo
    private String type;

    @ColumnInfo
    private String server_id;

    @ColumnInfo
    private String protocol;

    @ColumnInfo
    private String prefix;

    @ColumnInfo
    private String domain;

    @ColumnInfo
    private String appname;

    /**
     * Empty constructor; the fields are then filled through the setters.
     */
    public CdnModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}
