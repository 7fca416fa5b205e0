/*
 * Checks OrtakFragmentActivity, a ViewPager screen whose "tur" extra picks the kind of page and
 * the titles, and whose "kacinci" extra picks the starting page, counted from 1. open() builds it
 * with both extras and idles the main looper so the pages exist. shown() finds the page on screen,
 * and pages() gives the pager's adapter. Tests then read page text, page titles, the clipboard,
 * started intents and, for the Up button, the rating preferences.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrefen.pregnancydaybyday.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

import app.pregnancy.week.DayDetailFragment;
import app.pregnancy.week.ImageGalleryFragment;
import settings.AppSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrtakFragmentActivityTest {

    private static OrtakFragmentActivity open(String tur, String kacinci) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrtakFragmentActivity.class)
                .putExtra("tur", tur).putExtra("kacinci", kacinci);
        // Each call builds a fresh activity.
        OrtakFragmentActivity activity = Robolectric.buildActivity(OrtakFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The page on screen: the adapter makes only that one menu-visible.
    private static Fragment shown(OrtakFragmentActivity activity) {
        // The pager keeps neighbouring pages alive too, so all fragments are scanned, and the
        // method throws if none is menu-visible.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.isMenuVisible()) return page;
        }
        throw new AssertionError("no page shown");
    }

    private static String text(Fragment page, int id) {
        // Trimmed so whitespace around the loaded text does not affect comparisons.
        return ((TextView) page.getView().findViewById(id)).getText().toString().trim();
    }

    private static PagerAdapter pages(OrtakFragmentActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
    }

    @Test
    public void weekPagerShowsTheChosenWeekSplitAndCopiesAndSharesIt() {
        OrtakFragmentActivity activity = open("2", "10");
        assertEquals("Week by Week", activity.getSupportActionBar().getTitle());
        // kacinci 10 is pager index 9.
        assertEquals(9, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        Fragment page = shown(activity);
        assertEquals("10th Week of Pregnancy", text(page, R.id.konu_baslik_textview));
        // Length and the weight range for week 10.
        assertEquals("3.1 cm", text(page, R.id.boyu_textview));
        assertTrue(text(page, R.id.status_textview).endsWith("1 g to 23 g."));
        String body = text(page, R.id.hafta_aciklama);
        // The week text is split over two views: the first ends with the appointment sentence, and
        // the second starts with the meal advice.
        assertTrue(body, body.startsWith("Week 10") && body.endsWith("for the appointment."));
        assertTrue(text(page, R.id.hafta_aciklama_devam).startsWith("Eat regular meals"));

        page.getView().findViewById(R.id.textView_kopyala).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Copy puts the first part, followed by a newline, on the clipboard.
        assertEquals(body + "\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.getView().findViewById(R.id.textView_paylas).performClick();
        // Share starts a chooser whose wrapped intent carries the first part without the newline.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(body, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upGoesToMainActivityFirstAndThroughTheRatingPromptLater() {
        // In this test the first Up starts MainActivity and finishes, while a later screen only
        // finishes, so the first Up changes state that later screens see.
        OrtakFragmentActivity first = open("5", "3");
        first.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        OrtakFragmentActivity later = open("5", "3");
        later.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertNull(shadowOf(later).getNextStartedActivity());
        assertTrue(later.isFinishing());
        // Once the counts are reached, Up shows the prompt over the screen; the next Up leaves.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_rating", 0).edit().putInt("launch_count", 10)
                .putLong("first_launch", System.currentTimeMillis() - 4 * 86400000L).commit();
        // With 10 launches and 4 days passed, Up shows the prompt first.
        OrtakFragmentActivity rated = open("5", "3");
        rated.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt is a framework dialog fragment tagged "custom-dialog".
        assertNotNull(rated.getFragmentManager().findFragmentByTag("custom-dialog"));
        assertFalse(rated.isFinishing());
        rated.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(rated.isFinishing());
    }

    @Test
    public void pageTitlesCarryTheOrdinalOfTheirOwnNumber() {
        // tur "1" pages are days, and page i is titled for day i + 1.
        PagerAdapter days = pages(open("1", "1"));
        // 11th to 13th and 111th take "th", while 21st to 23rd take their own suffix.
        for (String day : "1st 2nd 3rd 4th 11th 12th 13th 21st 22nd 23rd 111th".split(" ")) {
            int number = Integer.parseInt(day.replaceAll("\\D", ""));
            // Titles end with a space.
            assertEquals(day + " Day ", days.getPageTitle(number - 1).toString());
        }
        // Fruit sizes (8) and picture questions (9) number their pages from week 4.
        for (String tur : new String[]{"8", "9"}) {
            PagerAdapter weeks = pages(open(tur, "1"));
            // Index 0 is week 4, so index 17 is week 21 and index 18 is week 22.
            assertEquals("4th Week ", weeks.getPageTitle(0).toString());
            assertEquals("21st Week ", weeks.getPageTitle(17).toString());
            assertEquals("22nd Week ", weeks.getPageTitle(18).toString());
        }
        // tur "7" has a fixed title with no number.
        assertEquals("Things to Know Tips", pages(open("7", "1")).getPageTitle(0).toString());
    }

    @Test
    public void eachTypeShowsItsOwnPageKindAndCategoryOfText() {
        // Each pair is a tur and the start of its page text at kacinci "2"; all these kinds are
        // shown with DayDetailFragment.
        String[][] cases = {{"1", "Day 2: Your body"}, {"2", "Week 2\n\nYour baby"}, {"3", "Month 2:"}, {"4", "Week 2 for you:"},
                {"5", "I am about the size of a grain of sugar"}, {"7", "In the second month"},
                {"8", "This week your baby is about the size of a sesame seed"}};
        for (String[] c : cases) {
            Fragment page = shown(open(c[0], "2"));
            assertTrue(c[0], page instanceof DayDetailFragment);
            assertTrue(c[0], text(page, R.id.hafta_aciklama).startsWith(c[1]));
        }
        // Every day has its text, written or made from its week.
        assertTrue(text(shown(open("1", "200")), R.id.hafta_aciklama).startsWith("Day 200 of 280, in week 29"));
        // Pictures (6) and picture questions (9) are galleries; 6 shows the week's stored images.
        Fragment pictures = shown(open("6", "10"));
        assertTrue(pictures instanceof ImageGalleryFragment);
        // Week 10 has two stored images.
        assertEquals(2, ((ViewPager) pictures.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        // tur "9" is a gallery too.
        assertTrue(shown(open("9", "1")) instanceof ImageGalleryFragment);
    }

    @Test
    public void bannerStaysHiddenOnEveryPageWhenBannersAreOff() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.open();
        // reklam "0" turns banners off before the screen is built.
        settings.setValue("reklam", "0");
        OrtakFragmentActivity activity = open("2", "1");
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals(View.GONE, activity.findViewById(R.id.adViewReklam_ust).getVisibility());
    }
}
