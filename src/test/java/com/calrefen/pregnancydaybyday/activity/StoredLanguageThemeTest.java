/*
 * Robolectric tests check that a language and a theme pair, once stored, take effect in activities
 * created afterwards. The language test makes German the JVM default and starts MainActivity once
 * to show nothing is applied. It then stores "en" through DAO and starts MainActivity again to see
 * the locale switched and a toast shown. The theme test resolves colorPrimary before and after
 * writing a purple theme pair to AppSettings. The @After hook puts the default locale back,
 * because Locale.setDefault is process-wide.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StoredLanguageThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // MainActivity's overview starts its feed check; dropping background tasks keeps it off the network.
    @Before
    public void holdBackgroundTasks() {
        // The executor accepts each submitted task and never runs it, so no background result ever
        // comes back to the activity.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
    }

    @After
    public void resetLocale() {
        // The first test leaves the default as German or English; without this reset, later tests
        // in the same JVM would run under that locale.
        Locale.setDefault(Locale.US);
    }

    private static String language(Activity activity) {
        // Reads the first locale of the activity's own configuration and compares only its
        // language, so a country such as en-US still counts as "en".
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so value.data ends up as the final color int and can
        // be compared with Context.getColor.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void mainActivityAppliesStoredLanguageAtItsNextStart() {
        Locale.setDefault(Locale.GERMANY);
        // With no language stored, the start leaves German in place and shows no toast.
        MainActivity untouched = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Locale.GERMANY, Locale.getDefault());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The DAO writes the code under the "dil" preference key, which the next line checks
        // directly.
        new DAO(app).setLanguage(untouched, "en");
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("dil", ""));
        // Only an activity created after the write picks up "en", and it announces this with the
        // dilayarizlenmistir string.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en", language(next));
        assertEquals(app.getString(R.string.dilayarizlenmistir), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activitiesOpenInTheStoredThemePair() {
        int pink = app.getColor(R.color.pink);
        // With nothing stored, both the setup screen and MainActivity resolve to the pink primary
        // color.
        assertEquals(pink, colorPrimary(Robolectric.buildActivity(baslangic_ayar.class).setup().get()));
        assertEquals(pink, colorPrimary(Robolectric.buildActivity(MainActivity.class).setup().get()));

        AppSettings settings = new AppSettings(app);
        // open() is called before the setters, as in every test here that writes AppSettings.
        settings.open();
        settings.setTheme(app, R.style.AppTheme2);
        settings.setToolbarTheme(app, R.style.AppThemeToolbarPurple);
        int purple = app.getColor(R.color.purple);
        // Each screen is built after both writes, so all three must resolve the purple primary
        // from the stored pair.
        assertEquals(purple, colorPrimary(Robolectric.buildActivity(baslangic_ayar.class).setup().get()));
        assertEquals(purple, colorPrimary(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertEquals(purple, colorPrimary(Robolectric.buildActivity(hakkimizda.class).setup().get()));
    }
}
