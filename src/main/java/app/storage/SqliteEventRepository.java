/*
 * Stores calendar data in SQLite: single events, date-based recurring events (month, day and an
 * iteration label), weekly recurring events, and rows of a parameters table. Every public method
 * gets the shared database from DatabaseManager.getInstance(), runs one statement or query, and
 * releases the database in a finally block. Writers bind every value as text: booleans become
 * "1"/"0", dates become Date.getTime() millis with "0" or "" for null, and missing strings become
 * "". The four private readers reverse this by column index, so each SELECT list must keep the
 * column order its reader expects. Failures are logged and rethrown as a plain Exception that
 * carries only the message.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import app.scheduler.model.CalendarItem;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;

import app.error.DateUtils;

import app.storage.sqlite.CalendarDatabaseHelper;
import app.storage.sqlite.DatabaseManager;

import com.an.picturecalendar.common.enums.EventType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has no instance fields. Every method works through the DatabaseManager state set up when the
 * repository is constructed.
 */
public class SqliteEventRepository implements EventStore {
    private static final String TAG = "SqliteEventRepository";

    /**
     * Each construction calls DatabaseManager.initialize with a new CalendarDatabaseHelper built
     * on the given Context. The methods below reach the database only through
     * DatabaseManager.getInstance() and rely on this call having run first.
     */
    public SqliteEventRepository(Context context) {
        DatabaseManager.initialize(new CalendarDatabaseHelper(context));
    }

    /**
     * Reads one parameters row at the cursor's current position, in the column order of
     * getCalendarItem's SELECT: id, notificationId, hasSubscription, subscriptionVerificationDate.
     * The cursor must already be on a row, and it is neither moved nor closed here.
     */
    private CalendarItem toParameters(Cursor cs) {
        CalendarItem p = new CalendarItem();

        p.f(cs.getString(0));
        // Column 1 was written with Integer.toString, so parseInt restores it, for example "42"
        // becomes 42. Non-numeric text throws NumberFormatException, which getCalendarItem logs
        // and rethrows.
        p.g(Integer.parseInt(cs.getString(1)));
        // Only the exact text "1" yields true. The writers store only "1" or "0" in this column.
        p.e(cs.getString(2).equals("1"));
        // The writers store "" when the date is absent, so both null and "" give a null date. Any
        // other text must be a millis value; for example "86400000" is passed to
        // DateUtils.dateFromMillis as 86400000.
        if (cs.getString(3) != null && cs.getString(3).equals("") == false) {
            p.h(DateUtils.dateFromMillis(Long.parseLong(cs.getString(3))));
        } else {
            p.h(null);
        }

        return p;
    }

    /**
     * Maps a recurrent_date_events row in the 16-column order shared by getDailyEvents,
     * getMonthlyEvents, getYearlyEvents, getRecurrentDateEvent and getRecurrentDateTemplates.
     * Reordering any of those SELECT lists shifts the indexes read here. The caller positions the
     * cursor, and this method reads only the current row.
     */
    private RecurrentDateEvent toRecurrentDateEvent(Cursor cs) {
        RecurrentDateEvent re = new RecurrentDateEvent();
        re.setPkKey(cs.getString(0));
        re.setHeader(cs.getString(1));
        re.setLocation(cs.getString(2));
        re.setDescription(cs.getString(3));
        // Month and day were stored with Integer.toString, so parseInt returns them exactly, for
        // example "12" becomes 12.
        re.setMonth(Integer.parseInt(cs.getString(4)));
        re.setDay(Integer.parseInt(cs.getString(5)));
        // Both times were stored as Long.toString text. Blank text would make parseLong throw, and
        // the calling query method would then return no list at all.
        re.setStartTime(Long.parseLong(cs.getString(6)));
        re.setToTime(Long.parseLong(cs.getString(7)));
        re.setAssociator(cs.getString(8));
        re.setReminderInMinutes(Integer.parseInt(cs.getString(9)));
        // Writers replace a null notificationIds with "", so an event saved without ids reads back
        // as "" rather than null.
        re.setNotificationIds(cs.getString(10));
        re.setTemplate(cs.getString(11).equals("1"));
        re.setIteration(cs.getString(12));
        // The start date is always parsed. A null start date was stored as "0" and comes back as
        // dateFromMillis(0), not null.
        re.setStartDate(DateUtils.dateFromMillis(Long.parseLong(cs.getString(13))));

        // open-ended series take the maximum date as their end
        re.setIsForever(cs.getString(15).equals("1"));
        // The flag at column 15 must be set before this check, because re.getIsForever() reads it.
        // Column 14 is parsed only for bounded series, so a "0" toDate on a forever series is never
        // turned into a real end date.
        if (re.getIsForever()) {
            re.setToDate(DateUtils.getMaxDate());
        } else {
            re.setToDate(DateUtils.dateFromMillis(Long.parseLong(cs.getString(14))));
        }

        return re;
    }

