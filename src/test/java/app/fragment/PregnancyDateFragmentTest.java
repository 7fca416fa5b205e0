/*
 * Drives the first-run screen baslangic_ayar through its views, then checks what it stored through
 * AppSettings, the alarm it set, its toast or snackbar, and whether it started MainActivity and
 * finished. Every date is built from today by day(offset), so the same rules hold on any run day.
 * A last period 2 to 293 days ago gives a due date 280 days later, and a due date 0 to 280 days
 * ahead gives a last period 280 days earlier. An unknown date stores today and 281 days back.
 * Background tasks are dropped before each test and the locale is reset after.
 */
package app.fragment;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.MainActivity;
import com.calrefen.pregnancydaybyday.activity.baslangic_ayar;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PregnancyDateFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // MainActivity's overview starts its feed check; dropping background tasks keeps it off the network.
    @Before
    public void holdBackgroundTasks() {
        // The executor ignores each task it gets, so no task body runs.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
    }

    @After
    public void resetLocale() {
        Locale.setDefault(Locale.US);
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString("dd.MM.yyyy");
    }

    private AppSettings settings() {
        AppSettings settings = new AppSettings(app);
        settings.open();
        return settings;
    }

    private baslangic_ayar open() {
        baslangic_ayar screen = Robolectric.buildActivity(baslangic_ayar.class).setup().get();
        // idle runs the work posted during setup, so fields filled from stored values are in place
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(baslangic_ayar screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // Opens the first-run screen, picks the radio, types the date into its field and taps save.
    private baslangic_ayar save(int radio, int field, String date) {
        baslangic_ayar screen = open();
        screen.findViewById(radio).performClick();
        // A field id of 0 means no date is typed, as for the unknown-date radio.
        if (field != 0) ((EditText) screen.findViewById(field)).setText(date);
        screen.findViewById(R.id.saveButton).performClick();
        // idle runs what the save posted, so toasts, starts and finishing are recorded before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void assertSavedAndMainOpened(baslangic_ayar screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private void assertRejected(baslangic_ayar screen, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A rejected save stores no last-period date and leaves the cursor from getCursor(0)
        // without rows.
        assertEquals("", settings().getValue("son_adet_tarih"));
        assertFalse(settings().getCursor(0).moveToFirst());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void profileTypedOnFirstRunScreenIsSavedWithAlarmAndShownAgain() {
        baslangic_ayar screen = open();
        ((EditText) screen.findViewById(R.id.nameMotherField)).setText("Eva");
        ((EditText) screen.findViewById(R.id.nameBabyField)).setText("Mia");
        ((EditText) screen.findViewById(R.id.lastMenstruationField)).setText(day(-100));
        screen.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppSettings settings = settings();
        assertEquals("Eva", settings.getValue("anne_isim"));
        assertEquals("Mia", settings.getValue("bebe_isim"));
        assertEquals(day(-100), settings.getValue("son_adet_tarih"));
        // The due date is the last period plus 280 days: -100 + 280 = 180.
        assertEquals(day(180), settings.getValue("dogum_tarihi"));
        assertEquals("1", settings.getValue("alan2"));
        assertTrue(settings.getCursor(0).moveToFirst());
        // The first alarm falls 5 days from today, read in the default time zone, and repeats
        // daily.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(day(5), new LocalDate(alarm.triggerAtTime).toString("dd.MM.yyyy"));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertSavedAndMainOpened(screen);

        baslangic_ayar again = open();
        assertEquals("Eva", text(again, R.id.nameMotherField));
        assertEquals(day(-100), text(again, R.id.lastMenstruationField));
        assertEquals(day(180), text(again, R.id.computedDate));
    }

    @Test
    public void lastPeriodNeedsDottedDate2To293DaysAgo() {
        String badPattern = app.getString(R.string.son_adet_gecersiz);
        // Empty, dashed, day 32 and month 13 all fail the dotted-date check.
        for (String wrong : new String[]{"", "2026-01-07", "32.01.2026", "07.13.2026"}) {
            assertRejected(save(R.id.rbLastMenstrDate, R.id.lastMenstruationField, wrong), badPattern);
        }
        // One day ago is too recent; the toast is the yanlis string, the day count 1 and the
        // gun_oncesi string.
        assertRejected(save(R.id.rbLastMenstrDate, R.id.lastMenstruationField, day(-1)),
                app.getString(R.string.yanlis) + 1 + app.getString(R.string.gun_oncesi));
        assertRejected(save(R.id.rbLastMenstrDate, R.id.lastMenstruationField, day(-294)),
                app.getString(R.string.yanlis) + 294 + app.getString(R.string.gun_oncesi));

        // 293 days is the oldest accepted: -293 + 280 = -13.
        assertSavedAndMainOpened(save(R.id.rbLastMenstrDate, R.id.lastMenstruationField, day(-293)));
        assertEquals(day(-13), settings().getValue("dogum_tarihi"));
        assertSavedAndMainOpened(save(R.id.rbLastMenstrDate, R.id.lastMenstruationField, day(-2)));
        assertEquals(day(278), settings().getValue("dogum_tarihi"));
        // Walks back from 3 days until both day and month are one digit, e.g. on the 20th of a
        // month from January to September it ends at 11, the 9th, so the due date must be
        // day(269).
        int back = 3;
        while (LocalDate.now().minusDays(back).getDayOfMonth() > 9 || LocalDate.now().minusDays(back).getMonthOfYear() > 9) back++;
        LocalDate single = LocalDate.now().minusDays(back);
        // Joda's int fields carry no leading zero, so day and month are typed without padding.
        String unpadded = single.getDayOfMonth() + "." + single.getMonthOfYear() + "." + single.getYear();
        assertSavedAndMainOpened(save(R.id.rbLastMenstrDate, R.id.lastMenstruationField, unpadded));
        assertEquals(day(280 - back), settings().getValue("dogum_tarihi"));
    }

    @Test
    public void dueDateWithin280DaysGivesLastPeriod280DaysBefore() {
        String wrong = app.getString(R.string.tarih_dogru_degil);
        assertRejected(save(R.id.rbDueDate, R.id.computedDate, "15/06/2027"), wrong);
        assertRejected(save(R.id.rbDueDate, R.id.computedDate, day(-1)), wrong);
        assertRejected(save(R.id.rbDueDate, R.id.computedDate, day(281)), wrong);

        assertSavedAndMainOpened(save(R.id.rbDueDate, R.id.computedDate, day(280)));
        // 280 days ahead puts the last period at today: 280 - 280 = 0.
        assertEquals(day(0), settings().getValue("son_adet_tarih"));
        assertEquals(day(280), settings().getValue("dogum_tarihi"));
        assertSavedAndMainOpened(save(R.id.rbDueDate, R.id.computedDate, day(0)));
        assertEquals(day(-280), settings().getValue("son_adet_tarih"));
        assertEquals("2", settings().getValue("alan2"));
    }

    @Test
    public void unknownDateStoresTodayAnd281DaysBackWithoutAlarm() {
        baslangic_ayar screen = save(R.id.rbWorDate, 0, null);

        AppSettings settings = settings();
        assertEquals(day(-281), settings.getValue("son_adet_tarih"));
        assertEquals(day(0), settings.getValue("dogum_tarihi"));
        // alan2 takes "3" here, against "1" for the last-period route and "2" for the due-date
        // route.
        assertEquals("1", settings.getValue("alan1"));
        assertEquals("3", settings.getValue("alan2"));
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertSavedAndMainOpened(screen);
    }

    @Test
    public void dateThatFailsToParseGivesWrongEntrySnackbarAndStoresNothing() {
        // 31.02 passes the dotted pattern but is no real day, so parsing fails and a snackbar with
        // wrong_entry shows instead of a toast, with nothing stored.
        baslangic_ayar screen = save(R.id.rbLastMenstrDate, R.id.lastMenstruationField, "31.02.2026");

        assertEquals(app.getString(R.string.wrong_entry),
                text(screen, com.google.android.material.R.id.snackbar_text));
        assertEquals("", settings().getValue("son_adet_tarih"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void flagAndMoonStoreLanguageAndThemeThatScreensThenUse() {
        ActivityController<baslangic_ayar> controller = Robolectric.buildActivity(baslangic_ayar.class).setup();
        baslangic_ayar screen = controller.get();
        // The German flag writes "de" under "dil" in the default preferences and toasts the
        // restart notice.
        screen.findViewById(R.id.iv_german).performClick();
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(app).getString("dil", ""));
        assertEquals("Die Sprache wurde in Deutsch ge\u00e4ndert. Bitte starten Sie die Anwendung neu.",
                ShadowToast.getTextOfLatestToast());

        // The moon stores the purple theme names and the screen is destroyed; the activity the
        // controller holds afterwards resolves colorPrimary to purple.
        screen.findViewById(R.id.iv_moon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AppTheme2", settings().getValue("tema"));
        assertEquals("AppThemeToolbarPurple", settings().getValue("tema_toolbar"));
        assertTrue(screen.isDestroyed());
        int purple = app.getColor(R.color.purple);
        assertEquals(purple, colorPrimary(controller.get()));

        // Resetting the default locale to US first means German in MainActivity's configuration
        // can come only from the stored "dil" value.
        Locale.setDefault(Locale.US);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(purple, colorPrimary(main));
    }

    static int colorPrimary(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        // With references resolved, data holds the colour value itself rather than a resource id.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
