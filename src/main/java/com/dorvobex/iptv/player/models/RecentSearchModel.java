/*
 * Room entity recording one stream as a stream_id and stream_type pair, together with a
 * connection_id, under a uid the caller assigns.
 */
package com.dorvobex.iptv.player.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class RecentSearchModel  {

/**
 * The uid is not generated. It must be set before insert, and a repeated uid clashes with the
 * existing row.
 */
@PrimaryKey
    private long uid;
@ColumnInfo
    private String stream_id;
@ColumnInfo
    private String stream_type;
@ColumnInfo
    private long connection_id;

    public long getConnection_id() {
        return connection_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_type() {
        return stream_type;
    }

    public long getUid() {
        return uid;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
