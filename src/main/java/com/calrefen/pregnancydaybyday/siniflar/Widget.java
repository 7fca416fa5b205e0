/*
 * Draws the pregnancy-progress home screen widget. onUpdate runs only when the "veritabaniyeni"
 * preference is 0. It reads the start date from AppSettings and computes whole days and weeks
 * since then. Each widget's RemoteViews is then filled with the DAO size and weight for that day,
 * the counts, the days left out of 280, a name line and a picture for the week. Both onUpdate and
 * onAppWidgetOptionsChanged run calculateCellCount on the widget's minimum width. The result picks
 * a compact look, with the picture hidden and 18dp numbers, or a full one with the picture shown
 * and 30dp numbers. Exceptions in either path are caught and dropped, leaving the widget as it
 * was.
 */
package com.calrefen.pregnancydaybyday.siniflar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.MainActivity;
import com.calrefen.pregnancydaybyday.database.DAO;

import settings.AppSettings;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Widget extends AppWidgetProvider {

    /**
     * Returns the smallest k of at least 1 with 70k + 40 >= width. For width 250 the loop tries
     * 110, 180 and 250, ends with n at 5 and returns 3. Width 251 gives 4, and width 0 gives 1.
     */
    private static int calculateCellCount(int width) {
        int n = 2;
        int maxNthCellWidth;
        do {
            // Calculate the width of a cell
            maxNthCellWidth = 70 * n - 30; // this is the width of the nth cell if all the nth - 1 cell width is filled
            n++;
        } while (maxNthCellWidth < width);
        return n - 2;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        try {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // OPTION_APPWIDGET_MIN_WIDTH is given in dp, matching the dp steps used by
            // calculateCellCount.
            int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.gridhfta);
            int cellCount = calculateCellCount(width);
            // Widths up to 250 dp give fewer than 4 cells and the compact look.
            if (cellCount < 4) {
                views.setViewVisibility(R.id.widgetresim, View.GONE);
                views.setTextViewTextSize(R.id.ws1, TypedValue.COMPLEX_UNIT_DIP, 18);
                views.setTextViewTextSize(R.id.wp1, TypedValue.COMPLEX_UNIT_DIP, 18);
                views.setTextViewTextSize(R.id.wsb1, TypedValue.COMPLEX_UNIT_DIP, 18);

            } else {
                views.setViewVisibility(R.id.widgetresim, View.VISIBLE);
                views.setTextViewTextSize(R.id.ws1, TypedValue.COMPLEX_UNIT_DIP, 30);
                views.setTextViewTextSize(R.id.wp1, TypedValue.COMPLEX_UNIT_DIP, 30);
                views.setTextViewTextSize(R.id.wsb1, TypedValue.COMPLEX_UNIT_DIP, 30);


            }
            // Only the sizes change, so they are merged into the widget's texts and picture.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A missing key counts as 1, so nothing is drawn until dbyiaktar has stored 0 after its
        // import.
        if (sharedPreferences.getInt("veritabaniyeni", 1) == 0) {
            try {

                AppSettings database = new AppSettings(context);
                database.open();
                final DAO dao = new DAO(context);
                dao.open();
                final int n = appWidgetIds.length;

                DateTimeFormatter localDateToStr = DateTimeFormat.forPattern("dd.MM.yyyy");
                LocalDate now = LocalDate.now();
                // The start date must be dd.MM.yyyy; a parse failure lands in the catch below and
                // no widget is updated.
                LocalDate before = localDateToStr.parseLocalDate(database.getStartDate());
                Months.monthsBetween(before, now).getMonths();
                // weeks feeds wp1 and the drawable name; days feeds the dao
                // lookups, ws1, wsb1 and wkalangun1.
                int weeks = Weeks.weeksBetween(before, now).getWeeks();

                // Both counts truncate to whole units: days 100 gives weeks 14.
                int days = Days.daysBetween(before, now).getDays();
                for (int i = 0; i < n; i++) {
                    int v = appWidgetIds[i];

                    Intent intent = new Intent(context, MainActivity.class);
                    int flag = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        flag = PendingIntent.FLAG_IMMUTABLE;
                    }
                    // Every widget gets the same PendingIntent (request code 0, same intent),
                    // which opens MainActivity. Android 12 and later need the immutable flag set
                    // explicitly.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flag);

                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.gridhfta);

                    // Measurements are looked up by the day count as text, and the units are
                    // appended here.
                    String boyu = dao.getDailyMeasurement(String.valueOf(days), "boyu") + " cm";
                    views.setTextViewText(R.id.wb1, boyu);
                    String agirlik = dao.getDailyMeasurement(String.valueOf(days), "agirlik") + " gr";
                    views.setTextViewText(R.id.wa1, agirlik);
                    views.setTextViewText(R.id.ws1, String.valueOf(days));
                    views.setTextViewText(R.id.wp1, String.valueOf(weeks));
                    // Example: days 100 shows 2 here and 180 in wkalangun1.
                    views.setTextViewText(R.id.wsb1, String.valueOf(days % 7));
                    // 280 minus the day count, so day 280 shows 0.
                    views.setTextViewText(R.id.wkalangun1, String.valueOf(280 - days));
                    views.setTextViewText(R.id.textViewd1, database.getValue("bebe_isim") + " " + context.getString(R.string.agirlikkacinciay));
                    // Looks up a drawable named zz_aa followed by the week number, for example
                    // zz_aa14 for week 14; getIdentifier returns 0 when no such drawable exists.
                    int resimid = context.getResources().getIdentifier("zz_aa" + weeks, "drawable", context.getPackageName());
                    views.setImageViewBitmap(R.id.widgetresim, DAO.decodeBitmap(context.getResources(), resimid, 150, 150));
                    // Each widget is sized by its own options, so widgets of different widths get
                    // different looks in the same pass.
                    Bundle options = appWidgetManager.getAppWidgetOptions(v);
                    int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    int cellCount = calculateCellCount(width);
                    if (cellCount < 4) {
                        views.setViewVisibility(R.id.widgetresim, View.GONE);
                        views.setTextViewTextSize(R.id.ws1, TypedValue.COMPLEX_UNIT_DIP, 18);
                        views.setTextViewTextSize(R.id.wp1, TypedValue.COMPLEX_UNIT_DIP, 18);
                        views.setTextViewTextSize(R.id.wsb1, TypedValue.COMPLEX_UNIT_DIP, 18);

                    } else {
                        views.setViewVisibility(R.id.widgetresim, View.VISIBLE);
                        views.setTextViewTextSize(R.id.ws1, TypedValue.COMPLEX_UNIT_DIP, 30);
                        views.setTextViewTextSize(R.id.wp1, TypedValue.COMPLEX_UNIT_DIP, 30);
                        views.setTextViewTextSize(R.id.wsb1, TypedValue.COMPLEX_UNIT_DIP, 30);
                    }
                    views.setOnClickPendingIntent(R.id.buton1, pendingIntent);

                    // A full update replaces the widget's views, unlike the partial merge used
                    // when only the size changes.
                    appWidgetManager.updateAppWidget(v, views);
                }
            } catch (Exception e) {
            }
        }
    }
}
