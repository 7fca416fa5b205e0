/*
 * Drives WeekInfoFragment inside a real MainActivity under Robolectric. Each test saves a profile
 * through AppSettings, builds the activity with show() and reads the fragment's views from
 * R.id.frame. Tasks handed to the AsyncTask executor are caught in held instead of running, so no
 * background task runs unless loadFeed runs it. serve() starts an HttpServer that returns a fixed
 * three-item RSS body or a bare error status, and tearDown stops it. The feed tests need the order
 * open, serve, loadFeed, with no other task queued in between.
 */
package app.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.MainActivity;
import com.calrefen.pregnancydaybyday.activity.OrtakFragmentActivity;
import com.calrefen.pregnancydaybyday.activity.isimler_activity;
import com.calrefen.pregnancydaybyday.activity.video_detay;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The overview (tab 0 of MainActivity) and its news feed. Background tasks are held, so the feed's
 * status check only runs where a test points it at its local server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekInfoFragmentTest {
    /**
     * Tasks are kept in submission order; loadFeed relies on that order and takes the last entry
     * as the feed's status check.
     */
    private final List<Runnable> held = new ArrayList<>();
    /**
     * The Robolectric application, shared by AppSettings and the AlarmManager lookup.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AppSettings settings;
    private MainActivity activity;
    private HttpServer server;

    @Before
    public void setUp() {
        // Installed before any activity is built, so tasks started during MainActivity setup are
        // caught too; a task left in held never runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // Each test writes its profile through this open instance before show() builds the
        // activity that reads it.
        settings = new AppSettings(context);
        settings.open();
    }

    @After
    public void tearDown() {
        // Only serve() creates the server; a delay of 0 stops it at once and frees the port.
        if (server != null) server.stop(0);
    }

    /**
     * Puts the start daysAgo days back and the due date 280 - daysAgo days ahead, so the two are
     * always 280 days apart; with daysAgo 100 the due date is 180 days ahead, the figure the
     * greeting shows.
     */
    private View open(int daysAgo) {
        String due = LocalDate.now().plusDays(280 - daysAgo).toString("dd.MM.yyyy");
        // The due string goes in the fifth and last places; the over-280 test passes an empty last
        // value instead.
        settings.saveProfile("Anna", "Ben", LocalDate.now().minusDays(daysAgo).toString("dd.MM.yyyy"), "1", due, "0", "1", due);
        return show();
    }

    private View show() {
        // setup() takes the activity through create, start and resume, and idling 10 seconds of
        // looper time also runs posts delayed up to that long. Each call builds a new activity and
        // replaces the field, so fragment() then looks in the newest one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return fragment().getView();
    }

    private WeekInfoFragment fragment() {
        // The cast holds while tab 0 is shown, as it is right after show(); on another tab it
        // throws ClassCastException.
        return (WeekInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static String text(View root, int id) {
        // Throws NullPointerException if the id is not under root, and ClassCastException if the
        // view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewCountsFromStartDateAndCardsOpenTheirScreens() {
        View root = open(100);
        // 100 days: week 14 and 2 days; 100 days are always 3 whole months, shown 1-based.
        assertEquals("100", text(root, R.id.haftaTV));
        assertEquals("14", text(root, R.id.gunTV));
        assertEquals("2", text(root, R.id.gunEksikTV));
        assertEquals("4", text(root, R.id.tV_aylikG));
        // Length and weight are the figures for week 14.
        assertEquals("10.1 cm", text(root, R.id.typeWrLen));
        assertEquals("70 gr", text(root, R.id.typeWrWeg));
        // 280 - 100 = 180 days left.
        assertEquals("Hello Anna! 180 days are left until you meet Ben.", text(root, R.id.textHaftaGosterTW));
        assertEquals("Week 14: as big as a lemon", text(root, R.id.textWeekTitle));
        assertEquals("Ben this week", text(root, R.id.textHG));
        // The bar's progress equals the day count, 100.
        assertEquals(100, (int) ((RoundCornerProgressBar) root.findViewById(R.id.progress3)).getProgress());
        // The start card only appears in the due branch tested below.
        assertEquals(View.GONE, root.findViewById(R.id.piplayStartCard).getVisibility());

        // Each row holds the view to click, the activity expected to start, and the expected "tur"
        // and "kacinci" extras, where null means the extra is absent. Week cards carry 14, the
        // line card the day count 100 and the month card the 1-based month 4.
        Object[][] cards = {
                {R.id.cardWeekLine, OrtakFragmentActivity.class, "1", "100"},
                {R.id.cardWeek, OrtakFragmentActivity.class, "2", "14"},
                {R.id.cardMonth, OrtakFragmentActivity.class, "3", "4"},
                {R.id.cardPlay1, OrtakFragmentActivity.class, "4", "14"},
                {R.id.cardIfadesi, OrtakFragmentActivity.class, "5", "14"},
                {R.id.cardWeekPicture, OrtakFragmentActivity.class, "6", "14"},
                {R.id.imageWeek, OrtakFragmentActivity.class, "6", "14"},
                {R.id.cardDevelopmentWeek, OrtakFragmentActivity.class, "7", "1"},
                {R.id.cardProper4, OrtakFragmentActivity.class, "8", "11"},
                {R.id.cardName, isimler_activity.class, "1", null},
                {R.id.cardProper, isimler_activity.class, "0", "14"},
                {R.id.cardPlay, video_detay.class, null, null},
        };
        // Declared outside the loop so it still holds the last card's intent, the video_detay one,
        // for the checks after the loop.
        Intent intent = null;
        for (Object[] card : cards) {
            root.findViewById((Integer) card[0]).performClick();
            // Takes and removes the oldest started intent, so each click must start exactly one
            // activity; a click that starts none leaves null and the next line throws
            // NullPointerException.
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), intent.getComponent().getClassName());
            assertEquals(card[2], intent.getStringExtra("tur"));
            assertEquals(card[3], intent.getStringExtra("kacinci"));
        }
        // The video screen gets the week as "hafta", and with week 14 the address is video_wk_14.
        assertEquals("14", intent.getStringExtra("hafta"));
        assertEquals("video_wk_14", intent.getStringExtra("adres"));
    }

    @Test
    public void tipsPanelsFollowEachOtherAndAreShownOnlyUntilSeen() {
        View root = open(100);
        // panels[i] is dismissed by buttons[i]; the next round checks that panel i + 1 is then
        // visible, so the three must appear in this order.
        int[] panels = {R.id.show_starting_tips, R.id.show_tips, R.id.show_more_tips};
        int[] buttons = {R.id.bbStartTip, R.id.bbNext, R.id.bbCloseTip};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, root.findViewById(panels[i]).getVisibility());
            root.findViewById(buttons[i]).performClick();
            assertEquals(View.GONE, root.findViewById(panels[i]).getVisibility());
        }
        // show() builds a new MainActivity, and the starting panel stays hidden, so the dismissal
        // outlives the activity.
        assertEquals(View.GONE, show().findViewById(R.id.show_starting_tips).getVisibility());
    }

    @Test
    public void over280DaysShowsTheDueMessageCancelsTheReminderAndStaysSo() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        settings.saveProfile("Anna", "Ben", LocalDate.now().minusDays(285).toString("dd.MM.yyyy"), "1",
                LocalDate.now().minusDays(5).toString("dd.MM.yyyy"), "0", "1", "");
        // Schedules the reminder first, so the null check below shows that opening the screen
        // removed it.
        settings.setAlarm(context);
        View root = show();
        String due = context.getString(R.string.msgGelenAlarm);
        assertEquals(due, text(root, R.id.textHaftaGosterTW));
        assertEquals(View.VISIBLE, root.findViewById(R.id.piplayStartCard).getVisibility());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        // Both values are written by the due branch when it runs.
        assertEquals("1", settings.getValue("alan1"));
        assertEquals("3", settings.getValue("alan2"));

        // Later opens keep the branch through the stored mark, whatever the day count.
        settings.setValue("son_adet_tarih", LocalDate.now().minusDays(100).toString("dd.MM.yyyy"));
        // The start date is now only 100 days back, yet the due message and card come back.
        root = show();
        assertEquals(due, text(root, R.id.textHaftaGosterTW));
        assertEquals(View.VISIBLE, root.findViewById(R.id.piplayStartCard).getVisibility());
    }

    /**
     * Returns the feed URL of a server that answers with the given status: below 400 it sends the
     * RSS body, otherwise headers only.
     */
    private String serve(int status) throws Exception {
        // Three items: the first is expected to be left out of the list, and the second's
        // description holds escaped tags that the list shows stripped, as "Read more".
        final byte[] rss = ("<rss><channel><title>News</title>"
                + "<item><title>Skipped</title><link>https://portal-one.example/first</link></item>"
                + "<item><title>Week 14 tips</title><link>https://portal-one.example/p?show=5</link>"
                + "<description>Read &lt;b&gt;more&lt;/b&gt;</description><pubDate>Mon, 01 Jun 2026</pubDate></item>"
                + "<item><title>Sleep</title><link>https://portal-one.example/sleep</link></item>"
                + "</channel></rss>").getBytes("UTF-8");
        // Port 0 lets the system pick a free port and backlog 0 takes the default, so no fixed
        // port can clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed/activity.rss", exchange -> {
            // A length of -1 means no response body.
            exchange.sendResponseHeaders(status, status < 400 ? rss.length : -1);
            if (status < 400) exchange.getResponseBody().write(rss);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, read back after start.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed/activity.rss";
    }

    // Points the shown overview's feed address at the local server, then runs its status check
    // and whatever that starts. Earlier tasks (the ad settings, overviews replaced at start) are dropped.
    private void loadFeed(View root, String url) throws Exception {
        // feedUrl is private, so reflection writes the address into the fragment of the newest
        // activity.
        Field feedUrl = WeekInfoFragment.class.getDeclaredField("feedUrl");
        feedUrl.setAccessible(true);
        feedUrl.set(fragment(), url);
        // This entry is the status check only while loadFeed runs right after open.
        Runnable statusCheck = held.get(held.size() - 1);
        held.clear();
        // Runs on the test thread; whatever it posts waits on the main looper.
        statusCheck.run();
        // Each round delivers main-looper results, then runs the tasks they started, in order;
        // anything still queued after the third round is not run.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            while (!held.isEmpty()) held.remove(0).run();
        }
        // Width fixed at 720 pixels and height unbounded, so the RecyclerView lays out every row;
        // without a layout pass getChildAt would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 720, root.getMeasuredHeight());
    }

    @Test
    public void feedIsListedAndATapOpensTheLinkWithTheReferrer() throws Exception {
        View root = open(100);
        loadFeed(root, serve(200));
        RecyclerView list = root.findViewById(R.id.list);
        assertEquals(View.VISIBLE, root.findViewById(R.id.idtbTrRss).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progressBar1).getVisibility());
        // Three items were served and two are listed, the first being left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Week 14 tips", text(list.getChildAt(0), R.id.feed_title));
        assertEquals("Read more", text(list.getChildAt(0), R.id.feed_description));

        // "?show=.." is replaced by the referrer; a plain link gets it as a path.
        list.getChildAt(0).performClick();
        // The link ends in ?show=5, and that query gives way to ?ref=appuser.
        assertEquals("https://portal-one.example/p?ref=appuser", shadowOf(activity).getNextStartedActivity().getDataString());
        list.getChildAt(1).performClick();
        // Row 1 is the plain link ending in /sleep, which gets /?ref=appuser appended.
        assertEquals("https://portal-one.example/sleep/?ref=appuser", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void statusOf400OrMoreHidesTheFeedRow() throws Exception {
        View root = open(100);
        loadFeed(root, serve(404));
        assertEquals(View.GONE, root.findViewById(R.id.idtbTrRss).getVisibility());
        // The list never gets an adapter when the status check fails.
        assertNull(((RecyclerView) root.findViewById(R.id.list)).getAdapter());
    }
}
