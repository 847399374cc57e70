/*
 * Describes one scheduled recording as a Room entity. Room builds its table from the annotated
 * fields and creates, fills and reads rows through the no-argument constructor and the getter and
 * setter pairs, which it needs because every field is private.
 */
package com.dorvobex.iptv.player.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row for one scheduled recording of a programme on a channel; times are epoch milliseconds.
 */
@Entity
public class RecordingScheduleModel extends BaseModel {

    /**
     * Left at 0 before insert so Room treats it as unset and assigns a new id.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;

    /**
     * Ties the schedule to one saved connection; Room declares no foreign key here, so the id is
     * not checked against any other table.
     */
    @ColumnInfo
    private long connection_id;

    @ColumnInfo
    private String channelName;

    @ColumnInfo
    private String showName;

    @ColumnInfo
    private String url;

    @ColumnInfo
    private long startTime;

    @ColumnInfo
    private long endTime;

    /**
     * Free text; this class does not limit it to any set of values.
     */
    @ColumnInfo
    private String status;

    public RecordingScheduleModel() {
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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
