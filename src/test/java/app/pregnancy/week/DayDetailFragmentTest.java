package app.pregnancy.week;

import android.content.Intent;
import android.os.Looper;

import com.calrefen.pregnancydaybyday.activity.OrtakFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DayDetailFragmentTest {

    // 200 characters, then a 400-character tail with the marker at the given place in the tail.
    public static String text(int at, String marker, int at2, String marker2) {
        StringBuilder tail = new StringBuilder("y".repeat(400));
        tail.replace(at, at + marker.length(), marker);
        if (marker2 != null) tail.replace(at2, at2 + marker2.length(), marker2);
        return "x".repeat(200) + tail;
    }

    private static int split(String html) throws Exception {
        Method method = DayDetailFragment.class.getDeclaredMethod("findSplitIndex", String.class);
        method.setAccessible(true);
        return (int) method.invoke(new DayDetailFragment(), html);
    }

    @Test
    public void splitIsTheFirstMarkerWithinThreeQuartersOfTheTail() throws Exception {
        // The tail is 400 long, so a marker counts up to place 300.
        assertEquals(500, split(text(300, "</p>", 0, null)));
        // "</p>" wins over an earlier "<br><br>".
        assertEquals(300, split(text(100, "</p>", 50, "<br><br>")));
        // A "</p>" past the limit is passed over for "<br>", or for "<br />".
        assertEquals(240, split(text(320, "</p>", 40, "<br>")));
        assertEquals(500, split(text(320, "</p>", 300, "<br />")));
        // Nothing within the limit keeps the whole text in the first part.
        assertEquals(600, split(text(301, "</p>", 350, "<br><br>")));
    }

    @Test
    public void picturesStopSlidingOnceTheWeekPagesAreGone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrtakFragmentActivity.class)
                .putExtra("tur", "2").putExtra("kacinci", "10");
        ActivityController<OrtakFragmentActivity> pages = Robolectric.buildActivity(OrtakFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        pages.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The first slide would come 1.5 s after the page was made.
        Thread.sleep(1700);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
