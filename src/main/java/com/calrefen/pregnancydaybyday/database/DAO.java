package com.calrefen.pregnancydaybyday.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.calrefen.pregnancydaybyday.R;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormat;

import java.util.Locale;

import data.DatabaseCreator;

/**
 * The guide's content (weeks, days, texts, articles, names, birth-bag items, videos), plus the
 * helpers the screens share: ordinal suffixes, date texts, links, language and the ad rules.
 * The ad rules read the "jsonAyarlari" settings that util.JsonLoadTask stores.
 */
public class DAO {
    private static final String AD_SETTINGS = "jsonAyarlari";

    private final Context context;
    private SQLiteDatabase database;

    public DAO(Context context) {
        this.context = context;
    }

    public void open() {
        database = new DatabaseCreator(context).openDatabase();
    }

    // First column of the first row, or "" when there is no row.
    private String queryString(String sql, String... args) {
        Cursor cursor = database.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Rows of the group ("Anne" or "Bebek"): {key, title, drawable name}.
     */
    public String[][] getCategories(String group) {
        Cursor cursor = database.rawQuery("SELECT _id, baslik, resim FROM kategoriler WHERE grup = ? ORDER BY _id", new String[]{group});
        try {
            String[][] rows = new String[cursor.getCount()][];
            for (int i = 0; cursor.moveToNext(); i++) {
                rows[i] = new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    /**
     * Birth-bag items of one kind, "Anne" or "Bebek".
     */
    public Cursor getItems(String kind) {
        return database.rawQuery("SELECT _id, malzeme, aciklama, tur, varmi FROM malzemeler WHERE tur = ? ORDER BY _id", new String[]{kind});
    }

    public Cursor getArticles(String category) {
        return database.rawQuery("SELECT _id, baslik FROM yazilar WHERE kate = ? ORDER BY _id", new String[]{category});
    }

    /**
     * Articles whose title or text contains the words; "" gives all articles.
     */
    public Cursor searchArticles(String words) {
        String like = "%" + words + "%";
        return database.rawQuery("SELECT _id, baslik FROM yazilar WHERE baslik LIKE ? OR yazi_icerik LIKE ? ORDER BY _id", new String[]{like, like});
    }

    public Cursor getArticle(String id) {
        return database.rawQuery("SELECT _id, baslik, yazi_icerik FROM yazilar WHERE _id = ?", new String[]{id});
    }

    public String getArticleContent(String id) {
        return queryString("SELECT yazi_icerik FROM yazilar WHERE _id = ?", id);
    }

    /**
     * Names of one tab: 0 boys (kat_id 34), 1 girls (35), 2 unisex (any other kat_id).
     */
    public Cursor getNames(int tab) {
        String where = tab == 0 ? "kat_id = 34" : tab == 1 ? "kat_id = 35" : "kat_id NOT IN (34, 35)";
        return database.rawQuery("SELECT _id, baslik, yazi_icerik FROM isimler WHERE " + where + " ORDER BY baslik", null);
    }

    /**
     * Names whose "baslik" (or, for that column name, "yazi_icerik") contains the text.
     */
    public Cursor search(String text, String column) {
        String field = "yazi_icerik".equals(column) ? "yazi_icerik" : "baslik";
        return database.rawQuery("SELECT _id, baslik, yazi_icerik FROM isimler WHERE " + field + " LIKE ? ORDER BY baslik", new String[]{"%" + text + "%"});
    }

    public Cursor getName(String id) {
        return database.rawQuery("SELECT _id, baslik, yazi_icerik, kate, kat_id, resim FROM isimler WHERE _id = ?", new String[]{id});
    }

    public String getContent(String id) {
        return queryString("SELECT yazi_icerik FROM isimler WHERE _id = ?", id);
    }

    /**
     * Names that start with the prefix or end with the suffix.
     */
    public Cursor getSimilarNames(String prefix, String suffix) {
        return database.rawQuery("SELECT _id, baslik FROM isimler WHERE baslik LIKE ? OR baslik LIKE ? ORDER BY baslik", new String[]{prefix + "%", "%" + suffix});
    }

    /**
     * where "ilk": names starting with part; otherwise ("son") names ending with it.
     */
    public Cursor getNamesByPart(String part, String where) {
        String like = "ilk".equals(where) ? part + "%" : "%" + part;
        return database.rawQuery("SELECT _id, baslik FROM isimler WHERE baslik LIKE ? ORDER BY baslik", new String[]{like});
    }

    public Cursor getNamesByLetters(String first, String last) {
        return database.rawQuery("SELECT _id, baslik FROM isimler WHERE baslik LIKE ? AND baslik LIKE ? ORDER BY baslik", new String[]{first + "%", "%" + last});
    }

    /**
     * One row a week from week 3, in week order, as video_liste maps row p to week p + 3; "_id" is the week.
     */
    public Cursor getVideos() {
        return database.rawQuery("SELECT _id, hafta, adres FROM videolar WHERE hafta >= 3 ORDER BY hafta", null);
    }

    public String getVideoAddress(int week) {
        return queryString("SELECT adres FROM videolar WHERE hafta = ?", String.valueOf(week));
    }

    /**
     * The pregnancy week of a day number; 0 for a day with no row.
     */
    public int getWeekOfDay(String day) {
        String week = queryString("SELECT hafta FROM gunler WHERE gun = ?", day);
        return week.isEmpty() ? 0 : Integer.parseInt(week);
    }

    /**
     * A size column (boyu, agirlik, ust_bac_kemik, bas_capi, bas_cevresi, karin_cevresi) for a
     * day number, without unit; "" for a day with no row.
     */
    public String getDailyMeasurement(String day, String column) {
        return queryString("SELECT " + column + " FROM gunler WHERE gun = ?", day);
    }

    /**
     * A size column for a week number; "" for a week with no row.
     */
    public String getWeeklyMeasurement(String week, String column) {
        return queryString("SELECT " + column + " FROM haftalar WHERE hafta = ?", week);
    }

    /**
     * The week's fruit: mey_ismi (its name), resim_adi (its drawable) or aciklama (its text).
     */
    public String getFruitColumn(String week, String column) {
        return queryString("SELECT " + column + " FROM haftalar WHERE hafta = ?", week);
    }

    /**
     * The week's picture names, comma separated.
     */
    public String getImageNames(String week) {
        return queryString("SELECT resimler FROM haftalar WHERE hafta = ?", week);
    }

    /**
     * The text of one key in a category: 1 weeks, 2 months, 3 days, 4 the mother by week, 5 the
     * baby's notes by week.
     */
    public String getContentText(String key, String category) {
        return queryString("SELECT yazi_icerik FROM icerik WHERE kate = ? AND sira = ?", category, key);
    }

    /**
     * The text of the page whose label is the given text. Rows hold the name of the label's
     * string resource, so the lookup follows the app's language.
     */
    public String getDevelopmentText(String label, String category) {
        Cursor cursor = database.rawQuery("SELECT sira, yazi_icerik FROM icerik WHERE kate = ?", new String[]{category});
        try {
            while (cursor.moveToNext()) {
                int id = context.getResources().getIdentifier(cursor.getString(0), "string", context.getPackageName());
                if (id != 0 && context.getString(id).equals(label)) {
                    return cursor.getString(1);
                }
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * "st", "nd", "rd" or "th" for a whole number, so 1 reads "1st" and 12 "12th".
     */
    public String getOrdinalSuffix(String number) {
        int n = Integer.parseInt(number.trim());
        if (n % 100 >= 11 && n % 100 <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * The due date, 280 days after the start date; both dd.MM.yyyy.
     */
    public String calculateDate(String startDate) {
        return DateTimeFormat.forPattern("dd.MM.yyyy").parseLocalDate(startDate).plusDays(280).toString("dd.MM.yyyy");
    }

    /**
     * The baby's age today, in the language's words ("2 months and 5 days"), counted from the
     * dd.MM.yyyy birth date; "0 days" before it.
     */
    public String describeAge(String birthDate) {
        LocalDate birth = DateTimeFormat.forPattern("dd.MM.yyyy").parseLocalDate(birthDate);
        LocalDate today = LocalDate.now();
        Period age = new Period(birth, today.isAfter(birth) ? today : birth, PeriodType.yearMonthDay());
        return PeriodFormat.wordBased(Locale.getDefault()).print(age);
    }

    /**
     * The month of life (1 to 12) of an age written by describeAge: "0 days" gives 1, "2 months
     * and 5 days" gives 3.
     */
    public int ageToNumber(String age) {
        Period period = PeriodFormat.wordBased(Locale.getDefault()).parsePeriod(age);
        int month = period.getYears() * 12 + period.getMonths() + 1;
        return Math.max(1, Math.min(12, month));
    }

    /**
     * Decodes a drawable scaled down by a power of two so it is still at least width x height;
     * null when the id has no image.
     */
    public static Bitmap decodeBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Opens the address in the browser.
     */
    public void openSite(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openLink(Context context, String link) {
        openSite(context, link);
    }

    /**
     * Offers the app's store address through a share chooser.
     */
    public void shareApp(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
        send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.select_app)));
    }

    /**
     * Stores the chosen language ("dil") that MainActivity applies at its next start.
     */
    public void setLanguage(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("dil", language)
                .putBoolean("dilayarlimi", true)
                .apply();
    }

    /**
     * Applies the stored language to the activity's resources.
     */
    public void applySettings(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String language = preferences.getString("dil", "");
        if (preferences.contains("dilayarlimi") && !language.isEmpty()) {
            Resources resources = activity.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(new Locale(language));
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    // A value of the ad settings as text, whatever type it was stored with.
    private static String adSetting(Context context, String key, String fallback) {
        Object value = context.getSharedPreferences(AD_SETTINGS, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? fallback : String.valueOf(value).trim();
    }

    // "1" or "true" turns a flag on; a missing key leaves it off.
    private static boolean adFlag(Context context, String key) {
        String value = adSetting(context, key, "0");
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    /**
     * Screen banners come from Ad Manager instead of AdMob.
     */
    public boolean isAdManagerEnabled(Context context) {
        return adFlag(context, "reklam_admanager");
    }

    /**
     * The content pager's anchored banners come from Ad Manager.
     */
    public boolean isAdManagerBannerEnabled(Context context) {
        return adFlag(context, "reklam_banner_admanager");
    }

    /**
     * The ad inside an article's text comes from Ad Manager.
     */
    public boolean isTextAdManagerEnabled(Context context) {
        return adFlag(context, "reklam_yazi_admanager");
    }

    public boolean isAdManagerInterstitialEnabled(Context context) {
        return adFlag(context, "reklam_interstitial_admanager");
    }

    // Views counted since the last interstitial; dbyiaktar sets it to 10 at each start once it
    // exists.
    private static SharedPreferences counter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Due once the counted views reach "gecis_reklam_sikligi" (10 when not set).
     */
    public boolean shouldShowInterstitial(Context context) {
        int every = Integer.parseInt(adSetting(context, "gecis_reklam_sikligi", "10"));
        return counter(context).getInt("sayi", 0) >= every;
    }

    /**
     * Counts one more view (a start, a tab or a page).
     */
    public void updateSessionCounter(Context context) {
        SharedPreferences preferences = counter(context);
        preferences.edit().putInt("sayi", preferences.getInt("sayi", 0) + 1).apply();
    }

    /**
     * An interstitial is on screen: counting starts again.
     */
    public void onInterstitialShown(Context context) {
        counter(context).edit().putInt("sayi", 0).apply();
    }

    /**
     * An interstitial was closed: counting starts again from there.
     */
    public void onInterstitialDismissed(Context context) {
        counter(context).edit().putInt("sayi", 0).apply();
    }
}
