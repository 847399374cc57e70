/*
 * Persists rows of the CdnModel table through Room. The constructor builds an insertion adapter, a
 * delete-by-uid adapter and a shared delete-all statement once, and the methods below reuse them.
 * clearItems and saveItems each run their work inside their own transaction. updateList wraps the
 * inherited ListRefresher refresh in one outer transaction. Every transaction ends in a finally
 * block, so an exception skips setTransactionSuccessful and endTransaction rolls the work back.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvobex.iptv.player.models.CdnModel;

import java.util.Collections;
import java.util.List;

public final class CdnDao extends ListRefresher {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CdnModel> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<CdnModel> deletionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public CdnDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<CdnModel>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL, which is Room's usual way of leaving a
                // key to be assigned. OR ABORT makes a constraint conflict fail the statement with
                // an exception.
                return "INSERT OR ABORT INTO `CdnModel` (`uid`,`stream_id`,`type`,`server_id`,`protocol`,`prefix`,`domain`,`appname`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CdnModel model) {
                // Placeholder positions 1 to 8 follow the column order of the INSERT. uid is a
                // primitive long and is bound directly, while each String field is bound as NULL
                // when it is absent.
                statement.bindLong(1, model.getUid());
                if (model.getStream_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, model.getStream_id());
                }
                if (model.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, model.getType());
                }
                if (model.getServer_id() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, model.getServer_id());
                }
                if (model.getProtocol() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, model.getProtocol());
                }
                if (model.getPrefix() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, model.getPrefix());
                }
                if (model.getDomain() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, model.getDomain());
                }
                if (model.getAppname() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, model.getAppname());
                }
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<CdnModel>(database) {
            @Override
            public String createQuery() {
                // Matches on uid alone, so only a model that carries the uid stored for a row
                // removes that row.
                return "DELETE FROM `CdnModel` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CdnModel model) {
                statement.bindLong(1, model.getUid());
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this empties the whole table and is not limited to
                // one user.
                return "DELETE From CdnModel";
            }
        };
    }

    /**
     * Returns the shared immutable empty list; calling add on it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void clearItems() {
        // Fails fast when called inside a suspending Room transaction, because this method opens a
        // blocking one.
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally. This
        // returns it to the shared pool even when the delete or the commit throws.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public void saveItems(List models) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The transaction makes the batch all-or-nothing. For example, if the third of five
            // models aborts on a conflict, none of the five remain.
            insertionAdapter.insert(models);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // runs the inherited refresh inside a single transaction
    @Override
    public void updateList(List models) {
        // If super.updateList throws, setTransactionSuccessful is skipped and endTransaction
        // discards everything written since beginTransaction.
        database.beginTransaction();
        try {
            super.updateList(models);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
