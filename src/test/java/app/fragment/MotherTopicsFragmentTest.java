/*
 * Checks the path from the mother topics grid to an article, and checks that the article's long
 * body is split across two text views. Each captured intent is handed to the next built activity,
 * so extras pass on as in the app. The host helper, shared with MainMenuFragmentTest, places a
 * fragment in a plain activity's content area.
 */
package app.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.List_yazilar;
import com.calrefen.pregnancydaybyday.activity.yazilar_detay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MotherTopicsFragmentTest {

    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once so its views exist when host returns; idle then
        // runs work posted to the main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static String text(yazilar_detay article, int id) {
        return ((TextView) article.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void topicListsItsArticlesAndTheLongArticleIsSplitInTwo() {
        AppCompatActivity topics = host(new MotherTopicsFragment());
        GridView grid = topics.findViewById(R.id.gridview);
        assertEquals(4, grid.getCount());
        // Clicks row 0 with no view and id 0, which the first topic answers with category "1"; row
        // 1 of the baby categories grid answers "6".
        grid.performItemClick(null, 0, 0);
        Intent toList = shadowOf(topics).getNextStartedActivity();
        assertEquals("1", toList.getStringExtra("kategori"));
        // The baby categories grid sends its rows the same way.
        AppCompatActivity categories = host(new CategoryFragment());
        ((GridView) categories.findViewById(R.id.gv_container)).performItemClick(null, 1, 1);
        assertEquals("6", shadowOf(categories).getNextStartedActivity().getStringExtra("kategori"));

        List_yazilar list = Robolectric.buildActivity(List_yazilar.class, toList).setup().get();
        assertEquals("Nutrition", list.getSupportActionBar().getTitle());
        ListView articles = list.findViewById(R.id.list_yazilar);
        assertEquals(2, articles.getCount());
        // Passes the adapter's real row id so a listener that reads the id gets it.
        articles.performItemClick(null, 0, articles.getItemIdAtPosition(0));
        yazilar_detay article = Robolectric.buildActivity(yazilar_detay.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Folic acid", text(article, R.id.baslik));
        assertTrue(text(article, R.id.deger).endsWith("also contain folate."));
        assertTrue(text(article, R.id.more).startsWith("A supplement makes sure"));
    }
}
