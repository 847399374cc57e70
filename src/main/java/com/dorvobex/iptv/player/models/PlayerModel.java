/*
 * Carries one playback request between Android components as a Parcelable. Callers fill it through
 * the setters, and writeToParcel flattens the nine fields in a fixed order. CREATOR rebuilds a
 * copy through the Parcel constructor, which reads the fields back in that same order. Only
 * media_url, media_name, resume_time and stream_id have getters here, so the other fields travel
 * only through the parcel.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a player is asked to play: the stream address, its name and the position to start from.
 * Travels to the player activities as the "player_model" extra.
 */
public class PlayerModel implements Parcelable {

    String media_url;
    String media_name;
    /**
     * Start position for playback; it stays 0 when never set, since the no-argument constructor
     * leaves it at the long default.
     */
    long resume_time;
    String stream_id;
    String image_url;
    String user_agent;
    String media_type;
    /**
     * Either array may be null; a null array survives the parcel as null, because
     * createStringArray returns null for what writeStringArray wrote from null.
     */
    String[] subtitle_urls;
    String[] subtitle_names;

    public PlayerModel() {
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public long getResume_time() {
        return resume_time;
    }

    public void setResume_time(long resume_time) {
        this.resume_time = resume_time;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setSubtitle_urls(String[] subtitle_urls) {
        this.subtitle_urls = subtitle_urls;
    }

    public void setSubtitle_names(String[] subtitle_names) {
        this.subtitle_names = subtitle_names;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: adding, removing or reordering a field here
        // without the same change in the Parcel constructor shifts every later read onto the wrong
        // value.
        dest.writeString(media_url);
        dest.writeString(media_name);
        dest.writeLong(resume_time);
        dest.writeString(stream_id);
        dest.writeString(image_url);
        dest.writeString(user_agent);
        dest.writeString(media_type);
        dest.writeStringArray(subtitle_urls);
        dest.writeStringArray(subtitle_names);
    }

    protected PlayerModel(Parcel in) {
        media_url = in.readString();
        media_name = in.readString();
        resume_time = in.readLong();
        stream_id = in.readString();
        image_url = in.readString();
        user_agent = in.readString();
        media_type = in.readString();
        subtitle_urls = in.createStringArray();
        subtitle_names = in.createStringArray();
    }

    public static final Creator<PlayerModel> CREATOR = new Creator<PlayerModel>() {
        @Override
        public PlayerModel createFromParcel(Parcel in) {
            return new PlayerModel(in);
        }

        @Override
        public PlayerModel[] newArray(int size) {
            return new PlayerModel[size];
        }
    };
}
