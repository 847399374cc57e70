/*
 * Reads install sessions and their related values from a Room database, and writes rows into the
 * session side tables. Each read runs one query on `sessions` and collects the session ids into
 * one `ArrayMap` per related table. The `load*` methods fill those maps with batched `IN (...)`
 * queries. The cursor is then rewound and each row becomes a `SessionEntity.a_2` combining the row
 * with its looked-up values. Writes bind values into prepared statements or the URI adapter and
 * run them inside a transaction on the same `__db`. Enum columns are stored as their constant
 * names and converted by the switch methods at the end, which throw on any text they do not know.
 */
package session.dao;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import converter.FailureConverter;
import converter.NotificationStringConverter;
import entity.InstallUriEntity;
import ru.welsatia.ackpine.impl.database.AckpineDatabase;
import ru.welsatia.ackpine.impl.database.model.InstallModeEntity;
import ru.welsatia.ackpine.impl.database.model.SessionEntity;
import ru.welsatia.ackpine.installer.InstallFailure;
import ru.welsatia.ackpine.installer.parameters.InstallerType;
import ru.welsatia.ackpine.session.Failure;
import ru.welsatia.ackpine.session.parameters.Confirmation;
import ru.welsatia.ackpine.session.parameters.NotificationString;

public final class SessionDaoImpl extends InstallerTypeDao {

	/**
	 * Database handle behind every query and transaction here; the same instance is passed to the
	 * superclass constructor.
	 */
	public final RoomDatabase __db;

	/**
	 * Writes `InstallUriEntity` rows into `sessions_install_uris`; bound by the anonymous `bind`
	 * below.
	 */
	public final EntityInsertionAdapter installUriInsertAdapter;

	/**
	 * Reusable insert into `sessions_install_failures`, acquired and released by
	 * `insertInstallFailure`.
	 */
	public final SharedSQLiteStatement __preparedStmtOfInsertInstallFailure;

	/**
	 * Reusable insert into `sessions_installer_types`, acquired and released by
	 * `insertInstallerType`.
	 */
	public final SharedSQLiteStatement __preparedStmtOfInsertInstallerType;

	/**
	 * Reusable insert into `sessions_install_modes`, acquired and released by `insertInstallMode`.
	 */
	public final SharedSQLiteStatement __preparedStmtOfInsertInstallMode;

	/**
	 * Reusable insert into `sessions_package_names`, acquired and released by `insertPackageName`.
	 */
	public final SharedSQLiteStatement __preparedStmtOfInsertPackageName;

