/*
 * Carries the descriptive data for one media item (name, genre, cast, plot, image and trailer
 * fields, two forms of duration, an optional rating and a nested SeriesInfoModel) so it can be
 * passed between Android components as a Parcelable. Values arrive only through the setters or the
 * Parcel constructor. writeToParcel and that constructor are a matched pair that must handle
 * fields in the same order. CREATOR is the entry point the platform calls to rebuild instances
 * from a Parcel.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfoModel extends BaseModel implements Parcelable {

    String media_type;
    String name;
    String genre;
    String casts;
    String release_date;
    String plot;
    String back_image;

    String poster_image;
    String youtube_id;
    String tmdb_id;

    String director;
    /**
     * Numeric length is kept apart from the text duration field. Nothing in this class derives one
     * from the other, so callers must keep the two consistent.
     */
    long duration_sec;

    String duration;

    /**
     * Boxed so that an unknown rating can be null. The Parcel code carries that null across with
     * an explicit presence byte.
     */
    Double rating;

    /**
     * Written with writeParcelable, so SeriesInfoModel must implement Parcelable. The field may be
     * null.
     */
    SeriesInfoModel seriesInfoModel;

    /**
     * Leaves strings null, duration_sec at 0 and rating null, for callers that fill the object
     * through the setters.
     */
    public MediaInfoModel(){

    }


    public String getBack_image() {
        return back_image;
    }

    public String getCasts() {
        return casts;
    }

    public String getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    public long getDuration_sec() {
        return duration_sec;
    }

    public String getGenre() {
        return genre;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getName() {
        return name;
    }

    public String getPlot() {
        return plot;
    }

    public String getPoster_image() {
        return poster_image;
    }

    public Double getRating() {
        return rating;
    }

    public String getRelease_date() {
        return release_date;
    }

    public SeriesInfoModel getSeriesInfoModel() {
        return seriesInfoModel;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public void setCasts(String casts) {
        this.casts = casts;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDuration_sec(long duration_sec) {
        this.duration_sec = duration_sec;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setPoster_image(String poster_image) {
        this.poster_image = poster_image;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public void setSeriesInfoModel(SeriesInfoModel seriesInfoModel) {
        this.seriesInfoModel = seriesInfoModel;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    @Override
    public String toString() {
        // Lists every field except seriesInfoModel, so nested series data never appears in this
        // string.
        return "MediaInfoModel{" +
                "media_type='" + media_type + '\'' +
                ", name='" + name + '\'' +
                ", genre='" + genre + '\'' +
                ", casts='" + casts + '\'' +
                ", release_date='" + release_date + '\'' +
                ", plot='" + plot + '\'' +
                ", back_image='" + back_image + '\'' +
                ", poster_image='" + poster_image + '\'' +
                ", youtube_id='" + youtube_id + '\'' +
                ", tmdb_id='" + tmdb_id + '\'' +
                ", director='" + director + '\'' +
                ", duration_sec=" + duration_sec +
                ", duration='" + duration + '\'' +
                ", rating=" + rating +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract: the Parcel constructor reads the same sequence. Adding,
        // removing or reordering a field here without the matching change there shifts every later
        // read.
        dest.writeString(this.media_type);
        dest.writeString(this.name);
        dest.writeString(this.genre);
        dest.writeString(this.casts);
        dest.writeString(this.release_date);
        dest.writeString(this.plot);
        dest.writeString(this.back_image);
        dest.writeString(this.poster_image);
        dest.writeString(this.youtube_id);
        dest.writeString(this.tmdb_id);
        dest.writeString(this.director);
        dest.writeLong(this.duration_sec);
        dest.writeString(this.duration);
        // A null Double cannot be written directly, so a marker byte comes first. A null rating
        // writes only 0, while a rating of 7.5 writes 1 and then 7.5.
        if (this.rating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.rating);
        }
        // Passes the same flags down so that the nested object is written under the same
        // conditions as this one.
        dest.writeParcelable(this.seriesInfoModel, flags);
    }

    /**
     * Rebuilds an instance by reading in exactly the order writeToParcel wrote. CREATOR calls it.
     */
    public MediaInfoModel(Parcel in) {
        this.media_type = in.readString();
        this.name = in.readString();
        this.genre = in.readString();
        this.casts = in.readString();
        this.release_date = in.readString();
        this.plot = in.readString();
        this.back_image = in.readString();
        this.poster_image = in.readString();
        this.youtube_id = in.readString();
        this.tmdb_id = in.readString();
        this.director = in.readString();
        this.duration_sec = in.readLong();
        this.duration = in.readString();
        // Mirrors the marker byte: 0 restores null, and any other value means a double follows.
        if (in.readByte() == 0) {
            this.rating = null;
        } else {
            this.rating = in.readDouble();
        }
        // The SeriesInfoModel class loader lets the nested object's type be resolved while
        // reading.
        this.seriesInfoModel = in.readParcelable(SeriesInfoModel.class.getClassLoader());
    }

    /**
     * The platform looks for a static field with this exact name. It calls createFromParcel to
     * unmarshal one object and newArray to allocate typed arrays.
     */
    public static final Creator<MediaInfoModel> CREATOR = new Creator<MediaInfoModel>() {
        @Override
        public MediaInfoModel createFromParcel(Parcel source) {
            return new MediaInfoModel(source);
        }

        @Override
        public MediaInfoModel[] newArray(int size) {
            return new MediaInfoModel[size];
        }
    };
}
