/*
 * Holds one catch-up programme entry: its identifiers, title, language, start and end values,
 * description, channel details, timestamps, stream id and two int flags, all set through plain
 * setters and read back through getters. Instances can move between Android components as a
 * Parcelable. writeToParcel flattens every field in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Times are kept as strings exactly
 * as set, and nothing here parses or checks them.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CatchupShowModel extends BaseModel implements Parcelable {

    /**
     * Every field is package-private with no initial value, so the strings stay null and the
     * numbers stay zero until a setter or the Parcel constructor fills them.
     */
    String id;
    String epg_id;
    String programTitle;
    String lang;
    String start;
    String end;
    String description;
    String channel_id;
    String channel_name;
    String channel_icon;
    String start_timestamp;
    String stop_timestamp;
    String stream_id;
    /**
     * Reached only through getUserPlaylistPrimaryKey and setUserPlaylistPrimaryKey, not through
     * accessors named after the field, and it is the first value written to the parcel.
     */
    long connectionId;
    /**
     * Both flags are stored as plain ints exactly as set, and nothing here limits them to 0 or 1
     * or turns them into booleans.
     */
    int now_playing;
    int has_archive;

    public CatchupShowModel() {
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd() {
        return end;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public int getHas_archive() {
        return has_archive;
    }

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public int getNow_playing() {
        return now_playing;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getStart() {
        return start;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public String getStream_id() {
        return stream_id;
    }

    /**
     * Returns connectionId, so a rename of the field or of this accessor pair has to be searched
     * under both names.
     */
    public long getUserPlaylistPrimaryKey() {
        return connectionId;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public void setHas_archive(int has_archive) {
        this.has_archive = has_archive;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNow_playing(int now_playing) {
        this.now_playing = now_playing;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setStop_timestamp(String stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setUserPlaylistPrimaryKey(long connectionId) {
        this.connectionId = connectionId;
    }

    @Override
    public String toString() {
        // Lists every field with connectionId first and string values in single quotes. A string
        // that was never set prints as the word null inside the quotes.
        return "CatchupShowModel{" +
                "connectionId=" + connectionId +
                ", id='" + id + '\'' +
                ", epg_id='" + epg_id + '\'' +
                ", programTitle='" + programTitle + '\'' +
                ", lang='" + lang + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", description='" + description + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", channel_icon='" + channel_icon + '\'' +
                ", start_timestamp='" + start_timestamp + '\'' +
                ", stop_timestamp='" + stop_timestamp + '\'' +
                ", stream_id='" + stream_id + '\'' +
                ", now_playing=" + now_playing +
                ", has_archive=" + has_archive +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // These writes define the parcel layout: connectionId, then the thirteen strings, then
        // now_playing and has_archive. Any field added, removed or moved here must change
        // identically in the Parcel constructor, or every later read lands in the wrong field.
        parcel.writeLong(connectionId);
        parcel.writeString(id);
        parcel.writeString(epg_id);
        parcel.writeString(programTitle);
        parcel.writeString(lang);
        parcel.writeString(start);
        parcel.writeString(end);
        parcel.writeString(description);
        parcel.writeString(channel_id);
        parcel.writeString(channel_name);
        parcel.writeString(channel_icon);
        parcel.writeString(start_timestamp);
        parcel.writeString(stop_timestamp);
        parcel.writeString(stream_id);
        parcel.writeInt(now_playing);
        parcel.writeInt(has_archive);
    }

    /**
     * Android finds this static field by name to rebuild instances. newArray only allocates an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<CatchupShowModel> CREATOR = new Creator<CatchupShowModel>() {
        @Override
        public CatchupShowModel createFromParcel(Parcel in) {
            return new CatchupShowModel(in);
        }

        @Override
        public CatchupShowModel[] newArray(int size) {
            return new CatchupShowModel[size];
        }
    };

    public CatchupShowModel(Parcel in) {
        // Reads must follow exactly the order writeToParcel writes. writeString and readString
        // carry null through, so unset strings come back as null.
        connectionId = in.readLong();
        id = in.readString();
        epg_id = in.readString();
        programTitle = in.readString();
        lang = in.readString();
        start = in.readString();
        end = in.readString();
        description = in.readString();
        channel_id = in.readString();
        channel_name = in.readString();
        channel_icon = in.readString();
        start_timestamp = in.readString();
        stop_timestamp = in.readString();
        stream_id = in.readString();
        now_playing = in.readInt();
        has_archive = in.readInt();
    }
}
