/*
 * Models a series with two nested Parcelable types, Seasons and Episodes, held in two separate
 * flat lists rather than episodes nested under seasons. Nothing in this class links the two lists;
 * each episode carries its season as text in its own season field. writeToParcel writes the three
 * strings and then both lists, handing each element to its own writeToParcel. The Parcel
 * constructor reads everything back in the same order through each nested CREATOR, and Seasons
 * also offers a static membership test by season number.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A series as get_series_info gives it: its seasons and all its episodes. MediaInfoModel carries
 * it as a Parcel, SeriesInfoCache keeps the last ones loaded, and the players find the next
 * episode in its episode list. Every value is kept as the portal's text.
 */
public class SeriesInfoModel extends BaseModel implements Parcelable {

    /**
     * Every field is package-private, so code in the models package can read or write them without
     * the accessors.
     */
    String series_id;
    String name;
    String category_id;
    /**
     * Null until set; the list survives a parcel round trip as null, since writeTypedList writes a
     * null marker and createTypedArrayList returns null for it.
     */
    ArrayList<Seasons> seasonList;
    /**
     * Kept flat across all seasons; picking out one season's episodes means filtering on each
     * episode's season text.
     */
    ArrayList<Episodes> episodesList;

    public SeriesInfoModel() {
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this model.
     */
    public ArrayList<Seasons> getSeasonList() {
        return seasonList;
    }

    /**
     * Stores the caller's list by reference; later changes to that list change this model too.
     */
    public void setSeasonList(ArrayList<Seasons> seasonList) {
        this.seasonList = seasonList;
    }

    /**
     * Returns the stored list itself; it is null until set or when the parcel carried none.
     */
    public ArrayList<Episodes> getEpisodesList() {
        return episodesList;
    }

    public void setEpisodesList(ArrayList<Episodes> episodesList) {
        this.episodesList = episodesList;
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: three strings, then the season list, then the episode list. The Parcel
        // constructor must read them in this order or each value lands in the wrong field.
        dest.writeString(this.series_id);
        dest.writeString(this.name);
        dest.writeString(this.category_id);
        // Each season is written through Seasons.writeToParcel, so a change to that layout changes
        // this one too.
        dest.writeTypedList(this.seasonList);
        dest.writeTypedList(this.episodesList);
    }

    public SeriesInfoModel(Parcel in) {
        this.series_id = in.readString();
        this.name = in.readString();
        this.category_id = in.readString();
        // Each list needs the CREATOR of its own element type; swapping the two would read
        // episodes with the season layout.
        this.seasonList = in.createTypedArrayList(Seasons.CREATOR);
        this.episodesList = in.createTypedArrayList(Episodes.CREATOR);
    }

    /**
     * Used by Parcel readers such as readParcelable and by Intent extras to rebuild a model from
     * its parcel.
     */
    public static final Creator<SeriesInfoModel> CREATOR = new Creator<SeriesInfoModel>() {
        @Override
        public SeriesInfoModel createFromParcel(Parcel source) {
            return new SeriesInfoModel(source);
        }

        @Override
        public SeriesInfoModel[] newArray(int size) {
            // Empty slots are null until the caller fills them.
            return new SeriesInfoModel[size];
        }
    };

    /** One season of the series; episode_count and season_number are the portal's text. */
    public static class Seasons extends BaseModel implements Parcelable {
        /**
         * All eight season values are text, so season numbers compare as strings: "01" and "1" do
         * not match.
         */
        String id;
        String name;
        String season_number;
        String episode_count;
        String air_date;
        String overview;
        String cover;
        String cover_big;

        /**
         * Needed alongside the Parcel constructor so seasons can be built field by field through
         * the setters.
         */
        public Seasons() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Text, not a number; this is the value containsSeasonNumber compares.
         */
        public String getSeason_number() {
            return season_number;
        }

        public void setSeason_number(String season_number) {
            this.season_number = season_number;
        }

        public String getEpisode_count() {
            return episode_count;
        }

        public void setEpisode_count(String episode_count) {
            this.episode_count = episode_count;
        }

        public String getAir_date() {
            return air_date;
        }

        public void setAir_date(String air_date) {
            this.air_date = air_date;
        }

        public String getOverview() {
            return overview;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCover_big() {
            return cover_big;
        }

        public void setCover_big(String cover_big) {
            this.cover_big = cover_big;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is the wire format; the Parcel constructor reads the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eight strings, each nullable; writeString and readString carry null through
            // unchanged.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.season_number);
            dest.writeString(this.episode_count);
            dest.writeString(this.air_date);
            dest.writeString(this.overview);
            dest.writeString(this.cover);
            dest.writeString(this.cover_big);
        }

        /**
         * Reads the eight strings in the order writeToParcel wrote them; any mismatch would shift
         * values between fields without an error.
         */
        public Seasons(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.season_number = in.readString();
            this.episode_count = in.readString();
            this.air_date = in.readString();
            this.overview = in.readString();
            this.cover = in.readString();
            this.cover_big = in.readString();
        }

        /**
         * Used by SeriesInfoModel's Parcel constructor through createTypedArrayList to rebuild
         * each season.
         */
        public static final Creator<Seasons> CREATOR = new Creator<Seasons>() {
            @Override
            public Seasons createFromParcel(Parcel source) {
                return new Seasons(source);
            }

            @Override
            public Seasons[] newArray(int size) {
                return new Seasons[size];
            }
        };

        /** True when a season in the list has this season number; a null list has none. */
        public static boolean containsSeasonNumber(List<Seasons> seasons, String seasonNumber) {
            if (seasons == null) return false;
            for (Seasons season : seasons) {
                // Exact, case-sensitive text match that skips seasons with no number. For seasons
                // numbered "1" and "2", asking for "2" returns true at the second entry, "02"
                // returns false, and null returns false because equals(null) is false.
                if (season.season_number != null && season.season_number.equals(seasonNumber)) return true;
            }
            // Reached when no entry matches, including for an empty list.
            return false;
        }
    }

    /**
     * One episode. series_id names the series (or holds a full URL for a direct stream), id the
     * episode's own stream.
     */
    public static class Episodes extends BaseModel implements Parcelable {
        /**
         * Like the season fields, every episode value is stored as text, including numbers such as
         * episode_num, duration_secs and rating; callers parse them if they need numbers.
         */
        String id;
        String series_id;
        String series_name;
        String category_id;
        /**
         * The only field in an episode that refers to its season, since the two lists are not
         * nested.
         */
        String season;
        String episode_num;
        String title;
        String name;
        String container_extension;
        String custom_sid;
        String added;
        String direct_source;
        String movie_image;
        String plot;
        String releasedate;
        String rating;
        String duration_secs;
        String duration;
        /**
         * Last value in the parcel layout; a new field added after it must also be read last in
         * the Parcel constructor.
         */
        String bitrate;

        public Episodes() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeries_id() {
            return series_id;
        }

        public void setSeries_id(String series_id) {
            this.series_id = series_id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getSeason() {
            return season;
        }

        public void setSeason(String season) {
            this.season = season;
        }

        public String getEpisode_num() {
            return episode_num;
        }

        public void setEpisode_num(String episode_num) {
            this.episode_num = episode_num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContainer_extension() {
            return container_extension;
        }

        public void setContainer_extension(String container_extension) {
            this.container_extension = container_extension;
        }

        public String getCustom_sid() {
            return custom_sid;
        }

        public void setCustom_sid(String custom_sid) {
            this.custom_sid = custom_sid;
        }

        public String getAdded() {
            return added;
        }

        public void setAdded(String added) {
            this.added = added;
        }

        public String getDirect_source() {
            return direct_source;
        }

        public void setDirect_source(String direct_source) {
            this.direct_source = direct_source;
        }

        public String getMovie_image() {
            return movie_image;
        }

        public void setMovie_image(String movie_image) {
            this.movie_image = movie_image;
        }

        public String getPlot() {
            return plot;
        }

        public void setPlot(String plot) {
            this.plot = plot;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public void setReleasedate(String releasedate) {
            this.releasedate = releasedate;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        /**
         * Text as set; an empty or non-numeric value is kept as is, since nothing here parses it.
         */
        public String getDuration_secs() {
            return duration_secs;
        }

        public void setDuration_secs(String duration_secs) {
            this.duration_secs = duration_secs;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getBitrate() {
            return bitrate;
        }

        public void setBitrate(String bitrate) {
            this.bitrate = bitrate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is the wire format; the Parcel constructor reads the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nineteen strings in all; any null field is written as null and read back as null.
            dest.writeString(this.id);
            dest.writeString(this.series_id);
            dest.writeString(this.series_name);
            dest.writeString(this.category_id);
            dest.writeString(this.season);
            dest.writeString(this.episode_num);
            dest.writeString(this.title);
            dest.writeString(this.name);
            dest.writeString(this.container_extension);
            dest.writeString(this.custom_sid);
            dest.writeString(this.added);
            dest.writeString(this.direct_source);
            dest.writeString(this.movie_image);
            dest.writeString(this.plot);
            dest.writeString(this.releasedate);
            dest.writeString(this.rating);
            dest.writeString(this.duration_secs);
            dest.writeString(this.duration);
            dest.writeString(this.bitrate);
        }

        /**
         * Reads the nineteen strings back one by one; adding a field means adding it at the same
         * position here and in writeToParcel.
         */
        public Episodes(Parcel in) {
            this.id = in.readString();
            this.series_id = in.readString();
            this.series_name = in.readString();
            this.category_id = in.readString();
            this.season = in.readString();
            this.episode_num = in.readString();
            this.title = in.readString();
            this.name = in.readString();
            this.container_extension = in.readString();
            this.custom_sid = in.readString();
            this.added = in.readString();
            this.direct_source = in.readString();
            this.movie_image = in.readString();
            this.plot = in.readString();
            this.releasedate = in.readString();
            this.rating = in.readString();
            this.duration_secs = in.readString();
            this.duration = in.readString();
            this.bitrate = in.readString();
        }

        /**
         * Used by SeriesInfoModel's Parcel constructor to rebuild each episode from its part of
         * the parcel.
         */
        public static final Creator<Episodes> CREATOR = new Creator<Episodes>() {
            @Override
            public Episodes createFromParcel(Parcel source) {
                return new Episodes(source);
            }

            @Override
            public Episodes[] newArray(int size) {
                // Returns an array of nulls of the asked size for the caller to fill.
                return new Episodes[size];
            }
        };
    }
}
