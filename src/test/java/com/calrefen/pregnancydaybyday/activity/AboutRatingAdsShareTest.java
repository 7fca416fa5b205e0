/*
 * Covers features reached from MainActivity and the about screen under Robolectric. These are the
 * hakkimizda screen's version label and mail intents, the rating prompt timed by the "app_rating"
 * preferences, the ad choice driven by the "jsonAyarlari" preferences that JsonLoadTask fills, and
 * the drawer's share and web items. Preferences are written before main() builds MainActivity, so
 * the new activity starts with them. main() replaces the AsyncTask executor with one that discards
 * tasks, and ad behaviour is read back from log lines under the "reklam " tag.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.androidsx.rateme.OnRatingListener;
import com.calrefen.pregnancydaybyday.R;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Locale;

import util.JsonLoadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutRatingAdsShareTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; JsonLoadTask fills this file, and tests also write single keys into
     * it directly.
     */
    private final SharedPreferences adSettings = context.getSharedPreferences("jsonAyarlari", 0);

    // The overview's feed check and the settings load are dropped, keeping MainActivity off the network.
    private static MainActivity main() {
        // Tasks are discarded, not queued, so they never run; each call installs this again before
        // a new activity is built.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aboutShowsVersionAndBuildsMailIntentsOrTheToast() throws Exception {
        hakkimizda about = Robolectric.buildActivity(hakkimizda.class).setup().get();
        assertEquals("V.1.0", ((TextView) about.findViewById(R.id.text_gorunum_versiyon)).getText().toString());
        about.findViewById(R.id.bts_grwnmsgonder).performClick();
        // With no app resolving the mail intent, the click starts nothing and shows a toast
        // instead.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Gmail application"));

        // Registers one activity accepting ACTION_SEND of message/rfc822 in the default category,
        // so the same click now resolves and starts the mail intent.
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "message/rfc822");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(gmail);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(gmail, filter);
        about.findViewById(R.id.bts_grwnmsgonder).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(about.getString(R.string.bize_mesaj_gonderin), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        about.findViewById(R.id.bts_grwnrapor).performClick();
        mail = shadowOf(about).getNextStartedActivity();
        // The report button's subject is the raporbulmesaj string followed by " Hata 1.0".
        assertEquals(about.getString(R.string.raporbulmesaj) + " Hata 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private void ratingCounts(int launches, double daysAgo) {
        // commit() writes synchronously so the next activity sees the values; first_launch lies
        // daysAgo days back, for example 2.9 days is 250,560,000 ms.
        context.getSharedPreferences("app_rating", 0).edit().putInt("launch_count", launches)
                .putLong("first_launch", System.currentTimeMillis() - (long) (daysAgo * 86400000L)).commit();
    }

    private static android.app.DialogFragment ratingDialog(Activity screen) {
        // Idles first so a pending dialog commit lands; the lookup uses the framework
        // FragmentManager, not the support one, and gives null when no prompt is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("custom-dialog");
    }

    @Test
    public void dueRatingPromptGivesItsToastForBelowFiveAndForFive() {
        ratingCounts(3, 4);
        MainActivity main = main();
        // The listener travels in the dialog's arguments, so calling it directly stands in for a
        // rating made in the dialog.
        OnRatingListener listener = ratingDialog(main).getArguments().getParcelable("listener");
        listener.onRating(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY, 4);
        assertEquals(main.getString(R.string.youarricent), ShadowToast.getTextOfLatestToast());
        // With the same action, 5 gives a different toast from 4.
        listener.onRating(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY, 5);
        assertEquals(main.getString(R.string.yourethank), ShadowToast.getTextOfLatestToast());
        // Asked once: the next start shows no prompt.
        assertNull(ratingDialog(main()));
    }

    @Test
    public void ratingPromptWaitsForFourLaunchesAndThreeDays() {
        // A stored count of 2 is too few even with 4 days passed.
        ratingCounts(2, 4);
        MainActivity main = main();
        assertNull(ratingDialog(main));
        // 2.9 days is short of 3, so the prompt stays away although the count is enough.
        ratingCounts(3, 2.9);
        main.showRateDialog();
        assertNull(ratingDialog(main));
        // 3.01 days meets both limits.
        ratingCounts(3, 3.01);
        main.showRateDialog();
        assertNotNull(ratingDialog(main));
    }

    private static boolean logged(String message) {
        // The tag ends with a space and the message must match exactly; log lines gather through
        // the test unless cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("reklam ")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadedAdSettingsPickTheAdManagerBannerAndInterstitial() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ayarlar.json", exchange -> {
            // reklam_admanager comes as a number and the interstitial flag as a string.
            byte[] body = "{\"reklam_admanager\":1,\"reklam_interstitial_admanager\":\"1\",\"gecis_reklam_sikligi\":2}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // json_url tells JsonLoadTask where to fetch from.
            adSettings.edit().putString("json_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ayarlar.json").commit();
            // get() blocks until the task finishes, so the preferences are written before the
            // server stops.
            new JsonLoadTask(context).execute().get();
        } finally {
            server.stop(0);
        }
        // The number from the JSON is read back as the string "2".
        assertEquals("2", adSettings.getString("gecis_reklam_sikligi", null));

        // The start's tab selection and resume count two views, so the interstitial is due.
        MainActivity main = main();
        assertTrue(logged("baner admanager olusturuldu"));
        // With the ad-manager banner chosen, the top banner layout stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.topAdBannerLayout).getVisibility());
        assertFalse(logged("loadGecisreklam_admob"));
        assertTrue(logged("admanager gecis reklam show edildi"));
    }

    @Test
    public void admobInterstitialIsDueOnceCountedViewsReachTheFrequency() {
        // "0" selects the admob interstitial path, and the banner layout is then shown.
        adSettings.edit().putString("reklam_interstitial_admanager", "0").commit();
        MainActivity main = main();
        assertTrue(logged("loadGecisreklam_admob"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topAdBannerLayout).getVisibility());

        // Without the setting an interstitial is due every 10 views.
        for (String frequency : new String[]{"3", null}) {
            adSettings.edit().putString("gecis_reklam_sikligi", frequency).commit();
            // sayi, in the default preferences, starts at 2 for frequency 3 and at 9 for the
            // default of 10; from there the first call does not create the interstitial and the
            // second does.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sayi", frequency == null ? 9 : 2).commit();
            // Clears earlier log lines so each round sees only its own.
            ShadowLog.clear();
            main.showInterstitialOnTabChange();
            assertFalse(logged("admob gecis reklam olusturuldu"));
            main.showInterstitialOnTabChange();
            assertTrue(logged("admob gecis reklam olusturuldu"));
        }
    }

    @Test
    public void drawerShareOpensChooserAndWebOpensTheLanguageSite() {
        MainActivity main = main();
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        drawer.performIdentifierAction(R.id.arkadasiPaylas, 0);
        // The share item starts a chooser; its wrapped intent is the ACTION_SEND carrying the
        // text.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the app's package id as a query value.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.calrefen.pregnancydaybyday"));

        drawer.performIdentifierAction(R.id.menuWeb, 0);
        // The test's default locale gives the English site.
        assertEquals("http://site-en.example", shadowOf(main).getNextStartedActivity().getDataString());
        Locale device = Locale.getDefault();
        // The default locale picks the site; the finally restores the device locale so later tests
        // are unaffected.
        Locale.setDefault(Locale.GERMAN);
        try {
            drawer.performIdentifierAction(R.id.menuWeb, 0);
            assertEquals("http://site-de.example", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            Locale.setDefault(device);
        }
    }
}
