/*
 * Robolectric tests cover the weekly video list and the player screen it opens. pick clicks a list
 * row by position and returns the intent it started. web follows first children down to the
 * player's WebView. The first test checks every row's label and intent extras. It then opens week
 * 5 and simulates a network and the page's ready call, so the player's load call can be seen. The
 * second test checks that leaving the player, by button or back key, starts the list once and
 * finishes both screens.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrefen.pregnancydaybyday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class video_listeTest {

    @Before
    public void noListOpen() {
        // The static instance field outlives the activity it refers to, so it is cleared before
        // each test.
        video_liste.instance = null;
    }

    private static Intent pick(video_liste list, int position) {
        ((ListView) list.findViewById(R.id.listremove)).performItemClick(null, position, 0);
        return shadowOf(list).getNextStartedActivity();
    }

    private static WebView web(View view) {
        while (!(view instanceof WebView)) view = ((ViewGroup) view).getChildAt(0);
        return (WebView) view;
    }

    @Test
    public void weekRowsOpenTheirVideoIdInThePlayer() throws Exception {
        video_liste list = Robolectric.buildActivity(video_liste.class).setup().get();
        ListView rows = list.findViewById(R.id.listremove);
        // Weeks 3 to 42, as the list maps row p to week p + 3.
        assertEquals(40, rows.getCount());
        for (int position = 0; position < 40; position++) {
            View row = rows.getAdapter().getView(position, null, rows);
            String week = String.valueOf(position + 3);
            assertEquals(week, ((TextView) row.findViewById(R.id.weekly)).getText().toString());
            if (position < 10) {
                // Only the first ten rows are checked for a suffix: week 3 gets "rd" and weeks 4
                // to 12 get "th".
                assertEquals(position == 0 ? "rd" : "th", ((TextView) row.findViewById(R.id.weekfive_id)).getText().toString());
            }
            Intent open = pick(list, position);
            assertEquals(week, open.getStringExtra("hafta"));
            // %02d zero-pads the week, so position 2 gives week 5 and "video_wk_05".
            assertEquals(String.format("video_wk_%02d", position + 3), open.getStringExtra("adres"));
        }
        video_detay detail = Robolectric.buildActivity(video_detay.class, pick(list, 2)).setup().get();
        // Position 2 is week 5, so the action bar title starts with "5th".
        assertTrue(detail.getSupportActionBar().getTitle().toString().startsWith("5th"));
        // The player loads its page once there is a network; the page then reports it is ready.
        WebView player = web(detail.findViewById(R.id.youtube_player_view));
        for (ConnectivityManager.NetworkCallback callback
                : shadowOf(detail.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            // Every callback the player registered is told that a network is available, which lets
            // it load its page.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        Object bridge = shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        // The bridge's class is not visible here, so sendReady is found and invoked by reflection,
        // standing for the page's ready signal.
        bridge.getClass().getMethod("sendReady").invoke(bridge);
        StringBuilder calls = new StringBuilder();
        // Each task may replace the last loaded URL, so it is recorded after every single task
        // rather than once at the end. The collected text is also the failure message.
        while (!looper.isIdle()) {
            looper.runOneTask();
            calls.append(shadowOf(player).getLastLoadedUrl()).append('\n');
        }
        assertTrue(calls.toString(), calls.toString().contains("loadVideo('video_wk_05'"));
    }

    @Test
    public void backButtonAndBackKeyEachLeaveOneList() {
        for (boolean button : new boolean[]{true, false}) {
            video_liste list = Robolectric.buildActivity(video_liste.class).setup().get();
            video_detay detail = Robolectric.buildActivity(video_detay.class, pick(list, 0)).setup().get();
            if (button) detail.findViewById(R.id.backButton).performClick();
            else detail.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Exactly one activity is started; the second read is null because
            // getNextStartedActivity consumes what it returns.
            assertEquals(video_liste.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(detail).getNextStartedActivity());
            // The earlier list must finish too, so leaving the player leaves one list open, not
            // two.
            assertTrue(detail.isFinishing() && list.isFinishing());
        }
    }
}
