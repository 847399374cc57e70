/*
 * Declares the stored external-player queries and adds an entry only when no entry with the same
 * package name is found.
 */
package app.dao;

import com.dorvobex.iptv.player.models.ExternalPlayerModel;

import java.util.List;

public abstract class ExternalPlayerDao {

    public abstract List getAll();

    public abstract void insert(ExternalPlayerModel externalPlayerModel);

    public abstract void update(ExternalPlayerModel externalPlayerModel);

    public abstract ExternalPlayerModel getByPackageName(String playerPackageName);

    public void insertIfAbsent(ExternalPlayerModel externalPlayerModel) {
        ExternalPlayerModel existingModel =
                getByPackageName(externalPlayerModel.getPlayer_package_name());
        // A null lookup means the entry is absent. An existing entry with that package name is
        // left as it is and is not updated.
        if (existingModel == null) {
            insert(externalPlayerModel);
        }
    }
}
