/*
 * Parcelable value holding a section title, a subtitle and an item count. Instances are built
 * empty or through the three-argument constructor. The Parcel constructor restores them from data
 * that writeToParcel wrote in the same order.
 */
package com.dorvobex.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SectionHeaderModel extends BaseModel implements Parcelable {

    private String sectionTitle;
    private String sectionSubtitle;
    /**
     * A plain stored number. Nothing here recomputes it, so it keeps whatever value was set last.
     */
    private int itemCount;

    public SectionHeaderModel(){

    }

    public int getItemCount() {
        return itemCount;
    }

    public String getSectionSubtitle() {
        return sectionSubtitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setSectionSubtitle(String sectionSubtitle) {
        this.sectionSubtitle = sectionSubtitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, subtitle, count must match the reads in the Parcel constructor.
        // Swapping the two strings on one side would put the subtitle into the title.
        dest.writeString(this.sectionTitle);
        dest.writeString(this.sectionSubtitle);
        dest.writeInt(this.itemCount);
    }

    /**
     * Fills all three fields at once. Null strings are accepted and survive parceling, because
     * writeString and readString carry null.
     */
    public SectionHeaderModel(String title,String subTitle,int itemCount){

        this.sectionTitle = title;
        this.sectionSubtitle = subTitle;
        this.itemCount = itemCount;

    }

    public SectionHeaderModel(Parcel in) {
        this.sectionTitle = in.readString();
        this.sectionSubtitle = in.readString();
        this.itemCount = in.readInt();
    }

    /**
     * The platform looks up this name to rebuild SectionHeaderModel objects and arrays.
     */
    public static final Creator<SectionHeaderModel> CREATOR = new Creator<SectionHeaderModel>() {
        @Override
        public SectionHeaderModel createFromParcel(Parcel source) {
            return new SectionHeaderModel(source);
        }

        @Override
        public SectionHeaderModel[] newArray(int size) {
            return new SectionHeaderModel[size];
        }
    };
}
