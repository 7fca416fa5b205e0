package settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.MainActivity;
import com.calrefen.pregnancydaybyday.siniflar.AlarmReceiver;
import com.calrefen.pregnancydaybyday.siniflar.Widget;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.util.Calendar;

import data.DatabaseCopier;

/**
 * The user's own data: the pregnancy profile, settings (key/value), theme, seen tips, checked
 * birth-bag items, favourite names, and the kick, weight and blood pressure records.
 */
public class AppSettings {
    private static final String DATE_PATTERN = "dd.MM.yyyy";

    private final Context context;
    private SQLiteDatabase database;

    public AppSettings(Context context) {
        this.context = context;
    }

    public void open() {
        database = new DatabaseCopier(context).openDatabase();
    }

    /**
     * A stored setting, or "" when it has none.
     */
    public String getValue(String key) {
        Cursor cursor = database.rawQuery("SELECT deger FROM ayarlar WHERE anahtar = ?", new String[]{key});
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void setValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("anahtar", key);
        values.put("deger", value);
        database.insertWithOnConflict("ayarlar", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // A style stored by its name, so it stays right when resource ids change.
    private int styleId(Context context, String key, int fallback) {
        int id = context.getResources().getIdentifier(getValue(key), "style", context.getPackageName());
        return id != 0 ? id : fallback;
    }

    /**
     * The stored theme with an action bar: AppTheme1 (the default) or AppTheme2.
     */
    public int getThemeId(Context context) {
        return styleId(context, "tema", R.style.AppTheme1);
    }

    /**
     * The stored theme without an action bar: AppThemeToolbarPink (the default) or
     * AppThemeToolbarPurple.
     */
    public int getNoActionBarThemeId(Context context) {
        return styleId(context, "tema_toolbar", R.style.AppThemeToolbarPink);
    }

    public void setTheme(Context context, int styleId) {
        setValue("tema", context.getResources().getResourceEntryName(styleId));
    }

    public void setToolbarTheme(Context context, int styleId) {
        setValue("tema_toolbar", context.getResources().getResourceEntryName(styleId));
    }

    /**
     * Stores the profile: the values the screens read by key.
     */
    public void saveProfile(String motherName, String babyName, String lastPeriod, String entryType,
                            String dueDate, String dateMode, String option, String computedDate) {
        // Empty names are stored as the plain words, which the profile screen strips again.
        if (motherName.trim().isEmpty()) {
            motherName = context.getString(R.string.anne);
        }
        if (babyName.trim().isEmpty()) {
            babyName = context.getString(R.string.bebek);
        }
        database.beginTransaction();
        try {
            setValue("anne_isim", motherName);
            setValue("bebe_isim", babyName);
            setValue("son_adet_tarih", lastPeriod);
            setValue("tur", entryType);
            setValue("dogum_tarihi", dueDate);
            setValue("alan1", dateMode);
            setValue("alan2", option);
            setValue("alan3", computedDate);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The saved profile at that position; empty before a profile is saved.
     */
    public Cursor getCursor(int position) {
        return database.rawQuery("SELECT deger FROM ayarlar WHERE anahtar = 'son_adet_tarih' LIMIT 1 OFFSET ?", new String[]{String.valueOf(position)});
    }

    /**
     * The last period (dd.MM.yyyy) the pregnancy is counted from; today before a profile is
     * saved.
     */
    public String getStartDate() {
        String start = getValue("son_adet_tarih");
        return start.isEmpty() ? LocalDate.now().toString(DATE_PATTERN) : start;
    }

    /**
     * Days from the dd.MM.yyyy date to today; negative for a date to come.
     */
    public int daysSince(String date) {
        return Days.daysBetween(DateTimeFormat.forPattern(DATE_PATTERN).parseLocalDate(date), LocalDate.now()).getDays();
    }

    public int getDayCount() {
        return daysSince(getStartDate());
    }

    /**
     * The day the next pregnancy week begins (dd.MM.yyyy), when the reminder starts.
     */
    public String getReminderDate() {
        LocalDate start = DateTimeFormat.forPattern(DATE_PATTERN).parseLocalDate(getStartDate());
        return start.plusDays((getDayCount() / 7 + 1) * 7).toString(DATE_PATTERN);
    }

    // The alarm that AlarmReceiver answers; WeekInfoFragment cancels the same one.
    private PendingIntent alarmIntent(Context context) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context.getApplicationContext(), 1, new Intent(context.getApplicationContext(), AlarmReceiver.class), flags);
    }

    /**
     * Sets the daily reminder, first at 09:30 on the reminder date.
     */
    public void setAlarm(Context context) {
        String[] date = getReminderDate().split("\\.");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]), 9, 30, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    /**
     * A known date: the reminder is set, and the first-run screen moves on to MainActivity.
     */
    public void applyKnownDate(Activity activity) {
        setAlarm(activity);
        openMain(activity);
    }

    /**
     * An unknown date: there is no reminder, and the first-run screen moves on to MainActivity.
     */
    public void applyUnknownDate(Activity activity) {
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(activity));
        openMain(activity);
    }

