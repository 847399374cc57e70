/*
 * Room entity for one history entry: which stream of which connection was watched, optionally
 * which episode, and the position to resume from.
 */
package com.dorvobex.iptv.player.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row for one watched item of a connection, with the resume position in milliseconds.
 * stream_id and stream_type are also read and written as fields.
 */
@Entity
public class HistoryModel {

    /**
     * uid is 0 until Room assigns it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;

    @ColumnInfo
    private long connection_id;

    /**
     * The field is public, so callers may set it directly or through setStream_id; both reach the
     * same column.
     */
    @ColumnInfo
    public String stream_id;

    @ColumnInfo
    public String stream_type;

    @ColumnInfo
    private String episode_id;

    /**
     * The value is in milliseconds, so 90000 resumes playback 1 minute 30 seconds in.
     */
    @ColumnInfo
    private long resume_time;

    /**
     * Empty constructor; the fields are then filled through the setters.
     */
    public HistoryModel() {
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

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public long getResume_time() {
        return resume_time;
    }

    public void setResume_time(long resume_time) {
        this.resume_time = resume_time;
    }
}
