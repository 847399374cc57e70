/*
 * Backs the session database with SQLite through Room. createOpenHelper wraps a RoomOpenHelper
 * delegate around the open helper from the configuration's factory. The delegate works at schema
 * version 7: it creates twelve session tables plus Room's master table, drops them on a
 * destructive migration, and turns on foreign keys each time the database opens. On open it also
 * checks every table's on-disk shape against the expected schema. The invalidation tracker watches
 * the same twelve tables, five auto-migrations are offered for upgrades, and eight DAOs are each
 * built lazily once and cached in a volatile field under a lock on this database.
 */
package ru.welsatia.ackpine.impl.database;

import migrations.AutoMigration1;
import migrations.AutoMigration2;
import migrations.AutoMigration3;
import migrations.AutoMigration4;
import migrations.AutoMigration5;

import session.dao.InstallFailureDao;
import dao.InstallFailureDaoImpl;
import session.dao.InstallerTypeDao;
import session.dao.LastInstallTimestampDao;
import dao.LastInstallTimestampDaoImpl;
import dao.NativeSessionIdDaoImpl;
import dao.NotificationIdDaoImpl;
import session.dao.SessionDaoImpl;
import dao.SessionEntityDaoImpl;
import dao.SessionNameDaoImpl;
import dao.SessionProgressDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.welsatia.ackpine.impl.database.dao.NativeSessionIdDao;
import ru.welsatia.ackpine.impl.database.dao.NotificationIdDao;
import ru.welsatia.ackpine.impl.database.dao.SessionDao;
import ru.welsatia.ackpine.impl.database.dao.SessionNameDao;
import ru.welsatia.ackpine.impl.database.dao.SessionProgressDao;

/**
 * Room-facing implementation of AckpineDatabase. It owns the schema definition and the cached DAO
 * instances that every getter below hands out.
 */
public final class AckpineDatabase_Impl extends AckpineDatabase {
    /**
     * Each DAO field is volatile so that a reader on the unlocked fast path in its getter sees a
     * fully built object once the field is non-null. Each starts null and is assigned at most
     * once, inside the synchronized block of its getter.
     */
    public volatile SessionDao _sessionDao;

    public volatile SessionProgressDao _sessionProgressDao;

    /**
     * Holds a SessionDaoImpl, because getInstallerTypeDao builds that class for this interface.
     */
    public volatile InstallerTypeDao _installerTypeDao;

    public volatile InstallFailureDao _installFailureDao;

    public volatile NativeSessionIdDao _nativeSessionIdDao;

    /**
     * Filled by getNotificationIdDao, which reads the row mapped by the sessions_notification_ids
     * table.
     */
    public volatile NotificationIdDao _notificationIdDao;

    public volatile SessionNameDao _sessionNameDao;

