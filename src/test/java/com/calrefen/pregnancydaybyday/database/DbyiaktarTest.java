/*
 * Robolectric tests check the launcher activity dbyiaktar, which prepares data and then routes to
 * a screen. launch builds the launcher and polls until it starts another activity. Each poll
 * sleeps so background work can progress, then idles the main looper so posted results run.
 * placeWidget puts a home-screen widget with the gridhfta layout in place beforehand. widgetText
 * reads its fields, showing the launcher also refreshes the widget. One test covers the first
 * start without a profile, the other a saved profile.
 */
package com.calrefen.pregnancydaybyday.database;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.MainActivity;
import com.calrefen.pregnancydaybyday.activity.baslangic_ayar;
import com.calrefen.pregnancydaybyday.siniflar.Widget;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DbyiaktarTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Starts the launcher and waits for the screen it routes to.
    private Intent launch(Activity[] launcher) throws InterruptedException {
        launcher[0] = Robolectric.buildActivity(dbyiaktar.class).setup().get();
        Intent next = null;
        // At most 300 polls of 20 ms each, about six seconds, before the assertion below reports
        // that nothing was started.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher[0]).getNextStartedActivity();
        }
        assertNotNull("the launcher routed nowhere", next);
        return next;
    }

    private int placeWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        return widgets.createWidget(Widget.class, R.layout.gridhfta);
    }

    private String widgetText(int widgetId, int viewId) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void firstStartSetsUpDatabasesAndOpensProfileScreen() throws Exception {
        int widgetId = placeWidget();
        // Before the launch the widget field is still blank.
        assertEquals("", widgetText(widgetId, R.id.ws1));
        Activity[] launcher = new Activity[1];
        Intent next = launch(launcher);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A progress dialog was shown during setup and is dismissed by the time the launcher
        // routes.
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());
        assertTrue(app.getDatabasePath("icerik.db").exists());
        assertTrue(app.getDatabasePath("kullanici.db").exists());
        // A default of 1 means the test also fails if the "veritabaniyeni" flag was never written;
        // it must be 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("veritabaniyeni", 1));
        // Without a profile, the refreshed widget shows "0" in ws1 and "280" in wkalangun1.
        assertEquals("0", widgetText(widgetId, R.id.ws1));
        assertEquals("280", widgetText(widgetId, R.id.wkalangun1));
        assertEquals(baslangic_ayar.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after routing.
        assertTrue(launcher[0].isFinishing());
    }

    @Test
    public void savedProfileRoutesToMainAndResetsCounter() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // The counter is set to 3 so that the value of 10 expected after the launch shows that it
        // was reset.
        preferences.edit().putInt("sayi", 3).commit();
        // A start 100 days back gives "100" in ws1, and 100 / 7 = 14 in integer division gives the
        // "14" expected in wp1.
        String start = LocalDate.now().minusDays(100).toString("dd.MM.yyyy");
        AppSettings settings = new AppSettings(app);
        settings.open();
        settings.saveProfile("Eva", "Mia", start, "0", LocalDate.now().plusDays(180).toString("dd.MM.yyyy"), "0", "1",
                LocalDate.now().plusDays(180).toString("dd.MM.yyyy"));
        int widgetId = placeWidget();

        Intent next = launch(new Activity[1]);

        // With a saved profile the launcher goes to MainActivity instead of the profile screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, preferences.getInt("sayi", 0));
        assertEquals("100", widgetText(widgetId, R.id.ws1));
        assertEquals("14", widgetText(widgetId, R.id.wp1));
    }
}
