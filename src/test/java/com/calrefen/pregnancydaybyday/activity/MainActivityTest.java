/*
 * Checks MainActivity's navigation under Robolectric: the five bottom tabs with their fragment,
 * title, toolbar colour and search item, the drawer items that start screens or switch tabs, and
 * the back key. setUp discards background tasks, saves a profile 100 days into a 280-day span,
 * builds the activity and drains the main looper, so each test starts on tab 0 with
 * WeekInfoFragment. After each step, idle() must run before shown() and assertTab read R.id.frame
 * and the action bar title, so that fragment transactions land first.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.calrefen.pregnancydaybyday.R;
import com.google.android.material.navigation.NavigationView;
import com.roughike.bottombar.BottomBar;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.fragment.CategoryFragment;
import app.fragment.MainMenuFragment;
import app.fragment.MotherTopicsFragment;
import app.fragment.PregnancyDateFragment;
import app.fragment.WeekInfoFragment;
import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Background tasks (ad settings, the overview's feed check) are dropped: no network here.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Same profile as the overview tests: start 100 days back, due 180 days ahead.
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.open();
        String start = LocalDate.now().minusDays(100).toString("dd.MM.yyyy");
        String due = LocalDate.now().plusDays(180).toString("dd.MM.yyyy");
        settings.saveProfile("Anna", "Ben", start, "1", due, "0", "1", due);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the first fragment transaction run before any test reads R.id.frame.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private void assertTab(Class<?> fragment, int title) {
        // Compares the exact class, so a subclass would not pass.
        assertEquals(fragment, shown().getClass());
        assertEquals(activity.getString(title), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void bottomTabsShowTheirFragmentTitleAndColourAndSearchOnTabsOneAndTwo() {
        BottomBar bottomBar = activity.findViewById(R.id.bottomBar);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        // Each row holds the fragment class, the title string, the toolbar colour resource and
        // whether the search item is shown; indexes match the bottom bar's children.
        Object[][] tabs = {
                {WeekInfoFragment.class, R.string.tab_week, R.color.pink, false},
                {MotherTopicsFragment.class, R.string.tab_mother, R.color.anaekranaltindmotherTopic, true},
                {CategoryFragment.class, R.string.tab_baby, R.color.anaekranaltindmadre, true},
                {MainMenuFragment.class, R.string.tab_menu, R.color.anaekranaltindmummytest, false},
                {PregnancyDateFragment.class, R.string.tab_date, R.color.anaekranaltindPregnancyDate, false},
        };
        // Runs from tab 4 down to 0 so each click changes the selected tab, tab 0 being selected
        // at start; the last click returns to it.
        for (int i = 4; i >= 0; i--) {
            bottomBar.getChildAt(i).performClick();
            idle();
            assertTab((Class<?>) tabs[i][0], (Integer) tabs[i][1]);
            // The toolbar background must be a plain ColorDrawable, whose colour is compared with
            // the resolved resource.
            assertEquals(activity.getColor((Integer) tabs[i][2]), ((ColorDrawable) toolbar.getBackground()).getColor());
            // The search item exists only on tabs 1 and 2.
            assertEquals(tabs[i][3], toolbar.getMenu().findItem(R.id.action_search) != null);
        }

        bottomBar.getChildAt(1).performClick();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(List_yazilar.class.getName(), search.getComponent().getClassName());
        // Search on tab 1 opens List_yazilar with kategori "11".
        assertEquals("11", search.getStringExtra("kategori"));
    }

    @Test
    public void drawerItemsOpenTheirScreensWithExtrasAndSwitchTabs() {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        Menu menu = navigation.getMenu();
        // Each row holds the drawer item, the expected activity and the expected "tur";
        // OrtakFragmentActivity targets also get "kacinci" "1", and the others get none.
        Object[][] items = {
                {R.id.menuHapisler, OrtakFragmentActivity.class, "1"},
                {R.id.menuTatillar, OrtakFragmentActivity.class, "2"},
                {R.id.tumbasliklar, OrtakFragmentActivity.class, "3"},
                {R.id.menuAsiGelisimi, OrtakFragmentActivity.class, "4"},
                {R.id.menuKonu, OrtakFragmentActivity.class, "5"},
                {R.id.menuSonSoz, OrtakFragmentActivity.class, "6"},
                {R.id.menuGunlukRutin, OrtakFragmentActivity.class, "7"},
                {R.id.menuIdeler, OrtakFragmentActivity.class, "8"},
                {R.id.menuSorular, OrtakFragmentActivity.class, "9"},
                {R.id.isimBul, isimler_activity.class, "1"},
                {R.id.menuVideolar, video_liste.class, null},
                {R.id.menuHakkimizda, hakkimizda.class, null},
        };
        for (Object[] item : items) {
            // Runs the item's action as a tap would, without opening the drawer.
            menu.performIdentifierAction((Integer) item[0], 0);
            // Pops one intent, so each item must start exactly one activity.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            assertEquals(item[2], intent.getStringExtra("tur"));
            assertEquals(item[1] == OrtakFragmentActivity.class ? "1" : null, intent.getStringExtra("kacinci"));
        }
        menu.performIdentifierAction(R.id.menuWeb, 0);
        assertEquals("http://site-en.example", shadowOf(activity).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.arkadasiPaylas, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Share wraps ACTION_SEND in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Some drawer items switch bottom tabs instead of starting a screen.
        menu.performIdentifierAction(R.id.tabMotherTopics, 0);
        idle();
        assertTab(MotherTopicsFragment.class, R.string.tab_mother);
        // Chosen again while shown, it stays on its own tab.
        for (int i = 0; i < 2; i++) {
            menu.performIdentifierAction(R.id.tabSelectedDate, 0);
            idle();
            assertTab(PregnancyDateFragment.class, R.string.tab_date);
            // The item stays checked after both choices.
            assertTrue(menu.findItem(R.id.tabSelectedDate).isChecked());
        }
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheFirstTabThenLeaves() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ((BottomBar) activity.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        idle();
        // false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back only closes the drawer, leaving tab 2 in place.
        activity.onBackPressed();
        // The drawer slides shut as frames are drawn.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll advances the drawer's settling by one frame.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTab(CategoryFragment.class, R.string.tab_baby);

        activity.onBackPressed();
        idle();
        assertTab(WeekInfoFragment.class, R.string.tab_week);
        // The second back returns to tab 0 without finishing.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Back on tab 0 finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
