/*
 * Robolectric tests cover the names list, its search screen and the name detail screen. start
 * builds a screen whose intent carries one string extra. found reads the search activity's results
 * field and collects getMeaning(), which the assertions compare as the name. similar collects
 * column 1 of each Cursor row in the detail's similar-names list. firstRow forces a layout so the
 * RecyclerView has a child to click. star reports which drawable resource the favourite ImageView
 * was created from.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrefen.pregnancydaybyday.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import app.fragment.SearchResultItem;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class isimler_activityTest {

    private static <T extends Activity> T start(Class<T> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> found(activity_isimler_arama search) {
        List<String> names = new ArrayList<>();
        for (Object item : search.results) names.add(((SearchResultItem) item).getMeaning());
        return names;
    }

    private static List<String> similar(isimler_detay detail) {
        ListView list = detail.findViewById(R.id.listele);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(((Cursor) list.getItemAtPosition(i)).getString(1));
        return names;
    }

    private static View firstRow(RecyclerView list) {
        // A spec of 0 is UNSPECIFIED with size 0. The layout then sizes the list to 720 × 2000, so
        // child 0 is the first adapter row.
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        return list.getChildAt(0);
    }

    private static int star(isimler_detay detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.imgbtn_sevilenisim)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchByTitleOrContentOpensTheNameDetail() {
        // The extra "tur" = "1" opens the pager on page 1 titled "Girl Names".
        isimler_activity names = start(isimler_activity.class, "tur", "1");
        ViewPager pager = names.findViewById(R.id.viewpagerid);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Girl Names", ((CollapsingToolbarLayout) names.findViewById(R.id.toolbar_layout)).getTitle().toString());
        // The menu item is passed to onOptionsItemSelected directly, and the screen it starts is
        // built from the recorded intent.
        names.onOptionsItemSelected(new RoboMenuItem(R.id.id_arananakadar));
        activity_isimler_arama search = Robolectric.buildActivity(activity_isimler_arama.class,
                shadowOf(names).getNextStartedActivity()).setup().get();
        EditText field = search.findViewById(R.id.search);
        // setText alone runs the search, without a button press.
        field.setText("nat");
        assertEquals(asList("Jonathan", "Nathan"), found(search));
        assertEquals("Means God has given....", ((SearchResultItem) search.results.get(0)).getDescription());
        // The radio buttons choose the column; the button and Enter search again.
        ((RadioButton) search.findViewById(R.id.rbtnIcerik)).setChecked(true);
        search.findViewById(R.id.searchButton).performClick();
        // After switching to the content column, "nat" finds nothing.
        assertEquals(asList(), found(search));
        field.setText("GRACE");
        // "GRACE" finds both names in the content column, so the match ignores case.
        assertEquals(asList("Anna", "Hanna"), found(search));
        ((RadioButton) search.findViewById(R.id.rbtnBaslik)).setChecked(true);
        // Enter repeats the search with the title radio now checked, and "GRACE" matches no title.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(asList(), found(search));

        field.setText("anna");
        // The first result row for "anna" opens the detail screen, which shows that name as its
        // heading.
        firstRow(search.findViewById(R.id.search_results_common)).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        isimler_detay anna = Robolectric.buildActivity(isimler_detay.class, open).setup().get();
        assertEquals("Anna", text(anna.getWindow().getDecorView(), R.id.text_baslik));
    }

    @Test
    public void detailShowsGenderOfKatIdSimilarNameSlicesAndKeepsTheStar() {
        // Each pair maps an id to the category text expected on its detail screen.
        String[][] genders = {{"5", "Boy"}, {"10", "Girl"}, {"15", "Unisex"}};
        for (String[] g : genders) {
            assertEquals(g[1], text(start(isimler_detay.class, "isimId", g[0]).getWindow().getDecorView(), R.id.text_kategori));
        }
        isimler_detay jonathan = start(isimler_detay.class, "isimId", "5");
        // First three letters "Jon" or last three "han"; then each button's slice.
        assertEquals(asList("Ethan", "Jonathan", "Nathan"), similar(jonathan));
        jonathan.findViewById(R.id.btn_ilk).performClick();
        assertEquals(asList("Jonathan"), similar(jonathan));
        jonathan.findViewById(R.id.btn_son).performClick();
        assertEquals(asList("Ethan", "Jonathan", "Nathan"), similar(jonathan));
        jonathan.findViewById(R.id.btn_harf).performClick();
        assertEquals(asList("Jonathan", "Jordan"), similar(jonathan));

        // The favourite star toggles and is kept for the next visit.
        assertEquals(R.drawable.bosyildiz, star(jonathan));
        jonathan.findViewById(R.id.imgbtn_sevilenisim).performClick();
        assertEquals(R.drawable.doluyildiz, star(jonathan));
        // A fresh detail screen for the same id reads the favourite back, so the toggle was
        // stored.
        isimler_detay again = start(isimler_detay.class, "isimId", "5");
        assertEquals(R.drawable.doluyildiz, star(again));
        again.findViewById(R.id.imgbtn_sevilenisim).performClick();
        // Unstarring on the second instance is also stored, as a third instance shows the empty
        // star.
        assertEquals(R.drawable.bosyildiz, star(start(isimler_detay.class, "isimId", "5")));
    }
}