    /**
     * Applies the stored date mode ("alan1": "1" unknown date, otherwise known).
     */
    public void applyAreas(Activity activity) {
        if ("1".equals(getValue("alan1"))) {
            applyUnknownDate(activity);
        } else {
            applyKnownDate(activity);
        }
    }

    private void openMain(Activity activity) {
        if (!(activity instanceof MainActivity)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    /**
     * Redraws placed widgets with the saved profile.
     */
    public void refresh(Activity activity) {
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        int[] ids = manager.getAppWidgetIds(new ComponentName(activity, Widget.class));
        new Widget().onUpdate(activity, manager, ids);
    }

    /**
     * The tip with this id while it is not seen yet; empty once seen.
     */
    public Cursor queryTips(int id) {
        return database.rawQuery("SELECT _id, ad FROM ipuclari WHERE _id = ? AND goruldu = 0", new String[]{String.valueOf(id)});
    }

    public void markSeen(String tip) {
        ContentValues values = new ContentValues();
        values.put("goruldu", 1);
        database.update("ipuclari", values, "ad = ?", new String[]{tip});
    }

    /**
     * Whether the birth-bag item is ticked.
     */
    public boolean isChecked(String itemId) {
        return hasRow("SELECT malzeme_id FROM isaretler WHERE malzeme_id = ?", itemId);
    }

    public void setChecked(String itemId, boolean checked) {
        if (checked) {
            ContentValues values = new ContentValues();
            values.put("malzeme_id", itemId);
            database.insertWithOnConflict("isaretler", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            database.delete("isaretler", "malzeme_id = ?", new String[]{itemId});
        }
    }

    /**
     * Whether the name is a favourite.
     */
    public boolean isFavorite(String nameId) {
        return hasRow("SELECT isim_id FROM sevilenler WHERE isim_id = ?", nameId);
    }

    // Whether the query with this one value finds a row.
    private boolean hasRow(String sql, String value) {
        Cursor cursor = database.rawQuery(sql, new String[]{value});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 1 makes the name a favourite, 0 removes it.
     */
    public void setFavorite(String nameId, int favorite) {
        if (favorite == 1) {
            ContentValues values = new ContentValues();
            values.put("isim_id", nameId);
            database.insertWithOnConflict("sevilenler", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            database.delete("sevilenler", "isim_id = ?", new String[]{nameId});
        }
    }

    /**
     * The rows of a record table ("tekme" kicks, "kilo" weights, "tansiyon" blood pressure),
     * newest first.
     */
    public Cursor getRecords(String table) {
        return database.query(table, null, null, null, null, null, "_id DESC");
    }

    public void deleteRecord(String id, String table) {
        database.delete(table, "_id = ?", new String[]{id});
    }

    public void insertKick(String kicks, String duration, String week, String day, String date, String time) {
        ContentValues values = new ContentValues();
        values.put("tekme", kicks);
        values.put("sure", duration);
        values.put("hafta", week);
        values.put("gun", day);
        values.put("tarih", date);
        values.put("saat", time);
        database.insert("tekme", null, values);
    }

    public void addWeight(String weight, String date) {
        ContentValues values = new ContentValues();
        values.put("kilo", weight);
        values.put("tarih", date);
        database.insert("kilo", null, values);
    }

    public void addPressure(String systolic, String diastolic, String date) {
        ContentValues values = new ContentValues();
        values.put("buyuk", systolic);
        values.put("kucuk", diastolic);
        values.put("tarih", date);
        database.insert("tansiyon", null, values);
    }
}
