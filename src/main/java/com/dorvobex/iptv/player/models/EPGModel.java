/*
 * Stores one programme guide entry as a Room entity: a uid primary key, the owning connection id,
 * title, description, the guide channel id, and start and end times as longs. The selected flag is
 * marked @Ignore, so Room neither stores nor loads it, yet it still travels through writeToParcel
 * and the Parcel constructor. isCurrent compares the stored times with System.currentTimeMillis,
 * so start_time and end_time have to be epoch milliseconds for its answer to mean anything.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class EPGModel implements Parcelable {

    /**
     * Room does not generate this key because autoGenerate is not set, so callers supply it
     * through setUid before inserting.
     */
    @PrimaryKey
    private long uid;

    @ColumnInfo
    private long connection_id;

    @ColumnInfo
    private String programme_title;

    @ColumnInfo
    private String programme_desc;

    @ColumnInfo
    private String epg_channel_id;

    @ColumnInfo
    private long start_time;

    @ColumnInfo
    private long end_time;

    /**
     * Only in memory and in parcels, so a freshly loaded entity always starts with selected false.
     */
    @Ignore
    private boolean selected;

    public EPGModel() {
    }

    //Setters
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public void setProgramme_title(String programme_title) {
        this.programme_title = programme_title;
    }

    public void setProgramme_desc(String programme_desc) {
        this.programme_desc = programme_desc;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    //Getters
    public long getUid() {
        return uid;
    }

    public long getConnection_id() {
        return connection_id;
    }

    public String getProgramme_title() {
        return programme_title;
    }

    public String getProgramme_desc() {
        return programme_desc;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True when the current wall-clock time falls within this programme's
     * start/end window, both ends inclusive.
     */
    public boolean isCurrent() {
        // Both ends count as current. For example, with start_time 1000 and end_time 2000, now
        // values of 1000 and 2000 give true and 2001 gives false.
        long now = System.currentTimeMillis();
        return now >= start_time && now <= end_time;
    }

    @Override
    public String toString() {
        // selected is left out of this text even though it is written to the parcel.
        return "EPGModel{" +
                "uid=" + uid +
                ", connection_id=" + connection_id +
                ", programme_title='" + programme_title + '\'' +
                ", programme_desc='" + programme_desc + '\'' +
                ", epg_channel_id='" + epg_channel_id + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // selected goes out as a single byte, 1 or 0, and the Parcel constructor treats any
        // nonzero byte as true. The order of these writes must match the reads in the Parcel
        // constructor.
        parcel.writeLong(uid);
        parcel.writeLong(connection_id);
        parcel.writeString(programme_title);
        parcel.writeString(programme_desc);
        parcel.writeString(epg_channel_id);
        parcel.writeLong(start_time);
        parcel.writeLong(end_time);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<EPGModel> CREATOR = new Creator<EPGModel>() {
        @Override
        public EPGModel createFromParcel(Parcel in) {
            return new EPGModel(in);
        }

        @Override
        public EPGModel[] newArray(int size) {
            return new EPGModel[size];
        }
    };

    public EPGModel(Parcel in) {
        uid = in.readLong();
        connection_id = in.readLong();
        programme_title = in.readString();
        programme_desc = in.readString();
        epg_channel_id = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        selected = in.readByte() != 0;
    }
}
