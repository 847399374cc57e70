/*
 * Holds one live channel or category entry, both as a Room row in one shared table and as a
 * Parcelable. All twenty-one fields, user_agent included, go out through writeToParcel and come
 * back through the Parcel constructor in the same sequence, and CREATOR is how Android rebuilds
 * the object. It extends BaseModel, whose LUID constant names the epg_channel_id column declared
 * here, so the EPG join works on these rows.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row for one live channel or category, also passed as a Parcelable (LiveChannelWithEpgModel
 * writes it as a parcelable). Column names follow the LiveChannelDaoImpl SQL.
 */
@Entity
public class LiveChannelModel extends BaseModel implements Parcelable {

    /**
     * uid is 0 until Room assigns it on insert. It is parcelled, so a rebuilt copy keeps pointing
     * at the same row.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;

    /**
     * connection_id ties the row to one saved connection.
     */
    @ColumnInfo
    private long connection_id;

    /**
     * category_id and category_name place a channel in its category.
     */
    @ColumnInfo
    private String category_id;

    @ColumnInfo
    private String category_name;

    @ColumnInfo
    private long num;

    @ColumnInfo
    private String name;

    @ColumnInfo
    private String stream_type;

    @ColumnInfo
    private String stream_id;

    @ColumnInfo
    private String stream_icon;

    /**
     * This field's name must stay equal to BaseModel.LUID, the column that EPG rows are joined on;
     * renaming it breaks that join.
     */
    @ColumnInfo
    private String epg_channel_id;

    /**
     * Unlike the user_agent of ConnectionInfoModel, this one is a stored column and travels in the
     * parcel.
     */
    @ColumnInfo
    private String user_agent;

    @ColumnInfo
    private String added;

    @ColumnInfo
    private String custom_sid;

    /**
     * tv_archive and tv_archive_duration are kept as text, so any numeric use must parse them.
     */
    @ColumnInfo
    private String tv_archive;

    @ColumnInfo
    private String direct_source;

    @ColumnInfo
    private String tv_archive_duration;

    @ColumnInfo
    private boolean parental_control;

    /**
     * favourite and parental_control are stored on each channel row, so every row carries its own
     * flags.
     */
    @ColumnInfo
    private boolean favourite;

    @ColumnInfo
    private int channel_count_per_group;

    @ColumnInfo
    private int default_category_index;

    @ColumnInfo
    private boolean set_as_default;

    /**
     * Empty constructor; the fields are then filled through the setters.
     */
    public LiveChannelModel() {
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getCustom_sid() {
        return custom_sid;
    }

    public void setCustom_sid(String custom_sid) {
        this.custom_sid = custom_sid;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(String tv_archive) {
        this.tv_archive = tv_archive;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
    }

    public String getTv_archive_duration() {
        return tv_archive_duration;
    }

    public void setTv_archive_duration(String tv_archive_duration) {
        this.tv_archive_duration = tv_archive_duration;
    }

    public boolean isParental_control() {
        return parental_control;
    }

    public void setParental_control(boolean parental_control) {
        this.parental_control = parental_control;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public int getChannel_count_per_group() {
        return channel_count_per_group;
    }

    public void setChannel_count_per_group(int channel_count_per_group) {
        this.channel_count_per_group = channel_count_per_group;
    }

    public int getDefault_category_index() {
        return default_category_index;
    }

    public void setDefault_category_index(int default_category_index) {
        this.default_category_index = default_category_index;
    }

    public boolean isSet_as_default() {
        return set_as_default;
    }

    public void setSet_as_default(boolean set_as_default) {
        this.set_as_default = set_as_default;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order must match the Parcel constructor.
        parcel.writeLong(uid);
        parcel.writeLong(connection_id);
        // Null strings survive the round trip: writeString accepts null and readString returns it
        // as null.
        parcel.writeString(category_id);
        parcel.writeString(category_name);
        parcel.writeLong(num);
        parcel.writeString(name);
        parcel.writeString(stream_type);
        parcel.writeString(stream_id);
        parcel.writeString(stream_icon);
        parcel.writeString(epg_channel_id);
        parcel.writeString(user_agent);
        parcel.writeString(added);
        parcel.writeString(custom_sid);
        parcel.writeString(tv_archive);
        parcel.writeString(direct_source);
        parcel.writeString(tv_archive_duration);
        // Each boolean goes as one byte, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        parcel.writeByte((byte) (parental_control ? 1 : 0));
        parcel.writeByte((byte) (favourite ? 1 : 0));
        // These ints are written with writeInt and must be read back with readInt at the same
        // point. A longer or shorter read shifts every later field.
        parcel.writeInt(channel_count_per_group);
        parcel.writeInt(default_category_index);
        parcel.writeByte((byte) (set_as_default ? 1 : 0));
    }

    /**
     * Android reads this static field to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<LiveChannelModel> CREATOR = new Creator<LiveChannelModel>() {
        @Override
        public LiveChannelModel createFromParcel(Parcel in) {
            return new LiveChannelModel(in);
        }

        @Override
        public LiveChannelModel[] newArray(int size) {
            return new LiveChannelModel[size];
        }
    };

    /**
     * Restores the fields in writeToParcel's sequence, so a new field must be added at the same
     * point in both methods.
     */
    public LiveChannelModel(Parcel in) {
        uid = in.readLong();
        connection_id = in.readLong();
        category_id = in.readString();
        category_name = in.readString();
        // num is read with readLong to match the writeLong above; mixing int and long reads would
        // misalign the rest of the parcel.
        num = in.readLong();
        name = in.readString();
        stream_type = in.readString();
        stream_id = in.readString();
        stream_icon = in.readString();
        epg_channel_id = in.readString();
        user_agent = in.readString();
        added = in.readString();
        custom_sid = in.readString();
        tv_archive = in.readString();
        direct_source = in.readString();
        tv_archive_duration = in.readString();
        parental_control = in.readByte() != 0;
        favourite = in.readByte() != 0;
        channel_count_per_group = in.readInt();
        default_category_index = in.readInt();
        set_as_default = in.readByte() != 0;
    }
}
