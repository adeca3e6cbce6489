/*
 * ORMLite open helper for the single cache table. getHelper hands out the helper OpenHelperManager
 * keeps for the process; the framework calls onCreate on first open and onUpgrade when
 * DATABASE_VERSION is higher than the stored version, and onUpgrade throws the table away and
 * rebuilds it through onCreate, so cached rows do not survive an upgrade.
 */
package com.alsaria.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alsaria.home.dao.entity.CacheEntity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database (the cache table).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "alsaria.db";
    /**
     * Raising this makes the next open run onUpgrade, which drops the cached data.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One shared helper for the process.
     */
    public static DatabaseHelper getHelper(Context context) {
        return OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CacheEntity.class);
        } catch (SQLException e) {
            // The overridden callbacks cannot throw SQLException, so it is rethrown unchecked and
            // opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a table that does not exist yet does not stop the
            // rebuild.
            TableUtils.dropTable(connectionSource, CacheEntity.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
