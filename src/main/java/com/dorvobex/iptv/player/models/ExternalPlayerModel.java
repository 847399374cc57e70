package com.dorvobex.iptv.player.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row for one external player app, keyed by uid and found by package name.
 */
@Entity
public class ExternalPlayerModel {

    /**
     * uid is left at 0 on a new object so that Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;

    @ColumnInfo
    private String player_name;

    @ColumnInfo
    private String player_package_name;

    /**
     * Empty constructor; the fields are then filled through the setters.
     */
    public ExternalPlayerModel() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_package_name() {
        return player_package_name;
    }

    public void setPlayer_package_name(String player_package_name) {
        this.player_package_name = player_package_name;
    }
}
