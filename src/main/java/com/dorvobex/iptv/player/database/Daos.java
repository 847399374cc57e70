package com.dorvobex.iptv.player.database;

import androidx.room.Dao;

import com.dorvobex.iptv.player.models.XstreamUserInfoModel;

/**
 * DAO interfaces of AppDatabase that are declared as nested types.
 */
public final class Daos {

    private Daos() {
    }

    /**
     * The portal account info stored per connection (implemented by XstreamUserInfoDaoImpl).
     */
    @Dao
    public interface XstreamUserInfoDao {
        XstreamUserInfoModel getByConnectionId(long connectionId);

        void insertAll(XstreamUserInfoModel... users);

        void deleteAll();
    }
}
