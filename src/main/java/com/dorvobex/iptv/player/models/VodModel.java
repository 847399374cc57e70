/*
 * A Room entity for one video-on-demand entry that can also be passed between Android components
 * as a Parcelable. Room stores each @ColumnInfo field as a column, while the two @Ignore subtitle
 * arrays live only in memory. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, because a Parcel is read back strictly in sequence. The remaining methods are
 * plain getters and setters with no checks, so null strings and any numeric values are stored
 * exactly as given.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class VodModel extends BaseModel implements Parcelable {
    /**
     * Primary key without autoGenerate, so the caller must assign it; a model built with the
     * no-argument constructor keeps 0 until setUid is called.
     */
    @PrimaryKey
    private long uid;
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
    private String stream_type;
    @ColumnInfo
    private String stream_id;
    @ColumnInfo
    private String stream_icon;
    @ColumnInfo
    private String cast;
    @ColumnInfo
    private int rating;
    @ColumnInfo
    private int rating_5based;
    @ColumnInfo
    private String added;
    @ColumnInfo
    private String custom_sid;
    @ColumnInfo
    private String container_extension;
    @ColumnInfo
    private String direct_source;
    @ColumnInfo
    private boolean parental_control;
    @ColumnInfo
    private boolean favourite;
    @ColumnInfo
    private int channel_count_per_group;
    @ColumnInfo
    private String epg_channel_id;
    @ColumnInfo
    private String user_agent;
    /**
     * Neither subtitle array is a Room column or written to the Parcel, so both are null after
     * loading from the database or after a Parcel round trip.
     */
    @Ignore
    private String[] external_subtitle_urls;
    @Ignore
    private String[] external_subtitle_names;
    @ColumnInfo
    private int default_category_index;
    @ColumnInfo
    private long resume_time;

    /**
     * Both flags start false, so a new entry is neither favourite nor under parental control until
     * a setter changes it.
     */
    public VodModel() {
        parental_control = false;
        favourite = false;
    }

    public String getAdded() {
        return added;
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

    public String getContainer_extension() {
        return container_extension;
    }

    public String getCustom_sid() {
        return custom_sid;
    }

    public int getDefault_category_index() {
        return default_category_index;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this model's subtitle
     * names.
     */
    public String[] getExternal_subtitle_names() {
        return external_subtitle_names;
    }

    /**
     * Returns the stored array itself; the array is not copied when it is read.
     */
    public String[] getExternal_subtitle_urls() {
        return external_subtitle_urls;
    }

    public String getName() {
        return name;
    }

    public long getNum() {
        return num;
    }

    public int getRating() {
        return rating;
    }

    public int getRating_5based() {
        return rating_5based;
    }

    public long getResume_time() {
        return resume_time;
    }

    public String getStream_icon() {
        return stream_icon;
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

    public String getUser_agent() {
        return user_agent;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isParental_control() {
        return parental_control;
    }

    public void setAdded(String added) {
        this.added = added;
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

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public void setCustom_sid(String custom_sid) {
        this.custom_sid = custom_sid;
    }

    public void setDefault_category_index(int default_category_index) {
        this.default_category_index = default_category_index;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public void setExternal_subtitle_names(String[] external_subtitle_names) {
        this.external_subtitle_names = external_subtitle_names;
    }

    public void setExternal_subtitle_urls(String[] external_subtitle_urls) {
        this.external_subtitle_urls = external_subtitle_urls;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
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

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRating_5based(int rating_5based) {
        this.rating_5based = rating_5based;
    }

    public void setResume_time(long resume_time) {
        this.resume_time = resume_time;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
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

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    /**
     * Used by Parcel to rebuild models; createFromParcel relies on the Parcel constructor reading
     * fields in writeToParcel's order.
     */
    public static final Creator<VodModel> CREATOR = new Creator<VodModel>() {
        @Override
        public VodModel createFromParcel(Parcel in) {
            return new VodModel(in);
        }

        @Override
        public VodModel[] newArray(int size) {
            return new VodModel[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(connection_id);
        dest.writeString(category_id);
        dest.writeString(category_name);
        dest.writeLong(num);
        dest.writeString(name);
        dest.writeString(stream_type);
        dest.writeString(stream_id);
        dest.writeString(stream_icon);
        dest.writeString(cast);
        dest.writeInt(rating);
        dest.writeInt(rating_5based);
        dest.writeString(added);
        dest.writeString(custom_sid);
        dest.writeString(container_extension);
        dest.writeString(direct_source);
        // Each boolean takes one byte, 1 for true and 0 for false, because the reader uses
        // readByte for these two fields.
        dest.writeByte((byte) (parental_control ? 1 : 0));
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeInt(channel_count_per_group);
        dest.writeString(epg_channel_id);
        dest.writeString(user_agent);
        dest.writeInt(default_category_index);
        dest.writeLong(resume_time);
    }

    /**
     * Mirrors writeToParcel line for line; readString returns null where a null was written, so
     * nullable strings survive the trip.
     */
    public VodModel(Parcel in) {
        parental_control = false;
        favourite = false;
        uid = in.readLong();
        connection_id = in.readLong();
        category_id = in.readString();
        category_name = in.readString();
        num = in.readLong();
        name = in.readString();
        stream_type = in.readString();
        stream_id = in.readString();
        stream_icon = in.readString();
        cast = in.readString();
        rating = in.readInt();
        rating_5based = in.readInt();
        added = in.readString();
        custom_sid = in.readString();
        container_extension = in.readString();
        direct_source = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written for these flags.
        parental_control = in.readByte() != 0;
        favourite = in.readByte() != 0;
        channel_count_per_group = in.readInt();
        epg_channel_id = in.readString();
        user_agent = in.readString();
        default_category_index = in.readInt();
        resume_time = in.readLong();
    }
}
