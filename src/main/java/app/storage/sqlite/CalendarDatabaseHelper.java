/*
 * Creates and versions the app's SQLite database, MyCalendar.db at schema version 80, through
 * Android's SQLiteOpenHelper. On first open, onCreate builds six tables: calendar items, single
 * events, two recurring-event tables, notification sounds and parameters. The constructor also
 * records the databases directory in a static field shared by all instances. onUpgrade only logs,
 * so raising the version number leaves existing tables and data as they are.
 */
package app.storage.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class CalendarDatabaseHelper extends SQLiteOpenHelper {

    // Database - version 80

    private static String databasePath = "";

    public CalendarDatabaseHelper(Context context) {
        // Android calls onCreate when the file has no schema yet and onUpgrade when the stored
        // version is below 80; a null cursor factory means the default one is used.
        super(context, "MyCalendar.db", null, 80);

        // API 17 and later read the data directory from ApplicationInfo, while older versions
        // build /data/data/<package>/databases/ by hand; both forms end with a slash.
        if (Build.VERSION.SDK_INT >= 17) {
            CalendarDatabaseHelper.databasePath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            CalendarDatabaseHelper.databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // Every table's key column is declared text, so ids are strings supplied by the app rather
        // than SQLite row ids.
        database.execSQL("CREATE TABLE calendar_items ( " +
                "pk_pkey text primary key, " +
                "date date, " +
                "remind_nameday integer " +
                ");");

        // The fk_* columns are plain text with no REFERENCES clause, so SQLite does not enforce
        // links between tables. Columns declared string or date get NUMERIC affinity under
        // SQLite's type rules.
        database.execSQL("CREATE TABLE single_events ( " +
                "pk_pkey text primary key, " +
                "fk_recurrent_event text, " +
                "fk_calendar_items text, " +
                "fk_notification_sound text, " +
                "header text, " +
                "location text, " +
                "description text, " +
                "startDate date, " +
                "toDate date, " +
                "startTime integer, " +
                "toTime integer, " +
                "associator string, " +
                "reminderInMinutes integer, " +
                "notificationIds string, " +
                "isTemplate integer, " +
                "isHidden integer, " +
                "doNotShowEvent integer" +
                ");");

        // Unlike single_events, this table adds weekdays, frequency and isToDateForever, and has
        // no fk_recurrent_event or isHidden column.
        database.execSQL("CREATE TABLE recurrent_week_events ( " +
                "pk_pkey text primary key, " +
                "fk_calendar_items text, " +
                "fk_notification_sound text, " +
                "header text, " +
                "location text, " +
                "description text, " +
                "startDate date, " +
                "startTime integer, " +
                "toDate date, " +
                "toTime integer, " +
                "associator string, " +
                "weekdays string, " +
                "frequency integer, " +
                "reminderInMinutes integer, " +
                "notificationIds string, " +
                "isTemplate integer," +
                "isToDateForever integer, " +
                "doNotShowEvent integer" +
                ");");

        // This table holds iteration text and month and day integers in place of the week table's
        // weekdays and frequency.
        database.execSQL("CREATE TABLE recurrent_date_events ( " +
                "pk_pkey text primary key, " +
                "fk_calendar_items text, " +
                "fk_notification_sound text, " +
                "header text, " +
                "location text, " +
                "description text, " +
                "iteration text, " +
                "startDate date, " +
                "toDate date, " +
                "month integer, " +
                "day integer, " +
                "startTime integer, " +
                "toTime integer, " +
                "associator string, " +
                "reminderInMinutes integer, " +
                "notificationIds string, " +
                "isTemplate integer," +
                "isToDateForever integer, " +
                "doNotShowEvent integer" +
                ");");

        database.execSQL("CREATE TABLE notification_sounds ( " +
                "pk_pkey text primary key, " +
                "title text, " +
                "fileName text " +
                ");");

        // This is the only table keyed by id instead of pk_pkey.
        database.execSQL("CREATE TABLE parameters ( " +
                "id text primary key, " +
                "notificationId integer, " +
                "hasSubscription integer, " +
                "subscriptionVerificationDate date " +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated or dropped here, so schema changes made in onCreate only reach
        // databases created from scratch.
        Log.w(CalendarDatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + "-");

    }

}
