/*
 * Hosts MainMenuFragment in a bare activity through MotherTopicsFragmentTest.host, clicks tiles by
 * view id and checks the intent each click starts. The checks cover the target activity, the "tur"
 * and "kacinci" extras, and for the questions tile a view action whose address depends on the
 * default locale.
 */
package app.fragment;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static app.fragment.MotherTopicsFragmentTest.host;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuFragmentTest {

    /**
     * Reading the recorded intent consumes it, so each tap sees only its own start; if the click
     * starts nothing the result is null and the caller fails on it.
     */
    private static Intent tap(AppCompatActivity menu, int tile) {
        menu.findViewById(tile).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtras() {
        AppCompatActivity menu = host(new MainMenuFragment());
        // Each row holds the tile id, the expected activity class and the expected "tur" extra,
        // where null means the extra is absent.
        Object[][] tiles = {{R.id.layout_kilotakip, kiloTakip.class, null}, {R.id.layout_tekmetakip, tekmetakip.class, null},
                {R.id.layout_isimler_erkek, isimler_activity.class, "0"}, {R.id.layout_isimler_kiz, isimler_activity.class, "1"},
                {R.id.layout_ortak, OrtakFragmentActivity.class, "7"}, {R.id.layout_dogumcantasi, dogum_cantasi.class, null},
                {R.id.layout_tansiyon, tansiyontakip.class, null}};
        for (Object[] tile : tiles) {
            Intent intent = tap(menu, (Integer) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            assertEquals(tile[2], intent.getStringExtra("tur"));
        }
        // The common tile is tapped again because its intent from the loop was already consumed.
        assertEquals("1", tap(menu, R.id.layout_ortak).getStringExtra("kacinci"));
        Intent questions = tap(menu, R.id.layout_sorucevap);
        assertEquals(Intent.ACTION_VIEW, questions.getAction());
        assertEquals("http://questions-en.example", questions.getDataString());
    }

    @Test
    public void questionsTileOpensTheSiteOfTheLanguage() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            assertEquals("http://questions-de.example", tap(host(new MainMenuFragment()), R.id.layout_sorucevap).getDataString());
            Locale.setDefault(new Locale("tr"));
            assertEquals("http://questions-tr.example", tap(host(new MainMenuFragment()), R.id.layout_sorucevap).getDataString());
        } finally {
            // Puts back the saved locale even when an assertion fails.
            Locale.setDefault(saved);
        }
    }
}