    /**
     * Filled by getLastInstallTimestampDao; its table stores the value in a column named
     * last_update_timestamp.
     */
    public volatile LastInstallTimestampDao _lastInstallTimestampDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The version 7 passed here is compared with the on-disk version to choose between create,
        // migrate and open. The first string after the delegate is the identity hash that
        // createAllTables writes into room_master_table, and it is checked against the stored row
        // on open. The second string is the legacy hash that Room falls back to for databases
        // lacking that row.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // sessions is the parent table: its TEXT id is the key that every other table
                // references through session_id. The DEFAULT clauses let rows written before those
                // columns existed still satisfy NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `state` TEXT NOT NULL, `confirmation` TEXT NOT NULL, `notification_title` BLOB NOT NULL, `notification_text` BLOB NOT NULL, `notification_icon` INTEGER NOT NULL, `require_user_action` INTEGER NOT NULL DEFAULT true, `last_launch_timestamp` INTEGER NOT NULL DEFAULT 0, `last_commit_timestamp` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                // These four single-column, non-unique indices must also appear in
                // onValidateSchema, or the check fails on the next open.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_type` ON `sessions` (`type`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_state` ON `sessions` (`state`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_last_launch_timestamp` ON `sessions` (`last_launch_timestamp`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_last_commit_timestamp` ON `sessions` (`last_commit_timestamp`)");
                // Each table keyed by session_id alone holds at most one row per session. The
                // CASCADE rules delete or re-key that row when its sessions row is deleted or its
                // id changes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_installer_types` (`session_id` TEXT NOT NULL, `installer_type` TEXT NOT NULL, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_install_failures` (`session_id` TEXT NOT NULL, `failure` BLOB NOT NULL, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_uninstall_failures` (`session_id` TEXT NOT NULL, `failure` BLOB NOT NULL, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Unlike the tables keyed by session_id, this one allows many URIs per session, so
                // it has its own autoincrement id. session_id gets a separate index because it is
                // not the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_install_uris` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `uri` TEXT NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_install_uris_session_id` ON `sessions_install_uris` (`session_id`)");
                // Same one-to-many layout as sessions_install_uris, here for package names, with
                // its own index on session_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_package_names` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `package_name` TEXT NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_package_names_session_id` ON `sessions_package_names` (`session_id`)");
                // When an insert omits the values, progress defaults to 0 and max to 100. For
                // example, a fresh row reads 0 of 100.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_progress` (`session_id` TEXT NOT NULL, `progress` INTEGER NOT NULL DEFAULT 0, `max` INTEGER NOT NULL DEFAULT 100, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_native_session_ids` (`session_id` TEXT NOT NULL, `native_session_id` INTEGER NOT NULL, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_notification_ids` (`session_id` TEXT NOT NULL, `notification_id` INTEGER NOT NULL, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_names` (`session_id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_install_modes` (`session_id` TEXT NOT NULL, `install_mode` TEXT NOT NULL, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Both the table name and the column name, last_update_timestamp, must match
                // onValidateSchema exactly.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sessions_last_install_timestamps` (`session_id` TEXT NOT NULL, `last_update_timestamp` INTEGER NOT NULL, PRIMARY KEY(`session_id`), FOREIGN KEY(`session_id`) REFERENCES `sessions`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Room's bookkeeping table. INSERT OR REPLACE on the fixed id 42 keeps it to a
                // single row holding the current identity hash, even if the table already existed.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '70a447048443686563989e6b938d53cc')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Runs only for a destructive migration, when no migration path covers the version
                // change. IF EXISTS lets the drop succeed even if a table was never created.
                db.execSQL("DROP TABLE IF EXISTS `sessions`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_installer_types`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_install_failures`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_uninstall_failures`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_install_uris`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_package_names`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_progress`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_native_session_ids`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_notification_ids`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_names`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_install_modes`");
                db.execSQL("DROP TABLE IF EXISTS `sessions_last_install_timestamps`");
                // mCallbacks is read once into a local, and the loop is skipped when it is null,
                // meaning no callbacks were registered.
                final List<RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // Lets registered callbacks react after all data has been discarded,
                        // before the tables are recreated.
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                // Reached only when the database file was newly created, after createAllTables has
                // run, so callbacks see the empty schema.
                final List<RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The open connection is stored before anything else so that the invalidation
                // tracker and the callbacks below can use the database through this object.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(db);
                final List<RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // User callbacks run last, once the connection is fully configured.
                        _callback.onOpen(db);
                    }
                }
            }

            // No work is needed before a migration runs.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
                // Clears any FTS synchronisation triggers after a migration. None of the tables
                // declared here is an FTS table, and the shadow-table map in
                // createInvalidationTracker is empty.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares every table on disk with the schema expected by its entity.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Each Column takes, in order: name, declared type, not-null flag, position in the
                // primary key (1 for the first key column, 0 when outside the key), default value
                // text, and origin. Here id is TEXT, not null and key position 1.
                final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(10);
                _columnsSessions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("confirmation", new TableInfo.Column("confirmation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("notification_title", new TableInfo.Column("notification_title", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("notification_text", new TableInfo.Column("notification_text", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("notification_icon", new TableInfo.Column("notification_icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Default values are compared as text, so "true" must equal the DEFAULT clause of
                // the CREATE statement. A change in either place alone breaks validation.
                _columnsSessions.put("require_user_action", new TableInfo.Column("require_user_action", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("last_launch_timestamp", new TableInfo.Column("last_launch_timestamp", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsSessions.put("last_commit_timestamp", new TableInfo.Column("last_commit_timestamp", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                // sessions references no other table, so its expected foreign-key set is empty.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(4);
                // Each Index takes: name, unique flag (false here), indexed columns and their sort
                // orders, all ascending.
                _indicesSessions.add(new TableInfo.Index("index_sessions_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
                _indicesSessions.add(new TableInfo.Index("index_sessions_state", false, Arrays.asList("state"), Arrays.asList("ASC")));
                _indicesSessions.add(new TableInfo.Index("index_sessions_last_launch_timestamp", false, Arrays.asList("last_launch_timestamp"), Arrays.asList("ASC")));
                _indicesSessions.add(new TableInfo.Index("index_sessions_last_commit_timestamp", false, Arrays.asList("last_commit_timestamp"), Arrays.asList("ASC")));
                final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
                // Reads the real columns, foreign keys and indices of the table from the open
                // database so they can be compared with the expected TableInfo.
                final TableInfo _existingSessions = TableInfo.read(db, "sessions");
                // Validation stops at the first mismatching table. The result carries the table
                // name, the entity class name and both descriptions, so the error shows exactly
                // what differs.
                if (!_infoSessions.equals(_existingSessions)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions(ru.welsatia.ackpine.impl.database.model.SessionEntity).\n"
                            + " Expected:\n" + _infoSessions + "\n"
                            + " Found:\n" + _existingSessions);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsInstallerTypes = new HashMap<String, TableInfo.Column>(2);
                _columnsSessionsInstallerTypes.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsInstallerTypes.put("installer_type", new TableInfo.Column("installer_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsInstallerTypes = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey takes: the referenced table, the ON DELETE action, the ON UPDATE
                // action, the local columns, and the referenced columns. Here session_id points at
                // sessions.id with CASCADE both ways.
                _foreignKeysSessionsInstallerTypes.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                // No index is expected here because session_id is already the primary key.
                final HashSet<TableInfo.Index> _indicesSessionsInstallerTypes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsInstallerTypes = new TableInfo("sessions_installer_types", _columnsSessionsInstallerTypes, _foreignKeysSessionsInstallerTypes, _indicesSessionsInstallerTypes);
                final TableInfo _existingSessionsInstallerTypes = TableInfo.read(db, "sessions_installer_types");
                if (!_infoSessionsInstallerTypes.equals(_existingSessionsInstallerTypes)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_installer_types(ru.welsatia.ackpine.impl.database.model.SessionInstallerTypeEntity).\n"
                            + " Expected:\n" + _infoSessionsInstallerTypes + "\n"
                            + " Found:\n" + _existingSessionsInstallerTypes);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsInstallFailures = new HashMap<String, TableInfo.Column>(2);
                _columnsSessionsInstallFailures.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // The failure is stored as a BLOB, so the expected type is BLOB, not TEXT.
                _columnsSessionsInstallFailures.put("failure", new TableInfo.Column("failure", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsInstallFailures = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsInstallFailures.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsInstallFailures = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsInstallFailures = new TableInfo("sessions_install_failures", _columnsSessionsInstallFailures, _foreignKeysSessionsInstallFailures, _indicesSessionsInstallFailures);
                final TableInfo _existingSessionsInstallFailures = TableInfo.read(db, "sessions_install_failures");
                if (!_infoSessionsInstallFailures.equals(_existingSessionsInstallFailures)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_install_failures(ru.welsatia.ackpine.impl.database.model.InstallFailureEntity).\n"
                            + " Expected:\n" + _infoSessionsInstallFailures + "\n"
                            + " Found:\n" + _existingSessionsInstallFailures);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsUninstallFailures = new HashMap<String, TableInfo.Column>(2);
                _columnsSessionsUninstallFailures.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsUninstallFailures.put("failure", new TableInfo.Column("failure", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsUninstallFailures = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsUninstallFailures.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsUninstallFailures = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsUninstallFailures = new TableInfo("sessions_uninstall_failures", _columnsSessionsUninstallFailures, _foreignKeysSessionsUninstallFailures, _indicesSessionsUninstallFailures);
                final TableInfo _existingSessionsUninstallFailures = TableInfo.read(db, "sessions_uninstall_failures");
                if (!_infoSessionsUninstallFailures.equals(_existingSessionsUninstallFailures)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_uninstall_failures(ru.welsatia.ackpine.impl.database.model.UninstallFailureEntity).\n"
                            + " Expected:\n" + _infoSessionsUninstallFailures + "\n"
                            + " Found:\n" + _existingSessionsUninstallFailures);
                }
                // For the autoincrement tables the integer id is key position 1, and session_id
                // drops to position 0.
                final HashMap<String, TableInfo.Column> _columnsSessionsInstallUris = new HashMap<String, TableInfo.Column>(3);
                _columnsSessionsInstallUris.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsInstallUris.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsInstallUris.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsInstallUris = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsInstallUris.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsInstallUris = new HashSet<TableInfo.Index>(1);
                // The index named in createAllTables is expected here by name. A database lacking
                // it fails validation even if its columns match.
                _indicesSessionsInstallUris.add(new TableInfo.Index("index_sessions_install_uris_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
                final TableInfo _infoSessionsInstallUris = new TableInfo("sessions_install_uris", _columnsSessionsInstallUris, _foreignKeysSessionsInstallUris, _indicesSessionsInstallUris);
                final TableInfo _existingSessionsInstallUris = TableInfo.read(db, "sessions_install_uris");
                if (!_infoSessionsInstallUris.equals(_existingSessionsInstallUris)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_install_uris(ru.welsatia.ackpine.impl.database.model.InstallUriEntity).\n"
                            + " Expected:\n" + _infoSessionsInstallUris + "\n"
                            + " Found:\n" + _existingSessionsInstallUris);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsPackageNames = new HashMap<String, TableInfo.Column>(3);
                _columnsSessionsPackageNames.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsPackageNames.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsPackageNames.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsPackageNames = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsPackageNames.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                // Mirrors sessions_install_uris: one foreign key to sessions and one index on
                // session_id.
                final HashSet<TableInfo.Index> _indicesSessionsPackageNames = new HashSet<TableInfo.Index>(1);
                _indicesSessionsPackageNames.add(new TableInfo.Index("index_sessions_package_names_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
                final TableInfo _infoSessionsPackageNames = new TableInfo("sessions_package_names", _columnsSessionsPackageNames, _foreignKeysSessionsPackageNames, _indicesSessionsPackageNames);
                final TableInfo _existingSessionsPackageNames = TableInfo.read(db, "sessions_package_names");
                if (!_infoSessionsPackageNames.equals(_existingSessionsPackageNames)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_package_names(ru.welsatia.ackpine.impl.database.model.PackageNameEntity).\n"
                            + " Expected:\n" + _infoSessionsPackageNames + "\n"
                            + " Found:\n" + _existingSessionsPackageNames);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsProgress = new HashMap<String, TableInfo.Column>(3);
                _columnsSessionsProgress.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // The defaults "0" and "100" must match the DEFAULT clauses of the
                // sessions_progress CREATE statement as written.
                _columnsSessionsProgress.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsProgress.put("max", new TableInfo.Column("max", "INTEGER", true, 0, "100", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsProgress = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsProgress.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsProgress = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsProgress = new TableInfo("sessions_progress", _columnsSessionsProgress, _foreignKeysSessionsProgress, _indicesSessionsProgress);
                final TableInfo _existingSessionsProgress = TableInfo.read(db, "sessions_progress");
                if (!_infoSessionsProgress.equals(_existingSessionsProgress)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_progress(ru.welsatia.ackpine.impl.database.model.SessionProgressEntity).\n"
                            + " Expected:\n" + _infoSessionsProgress + "\n"
                            + " Found:\n" + _existingSessionsProgress);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsNativeSessionIds = new HashMap<String, TableInfo.Column>(2);
                _columnsSessionsNativeSessionIds.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // native_session_id is an INTEGER column with no default, so every insert must
                // supply it.
                _columnsSessionsNativeSessionIds.put("native_session_id", new TableInfo.Column("native_session_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsNativeSessionIds = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsNativeSessionIds.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsNativeSessionIds = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsNativeSessionIds = new TableInfo("sessions_native_session_ids", _columnsSessionsNativeSessionIds, _foreignKeysSessionsNativeSessionIds, _indicesSessionsNativeSessionIds);
                final TableInfo _existingSessionsNativeSessionIds = TableInfo.read(db, "sessions_native_session_ids");
                if (!_infoSessionsNativeSessionIds.equals(_existingSessionsNativeSessionIds)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_native_session_ids(ru.welsatia.ackpine.impl.database.model.NativeSessionIdEntity).\n"
                            + " Expected:\n" + _infoSessionsNativeSessionIds + "\n"
                            + " Found:\n" + _existingSessionsNativeSessionIds);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsNotificationIds = new HashMap<String, TableInfo.Column>(2);
                _columnsSessionsNotificationIds.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsNotificationIds.put("notification_id", new TableInfo.Column("notification_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsNotificationIds = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsNotificationIds.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsNotificationIds = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsNotificationIds = new TableInfo("sessions_notification_ids", _columnsSessionsNotificationIds, _foreignKeysSessionsNotificationIds, _indicesSessionsNotificationIds);
                final TableInfo _existingSessionsNotificationIds = TableInfo.read(db, "sessions_notification_ids");
                if (!_infoSessionsNotificationIds.equals(_existingSessionsNotificationIds)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_notification_ids(ru.welsatia.ackpine.impl.database.model.NotificationIdEntity).\n"
                            + " Expected:\n" + _infoSessionsNotificationIds + "\n"
                            + " Found:\n" + _existingSessionsNotificationIds);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsNames = new HashMap<String, TableInfo.Column>(2);
                _columnsSessionsNames.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsNames.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsNames = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsNames.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsNames = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsNames = new TableInfo("sessions_names", _columnsSessionsNames, _foreignKeysSessionsNames, _indicesSessionsNames);
                final TableInfo _existingSessionsNames = TableInfo.read(db, "sessions_names");
                if (!_infoSessionsNames.equals(_existingSessionsNames)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_names(ru.welsatia.ackpine.impl.database.model.SessionNameEntity).\n"
                            + " Expected:\n" + _infoSessionsNames + "\n"
                            + " Found:\n" + _existingSessionsNames);
                }
                // sessions_install_modes is validated like the other one-row-per-session tables,
                // though no DAO for it is exposed by this class.
                final HashMap<String, TableInfo.Column> _columnsSessionsInstallModes = new HashMap<String, TableInfo.Column>(2);
                _columnsSessionsInstallModes.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionsInstallModes.put("install_mode", new TableInfo.Column("install_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsInstallModes = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsInstallModes.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsInstallModes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsInstallModes = new TableInfo("sessions_install_modes", _columnsSessionsInstallModes, _foreignKeysSessionsInstallModes, _indicesSessionsInstallModes);
                final TableInfo _existingSessionsInstallModes = TableInfo.read(db, "sessions_install_modes");
                if (!_infoSessionsInstallModes.equals(_existingSessionsInstallModes)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_install_modes(ru.welsatia.ackpine.impl.database.model.InstallModeEntity).\n"
                            + " Expected:\n" + _infoSessionsInstallModes + "\n"
                            + " Found:\n" + _existingSessionsInstallModes);
                }
                final HashMap<String, TableInfo.Column> _columnsSessionsLastInstallTimestamps = new HashMap<String, TableInfo.Column>(2);
                _columnsSessionsLastInstallTimestamps.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // The expected column is last_update_timestamp even though the table name says
                // install, and it must stay in step with createAllTables.
                _columnsSessionsLastInstallTimestamps.put("last_update_timestamp", new TableInfo.Column("last_update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionsLastInstallTimestamps = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysSessionsLastInstallTimestamps.add(new TableInfo.ForeignKey("sessions", "CASCADE", "CASCADE", Arrays.asList("session_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSessionsLastInstallTimestamps = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSessionsLastInstallTimestamps = new TableInfo("sessions_last_install_timestamps", _columnsSessionsLastInstallTimestamps, _foreignKeysSessionsLastInstallTimestamps, _indicesSessionsLastInstallTimestamps);
                final TableInfo _existingSessionsLastInstallTimestamps = TableInfo.read(db, "sessions_last_install_timestamps");
                if (!_infoSessionsLastInstallTimestamps.equals(_existingSessionsLastInstallTimestamps)) {
                    return new RoomOpenHelper.ValidationResult(false, "sessions_last_install_timestamps(ru.welsatia.ackpine.impl.database.model.LastUpdateTimestampEntity).\n"
                            + " Expected:\n" + _infoSessionsLastInstallTimestamps + "\n"
                            + " Found:\n" + _existingSessionsLastInstallTimestamps);
                }
                // Reached only when all twelve tables matched, so the database may be opened and
                // used.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "70a447048443686563989e6b938d53cc", "7c0bf40ce763120e07f88e725609a88b");
        // Builds the SQLite configuration from Room's settings. A null name from the configuration
        // gives an in-memory database, and the RoomOpenHelper above handles the create, upgrade
        // and open callbacks.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration decides the concrete SQLite helper. This class only
        // supplies the configuration and the callback.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table here has FTS shadow tables and the schema defines
        // no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Lists the twelve tables whose writes notify observers, such as observable queries. A new
        // table left out here would not trigger refreshes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sessions", "sessions_installer_types", "sessions_install_failures", "sessions_uninstall_failures", "sessions_install_uris", "sessions_package_names", "sessions_progress", "sessions_native_session_ids", "sessions_notification_ids", "sessions_names", "sessions_install_modes", "sessions_last_install_timestamps");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type converter classes it needs. Room checks this at
        // build time against the converters supplied to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SessionDao.class, SessionEntityDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SessionProgressDao.class, SessionProgressDaoImpl.getRequiredConverters());
        // InstallerTypeDao takes its list from SessionDaoImpl.emptyList() rather than from a
        // getRequiredConverters method.
        _typeConvertersMap.put(InstallerTypeDao.class, SessionDaoImpl.emptyList());
        _typeConvertersMap.put(InstallFailureDao.class, InstallFailureDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(NativeSessionIdDao.class, NativeSessionIdDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(NotificationIdDao.class, NotificationIdDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SessionNameDao.class, SessionNameDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LastInstallTimestampDao.class, LastInstallTimestampDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration here needs a spec object, so the set is empty, and getAutoMigrations
        // ignores the autoMigrationSpecs map it receives.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // A new list is built on each call.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        // The five migrations are added in order. Room indexes migrations by their start and end
        // versions, so the path is chosen by versions, not by the order of this list.
        _autoMigrations.add(new AutoMigration1());
        _autoMigrations.add(new AutoMigration2());
        _autoMigrations.add(new AutoMigration3());
        _autoMigrations.add(new AutoMigration4());
        _autoMigrations.add(new AutoMigration5());
        return _autoMigrations;
    }

    @Override
    public SessionDao getSessionDao() {
        // Fast path: once the field is set, it is returned without taking the lock.
        if (_sessionDao != null) {
            return _sessionDao;
        } else {
            // The lock is this database object, shared by every DAO getter, so concurrent first
            // calls to different getters also wait on each other.
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the unlocked check and entering the block. Without this check, two
                // instances could be created and one of them lost.
                if(_sessionDao == null) {
                    // SessionDao is served by SessionEntityDaoImpl, which receives this database
                    // to run its queries.
                    _sessionDao = new SessionEntityDaoImpl(this);
                }
                return _sessionDao;
            }
        }
    }

    @Override
    public SessionProgressDao getSessionProgressDao() {
        if (_sessionProgressDao != null) {
            return _sessionProgressDao;
        } else {
            synchronized(this) {
                if(_sessionProgressDao == null) {
                    // The progress DAO is bound to this database like the others and cached in
                    // _sessionProgressDao.
                    _sessionProgressDao = new SessionProgressDaoImpl(this);
                }
                return _sessionProgressDao;
            }
        }
    }

    @Override
    public InstallerTypeDao getInstallerTypeDao() {
        if (_installerTypeDao != null) {
            return _installerTypeDao;
        } else {
            synchronized(this) {
                if(_installerTypeDao == null) {
                    // InstallerTypeDao is served by a SessionDaoImpl instance.
                    _installerTypeDao = new SessionDaoImpl(this);
                }
                return _installerTypeDao;
            }
        }
    }

    @Override
    public InstallFailureDao getInstallFailureDao() {
        if (_installFailureDao != null) {
            return _installFailureDao;
        } else {
            synchronized(this) {
                if(_installFailureDao == null) {
                    // Same once-only creation as above, guarded by the same lock on this database.
                    _installFailureDao = new InstallFailureDaoImpl(this);
                }
                return _installFailureDao;
            }
        }
    }

    @Override
    public NativeSessionIdDao getNativeSessionIdDao() {
        if (_nativeSessionIdDao != null) {
            return _nativeSessionIdDao;
        } else {
            synchronized(this) {
                if(_nativeSessionIdDao == null) {
                    // Built once with this database and shared by every caller afterwards.
                    _nativeSessionIdDao = new NativeSessionIdDaoImpl(this);
                }
                return _nativeSessionIdDao;
            }
        }
    }

    @Override
    public NotificationIdDao getNotificationIdDao() {
        if (_notificationIdDao != null) {
            return _notificationIdDao;
        } else {
            synchronized(this) {
                if(_notificationIdDao == null) {
                    // Reaches this line only for the first caller that finds the field still null
                    // while holding the lock.
                    _notificationIdDao = new NotificationIdDaoImpl(this);
                }
                return _notificationIdDao;
            }
        }
    }

    @Override
    public SessionNameDao getSessionNameDao() {
        if (_sessionNameDao != null) {
            return _sessionNameDao;
        } else {
            synchronized(this) {
                if(_sessionNameDao == null) {
                    // The name DAO follows the same lazy, locked creation.
                    _sessionNameDao = new SessionNameDaoImpl(this);
                }
                return _sessionNameDao;
            }
        }
    }

    @Override
    public LastInstallTimestampDao getLastInstallTimestampDao() {
        if (_lastInstallTimestampDao != null) {
            return _lastInstallTimestampDao;
        } else {
            synchronized(this) {
                if(_lastInstallTimestampDao == null) {
                    // The last of the eight cached DAOs, created on first demand like the rest.
                    _lastInstallTimestampDao = new LastInstallTimestampDaoImpl(this);
                }
                return _lastInstallTimestampDao;
            }
        }
    }
}