    /**
     * Maps a recurrent_week_events row in the 15-column order shared by getRecurrentWeekEvent,
     * getRecurrentWeekEventsBetween and getRecurrentWeekTemplates. Columns are not read in index
     * order: column 6 is read last, and only for bounded series.
     */
    private RecurrentWeekEvent toRecurrentWeekEvent(Cursor cs) {
        RecurrentWeekEvent we = new RecurrentWeekEvent();

        we.setPkKey(cs.getString(0));
        we.setHeader(cs.getString(1));
        we.setLocation(cs.getString(2));
        we.setDescription(cs.getString(3));
        // A null start date was written as "0", so it reads back as dateFromMillis(0).
        we.setStartDate(DateUtils.dateFromMillis(Long.parseLong(cs.getString(4))));
        we.setStartTime(Long.parseLong(cs.getString(5)));
        // The SELECT order is startDate, startTime, toDate, toTime, so toTime is at index 7 and
        // toDate at index 6.
        we.setToTime(Long.parseLong(cs.getString(7)));
        // Weekdays come back as stored. A null value was written as "", so it returns as "".
        we.setWeekdays(cs.getString(8));
        // frequency is parsed as an int. It was written from we.getFrequency() via Integer.toString.
        we.setFrequency(Integer.parseInt(cs.getString(9)));

        // This is the column isImageUsed matches against an id.
        we.setAssociator(cs.getString(10));

        we.setReminderInMinutes(Integer.parseInt(cs.getString(11)));
        we.setNotificationIds(cs.getString(12));
        we.setTemplate(cs.getString(13).equals("1"));

        // open-ended series take the maximum date as their end
        we.setIsForever(cs.getString(14).equals("1"));
        // we.getIsForever() reads the flag set just above, so the order of these two lines matters.
        if (we.getIsForever()) {
            we.setToDate(DateUtils.getMaxDate());
        } else {
            // A bounded series with a null toDate was written as "0", so here it becomes
            // dateFromMillis(0).
            we.setToDate(DateUtils.dateFromMillis(Long.parseLong(cs.getString(6))));
        }

        return we;
    }

    /**
     * Maps a single_events row in the 14-column order shared by getEventsBetween, getSingleEvent,
     * getEventsWithoutDate, getSingleTemplates, getRecurrentDateEventsByCalendar,
     * getAllSingleEvents and getRecurrentDateEventsOf.
     */
    private SingleEvent toSingleEvent(Cursor cs) {
        SingleEvent se = new SingleEvent();

        se.setPkKey(cs.getString(0));
        // Writers store a missing link as "", so "" turns back into null, while a stored key such
        // as "abc" is kept as is.
        se.setFkRecurrentEvent(cs.getString(1).equals("") ? null : cs.getString(1));
        se.setHeader(cs.getString(2));
        se.setLocation(cs.getString(3));
        se.setDescription(cs.getString(4));
        // Both dates fall back to epoch 0 when they were stored as "0". getEventsWithoutDate
        // selects exactly those rows.
        se.setStartDate(DateUtils.dateFromMillis(Long.parseLong(cs.getString(5))));
        se.setToDate(DateUtils.dateFromMillis(Long.parseLong(cs.getString(6))));
        // Both times were written with Long.toString. Text that is not a number throws and ends
        // the whole read.
        se.setStartTime(Long.parseLong(cs.getString(7)));
        se.setToTime(Long.parseLong(cs.getString(8)));
        se.setAssociator(cs.getString(9));
        se.setReminderInMinutes(Integer.parseInt(cs.getString(10)));
        se.setNotificationIds(cs.getString(11));
        se.setTemplate(cs.getString(12).equals("1"));

        // Only "1" means hidden, matching the "1"/"0" the writers bind for isHidden().
        se.setIsHidden(cs.getString(13).equals("1"));

        return se;
    }