	/**
	 * Builds the adapter and the four shared statements up front, so later calls only acquire,
	 * bind and release them.
	 */
	public SessionDaoImpl(final AckpineDatabase database) {
		super(database);
		__db = database;
		installUriInsertAdapter = new EntityInsertionAdapter(database) {

			@Override
			public String createQuery() {
				// `nullif(?, 0)` stores an id of 0 as NULL. `OR IGNORE` makes a row that breaks a
				// table constraint be skipped without an exception.
				return "INSERT OR IGNORE INTO `sessions_install_uris` (`id`,`session_id`,`uri`) VALUES (nullif(?, 0),?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, Object value) {
				// The adapter is untyped, so the value is cast; anything other than an
				// `InstallUriEntity` fails with `ClassCastException`.
				final InstallUriEntity entity = (InstallUriEntity) value;
				bindInstallUri(statement, entity);
			}

			public void bindInstallUri(final SupportSQLiteStatement statement, final InstallUriEntity entity) {
				// Placeholders are 1-based and follow the column list: 1 is `id`, 2 is
				// `session_id`, 3 is `uri`.
				statement.bindLong(1, entity.getId());
				statement.bindString(2, entity.getSessionId());
				statement.bindString(3, entity.getUri());
			}

		};
		__preparedStmtOfInsertInstallFailure = new SharedSQLiteStatement(database) {

			@Override
			public String createQuery() {
				// The failure is bound as a blob, produced by `FailureConverter.toBytes` in
				// `insertInstallFailure`.
				return "INSERT OR IGNORE INTO sessions_install_failures(session_id, failure) VALUES (?, ?)";
			}

		};
		__preparedStmtOfInsertInstallerType = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// The installer type is bound as text produced by `installerTypeToString`, so
				// `parseInstallerType` can read it back.
				return "INSERT OR IGNORE INTO sessions_installer_types(session_id, installer_type) VALUES (?, ?)";
			}
		};
		__preparedStmtOfInsertInstallMode = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// The mode is bound as text from `installModeToString`, which is the form
				// `parseInstallMode` reads.
				return "INSERT OR IGNORE INTO sessions_install_modes(session_id, install_mode) VALUES (?, ?)";
			}
		};
		__preparedStmtOfInsertPackageName = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				// Both values are bound as plain strings with no conversion.
				return "INSERT OR IGNORE INTO sessions_package_names(session_id, package_name) VALUES (?, ?)";
			}
		};
	}

	/**
	 * Returns an empty list. Conversions in this class go through the static converter classes and
	 * the switch methods, not through registered converters.
	 */
	public static List<Class<?>> requiredConverters() {
		return Collections.emptyList();
	}

	/**
	 * Returns every session whose state is `COMMITTED` and type is `INSTALL`, newest
	 * `last_commit_timestamp` first. No match gives an empty list, not null.
	 */
	@Override
	public List<SessionEntity.a_2> getCommittedSessions() {

		final String sql = "SELECT * FROM sessions WHERE state = 'COMMITTED' AND type = 'INSTALL' ORDER BY last_commit_timestamp DESC";
		// No placeholders, so zero arguments are reserved.
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
		// Checked before the transaction opens, so a misuse fails before any database work.
		__db.assertNotSuspendingTransaction();
		// One transaction covers the main query and all seven relation queries, so every value is
		// read under the same transaction.
		__db.beginTransaction();
		try {
			final Cursor cursor = DBUtil.query(__db, statement, true, null);
			try {
				// These throw if a column is missing from the result, whereas the loaders use
				// `getColumnIndex` and quietly stop.
				final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
				final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
				final int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
				final int confirmationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "confirmation");
				final int notificationTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notification_title");
				final int notificationTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notification_text");
				final int notificationIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notification_icon");
				final int requireUserActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "require_user_action");
				final int lastLaunchTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_launch_timestamp");
				final int lastCommitTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_commit_timestamp");
				// One map per related table, keyed by session id. Keys are added with a null
				// value, or an empty list for URIs, and the loaders overwrite the values in place.
				final ArrayMap<String, InstallerType> typeMap = new ArrayMap<>();
				final ArrayMap<String, ArrayList<String>> arrayMap = new ArrayMap<>();
				final ArrayMap<String, String> arrayMap_1 = new ArrayMap<>();
				final ArrayMap<String, Integer> arrayMap_2 = new ArrayMap<>();
				final ArrayMap<String, InstallModeEntity.InstallMode> arrayMap_3 = new ArrayMap<>();
				final ArrayMap<String, String> arrayMap_4 = new ArrayMap<>();
				final ArrayMap<String, Long> arrayMap_5 = new ArrayMap<>();
				// First pass over the rows only gathers keys. A repeated id collapses into one
				// key, and `containsKey` stops a second list from replacing the first.
				while (cursor.moveToNext()) {
					typeMap.put(cursor.getString(idIndex), null);
					final String tmpKey = cursor.getString(idIndex);
					if (!arrayMap.containsKey(tmpKey)) {
						arrayMap.put(tmpKey, new ArrayList<String>());
					}
					arrayMap_1.put(cursor.getString(idIndex), null);
					arrayMap_2.put(cursor.getString(idIndex), null);
					arrayMap_3.put(cursor.getString(idIndex), null);
					arrayMap_4.put(cursor.getString(idIndex), null);
					arrayMap_5.put(cursor.getString(idIndex), null);
				}
				// Rewinds to before the first row, so the second loop's `moveToNext` starts again
				// at row 0.
				cursor.moveToPosition(-1);
				// Each loader issues its own query, or several if there are more than 999 ids.
				// These calls must finish before the second pass reads the maps.
				loadInstallerTypes(typeMap);
				loadInstallUris(arrayMap);
				loadNames(arrayMap_1);
				loadNotificationIds(arrayMap_2);
				loadInstallModes(arrayMap_3);
				loadPackageNames(arrayMap_4);
				loadLastInstallTimestamps(arrayMap_5);
				// Presized to the row count, since each row yields exactly one result.
				final List<SessionEntity.a_2> result = new ArrayList<>(cursor.getCount());
				while (cursor.moveToNext()) {
					final SessionEntity entity;
					final String tmpId;
					tmpId = cursor.getString(idIndex);
					final SessionEntity.Type tmpType;
					// Text that matches no constant throws `IllegalArgumentException`. The whole
					// call then fails and the transaction ends without being marked successful.
					tmpType = parseType(cursor.getString(typeIndex));
					final SessionEntity.State tmpState;
					tmpState = parseState(cursor.getString(stateIndex));
					final Confirmation tmpConfirmation;
					tmpConfirmation = parseConfirmation(cursor.getString(confirmationIndex));
					final NotificationString tmpNotificationTitle;
					// Title and text are stored as blobs and decoded by
					// `NotificationStringConverter`.
					tmpNotificationTitle = NotificationStringConverter.fromBytes(cursor.getBlob(notificationTitleIndex));
					final NotificationString tmpNotificationText;
					tmpNotificationText = NotificationStringConverter.fromBytes(cursor.getBlob(notificationTextIndex));
					final int _tmpNotificationIcon;
					_tmpNotificationIcon = cursor.getInt(notificationIconIndex);
					final boolean _tmpRequireUserAction;
					// Stored as an integer: 0 gives false and any other value gives true, for
					// example 1 gives true.
					_tmpRequireUserAction = cursor.getInt(requireUserActionIndex) != 0;
					final long tmpLastLaunchTimestamp;
					tmpLastLaunchTimestamp = cursor.getLong(lastLaunchTimestampIndex);
					final long tmpLastCommitTimestamp;
					tmpLastCommitTimestamp = cursor.getLong(lastCommitTimestampIndex);
					entity = new SessionEntity(tmpId, tmpType, tmpState, tmpConfirmation, tmpNotificationTitle, tmpNotificationText, _tmpNotificationIcon, _tmpRequireUserAction, tmpLastLaunchTimestamp, tmpLastCommitTimestamp);
					// If a related table had no row for this id, the value stays null; the URI
					// list is then empty rather than null.
					final InstallerType value = typeMap.get(cursor.getString(idIndex));
					final ArrayList<String> installUris = arrayMap.get(cursor.getString(idIndex));
					final String value_2 = arrayMap_1.get(cursor.getString(idIndex));
					final Integer value_3 = arrayMap_2.get(cursor.getString(idIndex));
					final InstallModeEntity.InstallMode value_4 = arrayMap_3.get(cursor.getString(idIndex));
					final String value_5 = arrayMap_4.get(cursor.getString(idIndex));
					final Long value_6 = arrayMap_5.get(cursor.getString(idIndex));
					result.add(new SessionEntity.a_2(entity, value, installUris, value_2, value_3, value_4, value_5, value_6));
				}
				// Marked successful only after every row converted. The inner `finally` closes the
				// cursor and releases the query before the outer one ends the transaction.
				__db.setTransactionSuccessful();
				return result;
			} finally {
				cursor.close();
				statement.release();
			}
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public SessionEntity.a_2 getSession(final String id) {

		final String sql = "SELECT * FROM sessions WHERE id = ? AND type = 'INSTALL'";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
		int argIndex = 1;
		// Binds the id into the single placeholder; `acquire` reserved exactly one argument slot.
		statement.bindString(argIndex, id);
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			final Cursor cursor = DBUtil.query(__db, statement, true, null);
			try {
				final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
				final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
				final int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
				final int confirmationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "confirmation");
				final int notificationTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notification_title");
				final int notificationTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notification_text");
				final int notificationIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notification_icon");
				final int requireUserActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "require_user_action");
				final int lastLaunchTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_launch_timestamp");
				final int lastCommitTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_commit_timestamp");
				final ArrayMap<String, InstallerType> typeMap = new ArrayMap<>();
				final ArrayMap<String, ArrayList<String>> arrayMap = new ArrayMap<>();
				final ArrayMap<String, String> arrayMap_1 = new ArrayMap<>();
				final ArrayMap<String, Integer> arrayMap_2 = new ArrayMap<>();
				final ArrayMap<String, InstallModeEntity.InstallMode> arrayMap_3 = new ArrayMap<>();
				final ArrayMap<String, String> arrayMap_4 = new ArrayMap<>();
				final ArrayMap<String, Long> arrayMap_5 = new ArrayMap<>();
				// Even for one id the maps are filled in the same way, so the loaders are shared
				// with the list query.
				while (cursor.moveToNext()) {
					typeMap.put(cursor.getString(idIndex), null);
					final String tmpKey = cursor.getString(idIndex);
					if (!arrayMap.containsKey(tmpKey)) {
						arrayMap.put(tmpKey, new ArrayList<String>());
					}
					arrayMap_1.put(cursor.getString(idIndex), null);
					arrayMap_2.put(cursor.getString(idIndex), null);
					arrayMap_3.put(cursor.getString(idIndex), null);
					arrayMap_4.put(cursor.getString(idIndex), null);
					arrayMap_5.put(cursor.getString(idIndex), null);
				}
				cursor.moveToPosition(-1);
				loadInstallerTypes(typeMap);
				loadInstallUris(arrayMap);
				loadNames(arrayMap_1);
				loadNotificationIds(arrayMap_2);
				loadInstallModes(arrayMap_3);
				loadPackageNames(arrayMap_4);
				loadLastInstallTimestamps(arrayMap_5);
				final SessionEntity.a_2 result;
				// `moveToFirst` rewinds again after the first pass. Only the first returned row
				// becomes the result; any further rows are ignored.
				if (cursor.moveToFirst()) {
					final SessionEntity entity;
					final String tmpId;
					tmpId = cursor.getString(idIndex);
					final SessionEntity.Type tmpType;
					tmpType = parseType(cursor.getString(typeIndex));
					final SessionEntity.State tmpState;
					tmpState = parseState(cursor.getString(stateIndex));
					final Confirmation tmpConfirmation;
					tmpConfirmation = parseConfirmation(cursor.getString(confirmationIndex));
					final NotificationString tmpNotificationTitle;
					tmpNotificationTitle = NotificationStringConverter.fromBytes(cursor.getBlob(notificationTitleIndex));
					final NotificationString tmpNotificationText;
					tmpNotificationText = NotificationStringConverter.fromBytes(cursor.getBlob(notificationTextIndex));
					final int _tmpNotificationIcon;
					_tmpNotificationIcon = cursor.getInt(notificationIconIndex);
					final boolean _tmpRequireUserAction;
					_tmpRequireUserAction = cursor.getInt(requireUserActionIndex) != 0;
					final long tmpLastLaunchTimestamp;
					tmpLastLaunchTimestamp = cursor.getLong(lastLaunchTimestampIndex);
					final long tmpLastCommitTimestamp;
					tmpLastCommitTimestamp = cursor.getLong(lastCommitTimestampIndex);
					entity = new SessionEntity(tmpId, tmpType, tmpState, tmpConfirmation, tmpNotificationTitle, tmpNotificationText, _tmpNotificationIcon, _tmpRequireUserAction, tmpLastLaunchTimestamp, tmpLastCommitTimestamp);
					final InstallerType value = typeMap.get(cursor.getString(idIndex));
					final ArrayList<String> installUris = arrayMap.get(cursor.getString(idIndex));
					final String value_2 = arrayMap_1.get(cursor.getString(idIndex));
					final Integer value_3 = arrayMap_2.get(cursor.getString(idIndex));
					final InstallModeEntity.InstallMode value_4 = arrayMap_3.get(cursor.getString(idIndex));
					final String value_5 = arrayMap_4.get(cursor.getString(idIndex));
					final Long value_6 = arrayMap_5.get(cursor.getString(idIndex));
					result = new SessionEntity.a_2(entity, value, installUris, value_2, value_3, value_4, value_5, value_6);
				} else {
					// No matching row: result is null, and the transaction is still marked
					// successful because nothing failed.
					result = null;
				}
				__db.setTransactionSuccessful();
				return result;
			} finally {
				cursor.close();
				statement.release();
			}
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Replaces each null value in the map with the installer type stored for that session id. Ids
	 * with no row keep null, and an empty map returns without querying.
	 */
	public final void loadInstallerTypes(final ArrayMap<String, InstallerType> map) {
		final Set<String> keySet = map.keySet();
		if (keySet.isEmpty()) {
			return;
		}
		// Too many keys for one query: load them in chunks
		if (map.size() > 999) {
			// `false` means each key holds one value, not a collection. The helper hands this
			// method smaller maps whose keys fit in one query.
			RelationUtil.recursiveFetchArrayMap(map, (false) /*isRelationCollection*/, (ArrayMap<String, InstallerType> it) -> {
				loadInstallerTypes(it);
				return Unit.INSTANCE;
			});
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		// With three keys, `appendPlaceholders` makes the statement end in `IN (?,?,?)`.
		_stringBuilder.append("SELECT `installer_type`,`session_id` FROM `sessions_installer_types` WHERE `session_id` IN (");
		final int _inputSize = keySet.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		// One argument per key, and the loop below binds them in key-set order. Order does not
		// matter for `IN`.
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (String _item : keySet) {
			_stmt.bindString(_argIndex, _item);
			_argIndex++;
		}
		// `false` means the cursor is used as returned, with no copy requested.
		final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
		try {
			// `getColumnIndex` gives -1 when the column is absent; the method then returns with
			// every value still null.
			final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "session_id");
			if (_cursorIndexOfSessionId == -1) {
				return;
			}
			while (_cursor.moveToNext()) {
				final String _key = _cursor.getString(_cursorIndexOfSessionId);
				// Only rows for keys already in the map are used. If a session has several rows,
				// the last one read wins.
				if (map.containsKey(_key)) {
					final InstallerType _item_1;
					final String _tmp;
					// Index 0 is `installer_type`, the first column in the SELECT.
					_tmp = _cursor.getString(0);
					_item_1 = parseInstallerType(_tmp);
					map.put(_key, _item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Appends every stored URI to the list already placed under its session id. A session with no
	 * rows keeps its empty list, and an empty map runs no query.
	 */
	public final void loadInstallUris(final ArrayMap<String, ArrayList<String>> map) {
		final Set<String> keySet = map.keySet();
		if (keySet.isEmpty()) {
			return;
		}
		// Too many keys for one query: load them in chunks
		if (map.size() > 999) {
			// `true` marks a collection relation: each key holds a list that may collect many
			// rows.
			RelationUtil.recursiveFetchArrayMap(map, true, (ArrayMap<String, ArrayList<String>> it) -> {
				loadInstallUris(it);
				return Unit.INSTANCE;
			});
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append("SELECT `uri`,`session_id` FROM `sessions_install_uris` WHERE `session_id` IN (");
		final int _inputSize = keySet.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (String _item : keySet) {
			_stmt.bindString(_argIndex, _item);
			_argIndex++;
		}
		final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
		try {
			final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "session_id");
			if (_cursorIndexOfSessionId == -1) {
				return;
			}
			// Column 0 is `uri`, the first selected column.
			final int _cursorIndex = 0;
			while (_cursor.moveToNext()) {
				final String _key = _cursor.getString(_cursorIndexOfSessionId);
				// A null list means the row's session id is not in this map, so the row is
				// skipped.
				final ArrayList<String> _tmpRelation = map.get(_key);
				if (_tmpRelation != null) {
					final String _item_1;
					_item_1 = _cursor.getString(_cursorIndex);
					// There is no ORDER BY, so URIs are added in whatever order SQLite returns the
					// rows.
					_tmpRelation.add(_item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Fills each session id with its `name` from `sessions_names`; a stored NULL or a missing row
	 * both leave null.
	 */
	public final void loadNames(final ArrayMap<String, String> map) {
		final Set<String> keySet = map.keySet();
		if (keySet.isEmpty()) {
			return;
		}
		// Too many keys for one query: load them in chunks
		if (map.size() > 999) {
			RelationUtil.recursiveFetchArrayMap(map, (false) /*isRelationCollection*/, (ArrayMap<String, String> it) -> {
				loadNames(it);
				return Unit.INSTANCE;
			});
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append("SELECT `name`,`session_id` FROM `sessions_names` WHERE `session_id` IN (");
		final int _inputSize = keySet.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (String _item : keySet) {
			_stmt.bindString(_argIndex, _item);
			_argIndex++;
		}
		final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
		try {
			final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "session_id");
			if (_cursorIndexOfSessionId == -1) {
				return;
			}
			while (_cursor.moveToNext()) {
				final String _key = _cursor.getString(_cursorIndexOfSessionId);
				if (map.containsKey(_key)) {
					final String _item_1;
					// Checks for SQL NULL first, so a NULL name stays null instead of being read
					// as text.
					if (_cursor.isNull(0)) {
						_item_1 = null;
					} else {
						_item_1 = _cursor.getString(0);
					}
					map.put(_key, _item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Fills each session id with its `notification_id`, boxed as `Integer` so a missing or NULL
	 * value can stay null.
	 */
	public final void loadNotificationIds(final ArrayMap<String, Integer> map) {
		final Set<String> keySet = map.keySet();
		if (keySet.isEmpty()) {
			return;
		}
		// Too many keys for one query: load them in chunks
		if (map.size() > 999) {
			RelationUtil.recursiveFetchArrayMap(map, (false) /*isRelationCollection*/, (ArrayMap<String, Integer> it) -> {
				loadNotificationIds(it);
				return Unit.INSTANCE;
			});
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append("SELECT `notification_id`,`session_id` FROM `sessions_notification_ids` WHERE `session_id` IN (");
		final int _inputSize = keySet.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (String _item : keySet) {
			_stmt.bindString(_argIndex, _item);
			_argIndex++;
		}
		final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
		try {
			final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "session_id");
			if (_cursorIndexOfSessionId == -1) {
				return;
			}
			while (_cursor.moveToNext()) {
				final String _key = _cursor.getString(_cursorIndexOfSessionId);
				if (map.containsKey(_key)) {
					final Integer _item_1;
					if (_cursor.isNull(0)) {
						_item_1 = null;
					} else {
						// Read only after the NULL check, because `getInt` on NULL would not give
						// null.
						_item_1 = _cursor.getInt(0);
					}
					map.put(_key, _item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Fills each session id with its install mode; a NULL column stays null and is not passed to
	 * `parseInstallMode`.
	 */
	public final void loadInstallModes(final ArrayMap<String, InstallModeEntity.InstallMode> map) {
		final Set<String> keySet = map.keySet();
		if (keySet.isEmpty()) {
			return;
		}
		// Too many keys for one query: load them in chunks
		if (map.size() > 999) {
			RelationUtil.recursiveFetchArrayMap(map, (false) /*isRelationCollection*/, (ArrayMap<String, InstallModeEntity.InstallMode> it) -> {
				loadInstallModes(it);
				return Unit.INSTANCE;
			});
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append("SELECT `install_mode`,`session_id` FROM `sessions_install_modes` WHERE `session_id` IN (");
		final int _inputSize = keySet.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (String _item : keySet) {
			_stmt.bindString(_argIndex, _item);
			_argIndex++;
		}
		final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
		try {
			final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "session_id");
			if (_cursorIndexOfSessionId == -1) {
				return;
			}
			while (_cursor.moveToNext()) {
				final String _key = _cursor.getString(_cursorIndexOfSessionId);
				if (map.containsKey(_key)) {
					final InstallModeEntity.InstallMode _item_1;
					if (_cursor.isNull(0)) {
						_item_1 = null;
					} else {
						final String _tmp;
						_tmp = _cursor.getString(0);
						// Unknown mode text throws `IllegalArgumentException` and aborts the whole
						// read.
						_item_1 = parseInstallMode(_tmp);
					}
					map.put(_key, _item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Fills each session id with its `package_name`, using the same NULL handling as `loadNames`.
	 */
	public final void loadPackageNames(final ArrayMap<String, String> map) {
		final Set<String> keySet = map.keySet();
		if (keySet.isEmpty()) {
			return;
		}
		// Too many keys for one query: load them in chunks
		if (map.size() > 999) {
			RelationUtil.recursiveFetchArrayMap(map, (false) /*isRelationCollection*/, (ArrayMap<String, String> it) -> {
				loadPackageNames(it);
				return Unit.INSTANCE;
			});
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append("SELECT `package_name`,`session_id` FROM `sessions_package_names` WHERE `session_id` IN (");
		final int _inputSize = keySet.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (String _item : keySet) {
			_stmt.bindString(_argIndex, _item);
			_argIndex++;
		}
		final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
		try {
			final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "session_id");
			if (_cursorIndexOfSessionId == -1) {
				return;
			}
			while (_cursor.moveToNext()) {
				final String _key = _cursor.getString(_cursorIndexOfSessionId);
				if (map.containsKey(_key)) {
					final String _item_1;
					if (_cursor.isNull(0)) {
						_item_1 = null;
					} else {
						_item_1 = _cursor.getString(0);
					}
					map.put(_key, _item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Fills each session id with the value of the `last_update_timestamp` column from
	 * `sessions_last_install_timestamps`, boxed as `Long` so absence stays null.
	 */
	public final void loadLastInstallTimestamps(final ArrayMap<String, Long> map) {
		final Set<String> keySet = map.keySet();
		if (keySet.isEmpty()) {
			return;
		}
		// Too many keys for one query: load them in chunks
		if (map.size() > 999) {
			RelationUtil.recursiveFetchArrayMap(map, (false) /*isRelationCollection*/, (ArrayMap<String, Long> it) -> {
				loadLastInstallTimestamps(it);
				return Unit.INSTANCE;
			});
			return;
		}
		final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append("SELECT `last_update_timestamp`,`session_id` FROM `sessions_last_install_timestamps` WHERE `session_id` IN (");
		final int _inputSize = keySet.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final int _argCount = 0 + _inputSize;
		final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (String _item : keySet) {
			_stmt.bindString(_argIndex, _item);
			_argIndex++;
		}
		final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
		try {
			final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "session_id");
			if (_cursorIndexOfSessionId == -1) {
				return;
			}
			while (_cursor.moveToNext()) {
				final String _key = _cursor.getString(_cursorIndexOfSessionId);
				if (map.containsKey(_key)) {
					final Long _item_1;
					if (_cursor.isNull(0)) {
						_item_1 = null;
					} else {
						// Read as a long only after the NULL check, so a NULL column stays null.
						_item_1 = _cursor.getLong(0);
					}
					map.put(_key, _item_1);
				}
			}
		} finally {
			_cursor.close();
		}
	}

	@Override
	public InstallFailure getInstallFailure(final String sessionId) {
		final String sql = "SELECT failure FROM sessions_install_failures WHERE session_id = ?";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
		int argIndex = 1;
		statement.bindString(argIndex, sessionId);
		__db.assertNotSuspendingTransaction();
		final InstallFailure result;
		final Cursor cursor = DBUtil.query(__db, statement, false, null);
		try {
			if (cursor.moveToFirst()) {
				final byte[] bytes;
				// The NULL check avoids passing a NULL column to `FailureConverter`.
				if (cursor.isNull(0)) {
					bytes = null;
				} else {
					bytes = cursor.getBlob(0);
				}
				if (bytes != null) {
					result = FailureConverter.fromBytes(bytes);
				} else {
					result = null;
				}
			} else {
				result = null;
			}
			return result;
		} finally {
			cursor.close();
			statement.release();
		}
	}

	@Override
	public void saveFailure(String sessionId, Failure failure) throws IOException {
		saveInstallFailure(sessionId, (InstallFailure) failure);
	}

	/**
	 * The super call runs between __db.beginTransaction() and __db.endTransaction(). __db.setTransactionSuccessful() is reached only if that call
	 * returns without throwing.
	 */
	@Override
	public void insertSession(SessionEntity.a_2 session) {
		__db.beginTransaction();
		try {
			super.insertSession(session);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Stores the type's constant name for a session. A row that breaks a constraint is skipped
	 * without an exception.
	 */
	@Override
	public void insertInstallerType(String id, InstallerType type) {
		__db.assertNotSuspendingTransaction();
		// The statement is shared between calls, so it must go back through `release` whatever
		// happens next.
		final SupportSQLiteStatement _stmt = __preparedStmtOfInsertInstallerType.acquire();
		int _argIndex = 1;
		_stmt.bindString(_argIndex, id);
		_argIndex = 2;
		final String _tmp;
		// Converts before the transaction; an unknown enum value throws `IllegalArgumentException`
		// here.
		_tmp = installerTypeToString(type);
		_stmt.bindString(_argIndex, _tmp);
		try {
			__db.beginTransaction();
			try {
				// Runs inside its own transaction. If this call is made inside an outer
				// transaction, it joins that one.
				_stmt.executeInsert();
				__db.setTransactionSuccessful();
			} finally {
				__db.endTransaction();
			}
		} finally {
			// Returns the statement to the shared slot so the next call can reuse it.
			__preparedStmtOfInsertInstallerType.release(_stmt);
		}
	}

	@Override
	public void insertInstallMode(String id, InstallModeEntity.InstallMode installMode) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfInsertInstallMode.acquire();
		int _argIndex = 1;
		_stmt.bindString(_argIndex, id);
		_argIndex = 2;
		final String _tmp;
		_tmp = installModeToString(installMode);
		_stmt.bindString(_argIndex, _tmp);
		try {
			__db.beginTransaction();
			try {
				_stmt.executeInsert();
				__db.setTransactionSuccessful();
			} finally {
				__db.endTransaction();
			}
		} finally {
			__preparedStmtOfInsertInstallMode.release(_stmt);
		}
	}

	@Override
	public void insertPackageName(String id, String packageName) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfInsertPackageName.acquire();
		int _argIndex = 1;
		_stmt.bindString(_argIndex, id);
		_argIndex = 2;
		_stmt.bindString(_argIndex, packageName);
		try {
			__db.beginTransaction();
			try {
				_stmt.executeInsert();
				__db.setTransactionSuccessful();
			} finally {
				__db.endTransaction();
			}
		} finally {
			__preparedStmtOfInsertPackageName.release(_stmt);
		}
	}

	@Override
	public void insertInstallFailure(String id, InstallFailure failure) throws IOException {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfInsertInstallFailure.acquire();
		int _argIndex = 1;
		_stmt.bindString(_argIndex, id);
		_argIndex = 2;
		final byte[] _tmp;
		// Serialized before the transaction, so a serialization error means no transaction is
		// opened.
		_tmp = FailureConverter.toBytes(failure);
		_stmt.bindBlob(_argIndex, _tmp);
		try {
			__db.beginTransaction();
			try {
				_stmt.executeInsert();
				__db.setTransactionSuccessful();
			} finally {
				__db.endTransaction();
			}
		} finally {
			__preparedStmtOfInsertInstallFailure.release(_stmt);
		}
	}

	/**
	 * The whole list is written between one __db.beginTransaction() and __db.endTransaction() pair. Rows that conflict are
	 * skipped one by one, not as a batch.
	 */
	@Override
	public void insertInstallUris(List<InstallUriEntity> installUris) {
		// The transaction is opened only after this check passes.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			installUriInsertAdapter.j(installUris);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Same ordering as insertSession: __db.setTransactionSuccessful() is reached only if the super call returns normally.
	 */
	@Override
	public void saveInstallFailure(String id, InstallFailure failure) throws IOException {
		__db.beginTransaction();
		try {
			super.saveInstallFailure(id, failure);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	public final String installerTypeToString(final InstallerType _value) {
		// Maps each known constant to its own name, for example `SESSION_BASED` to
		// `"SESSION_BASED"`. Any other value throws `IllegalArgumentException`, and a null
		// argument fails in the switch with `NullPointerException`.
		switch (_value) {
			case INTENT_BASED -> {
				return "INTENT_BASED";
			}
			case SESSION_BASED -> {
				return "SESSION_BASED";
			}
			default -> throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
		}
	}

	/**
	 * Maps the two modes to their names, for example `INHERIT_EXISTING` to `"INHERIT_EXISTING"`;
	 * anything else throws.
	 */
	public final String installModeToString(final InstallModeEntity.InstallMode _value) {
		switch (_value) {
			case FULL -> {
				return "FULL";
			}
			case INHERIT_EXISTING -> {
				return "INHERIT_EXISTING";
			}
			default -> throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
		}
	}

	/**
	 * Exact, case-sensitive match against stored text. `"SESSION_BASED"` parses, while
	 * `"session_based"` throws `IllegalArgumentException`.
	 */
	public final InstallerType parseInstallerType(final String _value) {
		switch (_value) {
			case "SESSION_BASED" -> {
				return InstallerType.SESSION_BASED;
			}
			case "INTENT_BASED" -> {
				return InstallerType.INTENT_BASED;
			}
			default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
		}
	}

	/**
	 * Inverse of `installModeToString`: `"FULL"` gives `FULL`, and any other text throws.
	 */
	public final InstallModeEntity.InstallMode parseInstallMode(final String _value) {
		switch (_value) {
			case "FULL" -> {
				return InstallModeEntity.InstallMode.FULL;
			}
			case "INHERIT_EXISTING" -> {
				return InstallModeEntity.InstallMode.INHERIT_EXISTING;
			}
			default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
		}
	}

	/**
	 * Accepts exactly seven state names. The literal `'COMMITTED'` in `getCommittedSessions` must
	 * match the text parsed here.
	 */
	public final SessionEntity.State parseState(final String _value) {
		switch (_value) {
			case "PENDING" -> {
				return SessionEntity.State.PENDING;
			}
			case "ACTIVE" -> {
				return SessionEntity.State.ACTIVE;
			}
			case "AWAITING" -> {
				return SessionEntity.State.AWAITING;
			}
			case "COMMITTED" -> {
				return SessionEntity.State.COMMITTED;
			}
			case "SUCCEEDED" -> {
				return SessionEntity.State.SUCCEEDED;
			}
			case "FAILED" -> {
				return SessionEntity.State.FAILED;
			}
			case "CANCELLED" -> {
				return SessionEntity.State.CANCELLED;
			}
			default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
		}
	}

	/**
	 * Accepts only `"IMMEDIATE"` or `"DEFERRED"`; any other stored text makes the surrounding read
	 * throw.
	 */
	public final Confirmation parseConfirmation(final String _value) {
		switch (_value) {
			case "IMMEDIATE" -> {
				return Confirmation.IMMEDIATE;
			}
			case "DEFERRED" -> {
				return Confirmation.DEFERRED;
			}
			default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
		}
	}

	/**
	 * Accepts `"INSTALL"` or `"UNINSTALL"`. The read queries filter on `'INSTALL'`, so only that
	 * branch is reached from them.
	 */
	public final SessionEntity.Type parseType(final String _value) {
		switch (_value) {
			case "INSTALL" -> {
				return SessionEntity.Type.INSTALL;
			}
			case "UNINSTALL" -> {
				return SessionEntity.Type.UNINSTALL;
			}
			default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
		}
	}

}
