/*
 * Represents one series entry in two roles at once: a Room table row, where every field is a
 * column, and a Parcelable that can be handed between Android components. The same 25 fields flow
 * through both paths. Room or the setters fill them, writeToParcel flattens them in a fixed
 * sequence, and the Parcel constructor reads them back in that same sequence. Column names follow
 * the field names except for backdrop_path, which is stored as backdrop_image. Apart from the two
 * boolean flags defaulting to false, no field has a default or any validation.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class SeriesModel extends BaseModel implements Parcelable {

    /**
     * The uid is never generated here; callers must assign a distinct value before insert, or rows
     * collide on the key. It is also the first value written to a Parcel.
     */
    @PrimaryKey
    private long uid;
    /**
     * Stored as a long and parceled with writeLong, so values beyond int range survive both
     * storage and transfer.
     */
    @ColumnInfo
    private long connection_id;
    @ColumnInfo
    private String category_id;
    @ColumnInfo
    private String category_name;
    @ColumnInfo
    private long num;
    @ColumnInfo
    private String name;
    @ColumnInfo
    private String series_id;
    @ColumnInfo
    private String stream_icon;
    @ColumnInfo
    private String plot;
    @ColumnInfo
    private String cast;
    @ColumnInfo
    private String director;
    @ColumnInfo
    private String genre;
    @ColumnInfo
    private String releaseDate;
    @ColumnInfo
    private String last_modified;
    /**
     * Both ratings are ints and hold whole numbers only. Nothing here derives one from the other,
     * and each is stored and parceled on its own.
     */
    @ColumnInfo
    private int rating;
    @ColumnInfo
    private int rating_5based;
    /**
     * The Java field is backdrop_path but the column is backdrop_image. SQL written against the
     * table must use the column name, while the Parcel code works from the field.
     */
    @ColumnInfo(name = "backdrop_image")
    private String backdrop_path;
    @ColumnInfo
    private String youtube_trailer;
    @ColumnInfo
    private String episode_run_time;
    /**
     * Starts as false for objects built by the no-argument constructor. The Parcel constructor
     * overwrites it from the stream.
     */
    @ColumnInfo
    private boolean parental_control = false;
    @ColumnInfo
    private boolean favourite = false;
    /**
     * A stored count only; nothing here computes it from a list.
     */
    @ColumnInfo
    private int channel_count_per_group;
    @ColumnInfo
    private String epg_channel_id;
    @ColumnInfo
    private String user_agent;
    /**
     * A stored index that nothing here checks against a range. Callers must validate it before
     * using it to index a list.
     */
    @ColumnInfo
    private int default_category_index;


    public String getBackdrop_path() {
        return backdrop_path;
    }

    public String getCast() {
        return cast;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getChannel_count_per_group() {
        return channel_count_per_group;
    }

    public long getConnection_id() {
        return connection_id;
    }

    public int getDefault_category_index() {
        return default_category_index;
    }

    public String getDirector() {
        return director;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public String getEpisode_run_time() {
        return episode_run_time;
    }

    public String getGenre() {
        return genre;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getName() {
        return name;
    }

    public long getNum() {
        return num;
    }

    public String getPlot() {
        return plot;
    }

    public int getRating() {
        return rating;
    }

    public int getRating_5based() {
        return rating_5based;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public long getUid() {
        return uid;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isParental_control() {
        return parental_control;
    }

    public void setBackdrop_path(String backdrop_path) {
        this.backdrop_path = backdrop_path;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setChannel_count_per_group(int channel_count_per_group) {
        this.channel_count_per_group = channel_count_per_group;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public void setDefault_category_index(int default_category_index) {
        this.default_category_index = default_category_index;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public void setEpisode_run_time(String episode_run_time) {
        this.episode_run_time = episode_run_time;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public void setParental_control(boolean parental_control) {
        this.parental_control = parental_control;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRating_5based(int rating_5based) {
        this.rating_5based = rating_5based;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public void setYoutube_trailer(String youtube_trailer) {
        this.youtube_trailer = youtube_trailer;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 25 fields are written in a fixed order that the Parcel constructor repeats.
        // Inserting a field here requires a read at the same position there.
        dest.writeLong(this.uid);
        dest.writeLong(this.connection_id);
        dest.writeString(this.category_id);
        dest.writeString(this.category_name);
        dest.writeLong(this.num);
        dest.writeString(this.name);
        dest.writeString(this.series_id);
        dest.writeString(this.stream_icon);
        dest.writeString(this.plot);
        dest.writeString(this.cast);
        dest.writeString(this.director);
        dest.writeString(this.genre);
        dest.writeString(this.releaseDate);
        dest.writeString(this.last_modified);
        dest.writeInt(this.rating);
        dest.writeInt(this.rating_5based);
        dest.writeString(this.backdrop_path);
        dest.writeString(this.youtube_trailer);
        dest.writeString(this.episode_run_time);
        // Each boolean goes out as one byte, 1 for true and 0 for false. For example, favourite
        // set to true writes 1.
        dest.writeByte(this.parental_control ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favourite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.channel_count_per_group);
        dest.writeString(this.epg_channel_id);
        dest.writeString(this.user_agent);
        dest.writeInt(this.default_category_index);
    }

    /**
     * Leaves strings null, numbers 0 and both flags false, for code that fills the object through
     * the setters.
     */
    public SeriesModel() {
    }

    /**
     * Reads the 25 values in writeToParcel's order. Each read consumes bytes, so one missing or
     * extra read misaligns every field after it.
     */
    public SeriesModel(Parcel in) {
        this.uid = in.readLong();
        this.connection_id = in.readLong();
        this.category_id = in.readString();
        this.category_name = in.readString();
        this.num = in.readLong();
        this.name = in.readString();
        this.series_id = in.readString();
        this.stream_icon = in.readString();
        this.plot = in.readString();
        this.cast = in.readString();
        this.director = in.readString();
        this.genre = in.readString();
        this.releaseDate = in.readString();
        this.last_modified = in.readString();
        this.rating = in.readInt();
        this.rating_5based = in.readInt();
        this.backdrop_path = in.readString();
        this.youtube_trailer = in.readString();
        this.episode_run_time = in.readString();
        // Mirrors the byte encoding: the test != 0 turns 1 back into true and 0 into false.
        this.parental_control = in.readByte() != 0;
        this.favourite = in.readByte() != 0;
        this.channel_count_per_group = in.readInt();
        this.epg_channel_id = in.readString();
        this.user_agent = in.readString();
        this.default_category_index = in.readInt();
    }

    /**
     * The platform looks up this name to rebuild SeriesModel objects and to allocate arrays of
     * them.
     */
    public static final Parcelable.Creator<SeriesModel> CREATOR = new Parcelable.Creator<SeriesModel>() {
        @Override
        public SeriesModel createFromParcel(Parcel source) {
            return new SeriesModel(source);
        }

        @Override
        public SeriesModel[] newArray(int size) {
            return new SeriesModel[size];
        }
    };
}