    @Override
    public CalendarItem saveCalendarItem(CalendarItem p) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement insertStmt =db.compileStatement("UPDATE parameters SET notificationId=?, hasSubscription=?, subscriptionVerificationDate=? WHERE ID = ?");
            insertStmt.bindString(1, Integer.toString(p.b()));
            insertStmt.bindString(2, p.d() ? "1" : "0");
            // A null p.c() is stored as "", which toParameters maps back to null. Otherwise the
            // getTime() text is stored, so a Date at 5000 ms becomes "5000".
            insertStmt.bindString(3, (p.c()==null)?"":Long.toString(p.c().getTime()));
            // The key is bound last to match the WHERE placeholder. bindString throws
            // IllegalArgumentException on null, so p.a() must be non-null.
            insertStmt.bindString(4,  p.a());
            insertStmt.executeInsert();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            // The stack trace survives only in the log. Callers get a new Exception carrying the
            // message, without the original type or cause.
            throw new Exception(ex.getMessage());
        } finally {
            // Because release is in finally, it runs once per call whether the statement succeeds
            // or throws, pairing with the acquireDatabase at the top of the try.
            DatabaseManager.getInstance().release();
        }

        return p;
    }

    @Override
    public List<SingleEvent> getEventsBetween(Date from, Date to) throws Exception {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, fk_recurrent_event, header, location, description, startDate, toDate, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, isHidden FROM single_events WHERE isTemplate = '0'";

            cursor = database.rawQuery(query, new String[] {});
            // An empty result returns a new empty list before moveToFirst is called. The finally
            // block still closes the cursor and releases the database.
            if (cursor.getCount() == 0) {
                return new ArrayList<>();
            }

            List<SingleEvent> result = new ArrayList<>();
            // Walks from the first row until isAfterLast, calling toSingleEvent once per row. A
            // row that fails to parse aborts the whole call, and no partial list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(toSingleEvent(cursor));
                cursor.moveToNext();
            }
            return result;
        } catch (Exception ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            // The cursor stays null if acquireDatabase or rawQuery throws, so it is checked before
            // close.
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public List<RecurrentDateEvent> getDailyEvents() throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, header, location, description, month, day, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, iteration, startDate, toDate, isToDateForever FROM recurrent_date_events where iteration=?";
            cs = db.rawQuery(query, new String[]{EventType.RecurrentDailyEvent.toString()});
            if (cs.getCount() != 0) {
                List<RecurrentDateEvent> events = new ArrayList<>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toRecurrentDateEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null) {
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public RecurrentDateEvent saveRecurrentDateEvent(RecurrentDateEvent re) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement insertStmt =db.compileStatement("INSERT INTO recurrent_date_events (pk_pkey, header, location, description, month, day, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, iteration, startDate, toDate, isToDateForever) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // A null notificationIds is stored as "".
            String certificatesIds = re.getNotificationIds() != null ? re.getNotificationIds() : "";
            int isTemplate = re.getTemplate() ? 1 : 0;

            insertStmt.bindString(1, re.getPkKey());
            insertStmt.bindString(2, re.getHeader() != null ? re.getHeader() : "");
            insertStmt.bindString(3, re.getLocation() != null ? re.getLocation() : "");
            insertStmt.bindString(4, re.getDescription() != null ? re.getDescription() : "");
            insertStmt.bindString(5, Integer.toString(re.getMonth()));
            insertStmt.bindString(6, Integer.toString(re.getDay()));
            insertStmt.bindString(7, Long.toString(re.getStartTime()));
            insertStmt.bindString(8, Long.toString((re.getToTime())));
            // Associator, iteration and the key have no null fallback. bindString throws
            // IllegalArgumentException on null, so all three must be set before saving.
            insertStmt.bindString(9, re.getAssociator());
            insertStmt.bindString(10, Integer.toString(re.getReminderInMinutes()));
            insertStmt.bindString(11, certificatesIds);
            insertStmt.bindString(12, Integer.toString(isTemplate));
            // getDailyEvents, getMonthlyEvents and getYearlyEvents compare this text against
            // EventType names, so any other value never appears in their results.
            insertStmt.bindString(13, re.getIteration());
            insertStmt.bindString(14, re.getStartDate() != null ? Long.toString(re.getStartDate().getTime()) : "0");
            // For a forever series this stores whatever toDate the object holds.
            // toRecurrentDateEvent never parses that value when the flag is "1".
            insertStmt.bindString(15, re.getToDate() != null ? Long.toString(re.getToDate().getTime()) : "0");
            insertStmt.bindString(16, re.getIsForever() ? "1" : "0");
            insertStmt.executeInsert();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
        return re;
    }

    @Override
    public RecurrentDateEvent updateRecurrentDateEvent(RecurrentDateEvent re) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement insertStmt =db.compileStatement("UPDATE recurrent_date_events SET header=?, location=?, description=?, month=?, day=?, startTime=?, toTime=?, associator=?, reminderInMinutes=?, notificationIds=?, isTemplate=?, iteration=?,startDate=?, toDate=?, isToDateForever=?" +
                    "WHERE pk_pkey=?");
            String certificatesIds = re.getNotificationIds() != null ? re.getNotificationIds() : "";
            int isTemplate = re.getTemplate() ? 1 : 0;

            insertStmt.bindString(1, re.getHeader() != null ? re.getHeader() : "");
            insertStmt.bindString(2, re.getLocation() != null ? re.getLocation() : "");
            insertStmt.bindString(3, re.getDescription() != null ? re.getDescription() : "");
            insertStmt.bindString(4, Integer.toString(re.getMonth()));
            insertStmt.bindString(5, Integer.toString(re.getDay()));
            insertStmt.bindString(6, Long.toString(re.getStartTime()));
            insertStmt.bindString(7, Long.toString((re.getToTime())));
            insertStmt.bindString(8, re.getAssociator());
            insertStmt.bindString(9, Integer.toString(re.getReminderInMinutes()));
            insertStmt.bindString(10, certificatesIds);
            insertStmt.bindString(11, Integer.toString(isTemplate));
            insertStmt.bindString(12, re.getIteration());
            insertStmt.bindString(13, re.getStartDate() != null ? Long.toString(re.getStartDate().getTime()) : "0");
            insertStmt.bindString(14, re.getToDate() != null ? Long.toString(re.getToDate().getTime()) : "0");
            insertStmt.bindString(15, re.getIsForever() ? "1" : "0");
            insertStmt.bindString(16, re.getPkKey());
            insertStmt.executeInsert();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
        return re;
    }

    @Override
    public RecurrentWeekEvent saveRecurrentWeekEvent(RecurrentWeekEvent we) throws Exception {
        try{
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement insertStmt =db.compileStatement("INSERT INTO recurrent_week_events (pk_pkey, header, location, description, startDate, startTime, toDate, toTime, weekdays, frequency, associator, reminderInMinutes, notificationIds, isTemplate, isToDateForever ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // Null dates become "0". A week event saved without a start date therefore reads back
            // as dateFromMillis(0).
            String startDate = we.getStartDate() != null ? Long.toString(we.getStartDate().getTime()) : "0";
            String toDate = we.getToDate() != null ? Long.toString(we.getToDate().getTime()) : "0";
            String daysOfWeek = we.getWeekdays() != null ? we.getWeekdays() : "";
            String certificatesIds = we.getNotificationIds() != null ? we.getNotificationIds() : "";
            int isTemplate = we.getTemplate() ? 1 : 0;
            insertStmt.bindString(1, we.getPkKey());
            insertStmt.bindString(2, we.getHeader() != null ? we.getHeader() : "");
            insertStmt.bindString(3, we.getLocation() != null ? we.getLocation() : "");
            insertStmt.bindString(4, we.getDescription() != null ? we.getDescription() : "");
            insertStmt.bindString(5, startDate);
            insertStmt.bindString(6, Long.toString((we.getStartTime())));
            insertStmt.bindString(7, toDate);
            insertStmt.bindString(8, Long.toString((we.getToTime())));
            insertStmt.bindString(9, daysOfWeek);
            insertStmt.bindString(10, Integer.toString((we.getFrequency())));
            insertStmt.bindString(11, we.getAssociator());
            insertStmt.bindString(12, Integer.toString(we.getReminderInMinutes()));
            insertStmt.bindString(13, certificatesIds);
            insertStmt.bindString(14, Integer.toString(isTemplate));
            insertStmt.bindString(15, we.getIsForever() ? "1" : "0");

            insertStmt.executeInsert();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
        return we;
    }

    @Override
    public RecurrentDateEvent getRecurrentDateEvent(String id) throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, header, location, description, month, day, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, iteration,startDate, toDate, isToDateForever FROM recurrent_date_events WHERE pk_pkey = ?";
            cs = db.rawQuery(query, new String[] { id });
            RecurrentDateEvent re = null;
            if (cs.getCount() != 0) {
                if (cs.getCount() > 1) {
                    throw new Exception("More than one recurrent date event was found");
                }
                cs.moveToFirst();
                re = toRecurrentDateEvent(cs);
            }
            return re;
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null){
                cs.close();
            }

            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public CalendarItem updateCalendarItem(CalendarItem p) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement insertStmt =db.compileStatement("INSERT INTO parameters (id, notificationId, hasSubscription, subscriptionVerificationDate) VALUES (?,?,?,?)");
            insertStmt.bindString(1,  p.a());
            insertStmt.bindString(2, Integer.toString(p.b()));
            insertStmt.bindString(3, p.d() ? "1" : "0");
            insertStmt.bindString(4, (p.c()==null)?"":Long.toString(p.c().getTime()));
            insertStmt.executeInsert();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
        return p;
    }

    @Override
    public List<RecurrentDateEvent> getMonthlyEvents() throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, header, location, description, month, day, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, iteration, startDate, toDate, isToDateForever FROM recurrent_date_events where iteration=?";
            cs = db.rawQuery(query, new String[]{EventType.RecurrentMonthlyEvent.toString()});
            if (cs.getCount() != 0) {
                List<RecurrentDateEvent> events = new ArrayList<>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toRecurrentDateEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null) {
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public RecurrentWeekEvent getRecurrentWeekEvent(String id) throws Exception {
        Cursor cs = null;
        try{
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, header, location, description, startDate, startTime, toDate, toTime, weekdays, frequency, associator, reminderInMinutes, notificationIds, isTemplate, isToDateForever FROM recurrent_week_events WHERE pk_pkey = ?";
            cs = db.rawQuery(query, new String[] { id });
            RecurrentWeekEvent we = null;
            if (cs.getCount() != 0) {
                if (cs.getCount() > 1) {
                    throw new Exception("More than one recurrent week event was found");
                }
                cs.moveToFirst();
                we = toRecurrentWeekEvent(cs);
            }
            return we;
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null){
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public SingleEvent saveSingleEvent(SingleEvent se) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement insertStmt =db.compileStatement("INSERT INTO single_events (pk_pkey, fk_recurrent_event, header, location, description, startDate, toDate, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, isHidden) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            String id = se.getPkKey();

            insertStmt.bindString(1, id);
            insertStmt.bindString(2, se.getFkRecurrentEvent() != null ? se.getFkRecurrentEvent() : "");
            insertStmt.bindString(3, se.getHeader() != null ? se.getHeader() : "");
            insertStmt.bindString(4, se.getLocation() != null ? se.getLocation() : "");
            insertStmt.bindString(5, se.getDescription() != null ? se.getDescription() : "");
            // A null date is stored as "0". The row matches getEventsWithoutDate only when both
            // dates are null and isTemplate is "0".
            insertStmt.bindString(6, se.getStartDate() != null ? Long.toString(se.getStartDate().getTime()) : "0");
            insertStmt.bindString(7, se.getToDate() != null ? Long.toString(se.getToDate().getTime()) : "0");
            insertStmt.bindString(8, Long.toString((se.getStartTime())));
            insertStmt.bindString(9, Long.toString((se.getToTime())));
            // The associator has no null fallback, so it must be set before saving, because
            // bindString rejects null.
            insertStmt.bindString(10, se.getAssociator());
            insertStmt.bindString(11, Integer.toString(se.getReminderInMinutes()));
            int isTemplate = se.getTemplate() ? 1 : 0;
            // notificationIds falls back to "" when null, like the recurrent writers.
            insertStmt.bindString(12, se.getNotificationIds() != null ? se.getNotificationIds() : "");
            insertStmt.bindString(13, Integer.toString(isTemplate));
            // isHidden is stored as "1" or "0", the only values toSingleEvent distinguishes.
            insertStmt.bindString(14, Integer.toString(se.isHidden() ? 1 : 0));
            insertStmt.executeInsert();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
        return se;
    }

    @Override
    public boolean deleteTemplate(String id) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement deleteStmt =db.compileStatement("DELETE FROM single_events WHERE pk_pkey = ?");
            deleteStmt.bindString(1, id);
            deleteStmt.executeUpdateDelete();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
        return true;
    }

    @Override
    public boolean isImageUsed(String id) throws Exception {
        int count = 0;
        Cursor cs = null;
        SQLiteDatabase db;
        // looks in the single events first, then in the weekly recurring events
        try {
            db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey FROM single_events WHERE associator = ?";
            cs = db.rawQuery(query, new String[] { id });
            // Only the row count matters. No column of the result is read.
            count = cs.getCount();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null){
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
        if (count > 0) {
            return true;
        }

        try {
            db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey FROM recurrent_week_events WHERE associator = ?";
            cs = db.rawQuery(query, new String[] { id });
            count = cs.getCount();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            cs.close();
            DatabaseManager.getInstance().release();
        }

        return count > 0;
    }

    @Override
    public SingleEvent getSingleEvent(String id) throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, fk_recurrent_event, header, location, description, startDate, toDate, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, isHidden FROM single_events WHERE pk_pkey = ?";
            cs = db.rawQuery(query, new String[] { id });
            SingleEvent se = null;
            if (cs.getCount() != 0) {
                if (cs.getCount() > 1) {
                    throw new Exception("More than one single event was found");
                }
                cs.moveToFirst();
                se = toSingleEvent(cs);
            }
            return se;
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null){
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public RecurrentWeekEvent updateRecurrentWeekEvent(RecurrentWeekEvent we) throws Exception {
        try{
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            // The SET list is split over two literals. The first ends with a comma, so the joined
            // text reads "toTime=?,weekdays=?" and stays valid SQL.
            SQLiteStatement insertStmt =db.compileStatement("UPDATE recurrent_week_events SET header=?, location=?, description=?, startDate=?, startTime=?, toDate=?, toTime=?," +
                    "weekdays=?, frequency=?, associator=?, reminderInMinutes=?, notificationIds=?, isTemplate=?, isToDateForever=? WHERE pk_pkey=?");
            String startDate = we.getStartDate() != null ? Long.toString(we.getStartDate().getTime()) : "0";
            String toDate = we.getToDate() != null ? Long.toString(we.getToDate().getTime()) : "0";
            String daysOfWeek = we.getWeekdays() != null ? we.getWeekdays() : "";
            String certificatesIds = we.getNotificationIds() != null ? we.getNotificationIds() : "";
            int isTemplate = we.getTemplate() ? 1 : 0;

            insertStmt.bindString(1, we.getHeader() != null ? we.getHeader() : "");
            insertStmt.bindString(2, we.getLocation() != null ? we.getLocation() : "");
            insertStmt.bindString(3, we.getDescription() != null ? we.getDescription() : "");
            insertStmt.bindString(4, startDate);
            insertStmt.bindString(5, Long.toString((we.getStartTime())));
            insertStmt.bindString(6, toDate);
            insertStmt.bindString(7, Long.toString((we.getToTime())));
            insertStmt.bindString(8, daysOfWeek);
            insertStmt.bindString(9, Integer.toString((we.getFrequency())));
            insertStmt.bindString(10, we.getAssociator());
            insertStmt.bindString(11, Integer.toString(we.getReminderInMinutes()));
            insertStmt.bindString(12, certificatesIds);
            insertStmt.bindString(13, Integer.toString(isTemplate));
            insertStmt.bindString(14, we.getIsForever() ? "1" : "0");
            insertStmt.bindString(15, we.getPkKey());

            insertStmt.executeInsert();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
        return we;
    }


    @Override
    public List<RecurrentWeekEvent> getRecurrentWeekEventsBetween(Date from, Date to) throws Exception {
        Cursor cs = null;
        try{
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, header, location, description, startDate, startTime, toDate, toTime, weekdays, frequency, associator, reminderInMinutes, notificationIds, isTemplate, isToDateForever FROM recurrent_week_events WHERE isTemplate = '0'";
            cs = db.rawQuery(query, new String[] {});
            if (cs.getCount() != 0) {
                List<RecurrentWeekEvent> events = new ArrayList<RecurrentWeekEvent>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toRecurrentWeekEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null) {
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public CalendarItem getCalendarItem(String id) throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT id, notificationId, hasSubscription, subscriptionVerificationDate FROM parameters WHERE id=?";
            cs = db.rawQuery(query, new String[] { id });
            CalendarItem p = null;
            if (cs.getCount() != 0) {
                cs.moveToFirst();
                p = toParameters(cs);
            }
            return p;
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null){
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public void deleteRecurrentDateEvent(String id) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement deleteStmt =db.compileStatement("DELETE FROM recurrent_date_events WHERE pk_pkey = ?");
            deleteStmt.bindString(1, id);
            deleteStmt.executeUpdateDelete();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public void deleteRecurrentWeekEvent(String id) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement deleteStmt =db.compileStatement("DELETE FROM recurrent_week_events WHERE pk_pkey = ?");
            deleteStmt.bindString(1, id);
            deleteStmt.executeUpdateDelete();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public List<RecurrentDateEvent> getYearlyEvents() throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, header, location, description, month, day, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, iteration, startDate, toDate, isToDateForever FROM recurrent_date_events where iteration=?";
            cs = db.rawQuery(query, new String[]{EventType.RecurrentYearlyEvent.toString()});
            if (cs.getCount() != 0) {
                List<RecurrentDateEvent> events = new ArrayList<>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toRecurrentDateEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null) {
                cs.close();
            }

            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public SingleEvent updateSingleEvent(SingleEvent se) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            // The three literals join with ", " and a trailing space before WHERE, so the
            // concatenated statement stays valid.
            SQLiteStatement stmt =db.compileStatement("UPDATE single_events SET fk_recurrent_event=?, header=?, location=?, description=?, startDate=?, toDate=?, startTime=?, " +
                    "toTime=?, associator=?, reminderInMinutes=?, notificationIds=?, isTemplate=?, isHidden=? " +
                    "WHERE pk_pkey=?");
            String id = se.getPkKey();

            stmt.bindString(1, se.getFkRecurrentEvent() != null ? se.getFkRecurrentEvent() : "");
            stmt.bindString(2, se.getHeader() != null ? se.getHeader() : "");
            stmt.bindString(3, se.getLocation() != null ? se.getLocation() : "");
            stmt.bindString(4, se.getDescription() != null ? se.getDescription() : "");
            stmt.bindString(5, se.getStartDate() != null ? Long.toString(se.getStartDate().getTime()) : "0");
            stmt.bindString(6, se.getToDate() != null ? Long.toString(se.getToDate().getTime()) : "0");
            stmt.bindString(7, Long.toString((se.getStartTime())));
            stmt.bindString(8, Long.toString((se.getToTime())));
            stmt.bindString(9, se.getAssociator());
            stmt.bindString(10, Integer.toString(se.getReminderInMinutes()));
            stmt.bindString(11, se.getNotificationIds() != null ? se.getNotificationIds() : "");
            int isTemplate = se.getTemplate() ? 1 : 0;
            stmt.bindString(12, Integer.toString(isTemplate));
            stmt.bindString(13, Integer.toString(se.isHidden() ? 1 : 0));
            stmt.bindString(14, id);

            stmt.executeInsert();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
        return se;
    }

    @Override
    public List<SingleEvent> getEventsWithoutDate() throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, fk_recurrent_event, header, location, description, startDate, toDate, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, isHidden FROM single_events WHERE isTemplate = '0' and startDate = '0' and toDate = '0'";
            cs = db.rawQuery(query, new String[] {});
            if (cs.getCount() != 0) {
                List<SingleEvent> events = new ArrayList<>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toSingleEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null) {
                cs.close();
            }

            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public List<RecurrentWeekEvent> getRecurrentWeekTemplates() throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, header, location, description, startDate, startTime, toDate, toTime, weekdays, frequency, associator, reminderInMinutes, notificationIds, isTemplate, isToDateForever FROM recurrent_week_events WHERE isTemplate = '1'";
            cs = db.rawQuery(query, new String[]{});
            if (cs.getCount() != 0) {
                List<RecurrentWeekEvent> events = new ArrayList<>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toRecurrentWeekEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null){
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public List<SingleEvent> getSingleTemplates() throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, fk_recurrent_event, header, location, description, startDate, toDate, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, isHidden FROM single_events WHERE isTemplate = '1'";
            cs = db.rawQuery(query, new String[] {});
            if (cs.getCount() != 0) {
                List<SingleEvent> events = new ArrayList<SingleEvent>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toSingleEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null) {
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public List<SingleEvent> getRecurrentDateEventsByCalendar(String recurrentEventId) throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, fk_recurrent_event, header, location, description, startDate, toDate, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, isHidden FROM single_events WHERE fk_recurrent_event = ?";
            cs = db.rawQuery(query, new String[] { recurrentEventId });
            if (cs.getCount() != 0) {
                List<SingleEvent> events = new ArrayList<SingleEvent>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toSingleEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null) {
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public List<SingleEvent> getAllSingleEvents() throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, fk_recurrent_event, header, location, description, startDate, toDate, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, isHidden FROM single_events WHERE isTemplate = '0'";
            cs = db.rawQuery(query, new String[] {});
            if (cs.getCount() != 0) {
                List<SingleEvent> events = new ArrayList<SingleEvent>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toSingleEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null) {
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public void deleteSingleEvent(String id) throws Exception {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            SQLiteStatement deleteStmt =db.compileStatement("DELETE FROM single_events WHERE pk_pkey = ?");
            deleteStmt.bindString(1, id);
            deleteStmt.executeUpdateDelete();
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public List<SingleEvent> getRecurrentDateEventsOf(String recurrentEventId) throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, fk_recurrent_event, header, location, description, startDate, toDate, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, isHidden FROM single_events WHERE fk_recurrent_event = ?";
            cs = db.rawQuery(query, new String[] { recurrentEventId });
            if (cs.getCount() != 0) {
                List<SingleEvent> events = new ArrayList<SingleEvent>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toSingleEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null){
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }

    @Override
    public List<RecurrentDateEvent> getRecurrentDateTemplates() throws Exception {
        Cursor cs = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String query = "SELECT pk_pkey, header, location, description, month, day, startTime, toTime, associator, reminderInMinutes, notificationIds, isTemplate, iteration, startDate, toDate, isToDateForever FROM recurrent_date_events WHERE isTemplate = '1'";
            cs = db.rawQuery(query, new String[] {});
            if (cs.getCount() != 0) {
                List<RecurrentDateEvent> events = new ArrayList<>();
                cs.moveToFirst();
                while(cs.isAfterLast() == false) {
                    events.add(toRecurrentDateEvent(cs));
                    cs.moveToNext();
                }
                return events;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            Log.e(TAG,Log.getStackTraceString(ex));
            throw new Exception(ex.getMessage());
        } finally {
            if (cs!=null){
                cs.close();
            }
            DatabaseManager.getInstance().release();
        }
    }
}
