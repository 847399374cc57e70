/*
 * Pairs one live channel with its guide entries for Room: the channel's columns are embedded
 * directly, and Room fills epg_list with every EPGModel whose epg_channel_id equals the channel
 * column named by LUID. The pair also travels as a Parcelable, writing the channel and then the
 * list and reading them back in that order.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class LiveChannelWithEpgModel extends BaseModel implements Parcelable {

    @Embedded
    public LiveChannelModel liveTVModel;

    /**
     * Rows match by equal values only, so EPGModel.epg_channel_id has to hold the same values as
     * the channel column that LUID names.
     */
    @Relation(parentColumn = LUID, entityColumn = "epg_channel_id")
    public List<EPGModel> epg_list;

    public LiveChannelWithEpgModel() {
    }

    public List<EPGModel> getEpg_list() {
        return epg_list;
    }

    public LiveChannelModel getLiveTVModel() {
        return liveTVModel;
    }

    public void setEpg_list(List<EPGModel> epg_list) {
        this.epg_list = epg_list;
    }

    public void setLiveTVModel(LiveChannelModel liveTVModel) {
        this.liveTVModel = liveTVModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records the channel's class as well as its fields, which is why the
        // reading side passes LiveChannelModel's class loader.
        parcel.writeParcelable(liveTVModel, i);
        parcel.writeTypedList(epg_list);
    }

    public static final Creator<LiveChannelWithEpgModel> CREATOR = new Creator<LiveChannelWithEpgModel>() {
        @Override
        public LiveChannelWithEpgModel createFromParcel(Parcel in) {
            return new LiveChannelWithEpgModel(in);
        }

        @Override
        public LiveChannelWithEpgModel[] newArray(int size) {
            return new LiveChannelWithEpgModel[size];
        }
    };

    public LiveChannelWithEpgModel(Parcel in) {
        liveTVModel = in.readParcelable(LiveChannelModel.class.getClassLoader());
        // createTypedArrayList rebuilds each entry through EPGModel.CREATOR, matching the
        // writeTypedList call on the writing side.
        epg_list = in.createTypedArrayList(EPGModel.CREATOR);
    }
}
