/*
 * Robolectric tests drive the kick counter, weight and blood pressure trackers and the birth bag
 * checklist through their real views. openTile hosts MainMenuFragment in a bare FragmentActivity,
 * clicks a tile, checks which screen the intent names and builds that screen with the same intent.
 * save types text into fields given as id and text pairs, presses a save button and returns the
 * list. column then reads a named column from the first row's Cursor. tapRow clicks the first row,
 * answers the confirmation dialog and drains the main looper. bagRow lays out the checklist window
 * at a fixed size so its RecyclerView binds rows.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.pregnancydaybyday.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragment.MainMenuFragment;
import settings.AppSettings;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    private static <T extends Activity> T openTile(int tileId, Class<T> screen) {
        // A plain FragmentActivity host tests the menu fragment on its own, without MainActivity's
        // startup work.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainMenuFragment menu = new MainMenuFragment();
        // commitNow attaches the fragment at once, so getView() on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        menu.getView().findViewById(tileId).performClick();
        // getNextStartedActivity removes the recorded intent, so it returns the one started by the
        // tile click.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building with the tile's own intent passes along any extras the tile put on it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    // Taps the first row and answers the dialog with the button.
    private static void tapRow(ListView list, int button) {
        // getView with a null convertView inflates a fresh row, which is clicked as position 0
        // with that position's id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work posted by the dialog button, so the caller reads the list count
        // only after it has settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String column(ListView list, String name) {
        // The adapter item at position 0 is a Cursor already on that row; getColumnIndexOrThrow
        // fails the test if the column name is absent.
        Cursor row = (Cursor) list.getItemAtPosition(0);
        return row.getString(row.getColumnIndexOrThrow(name));
    }

    private static ListView save(Activity screen, int button, int list, Object... idsAndTexts) {
        // The arguments alternate view id and text, so i steps by 2. For example, (R.id.et_kilo,
        // "65.5") makes one pass, and an odd count would throw at i + 1.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        screen.findViewById(button).performClick();
        return screen.findViewById(list);
    }

    @Test
    public void kickSessionIsSavedListedAndDeletedOnlyAfterDelete() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.open();
        // A start date 70 days ago is what yields "10th Week" and "70 days" in the saved row.
        settings.saveProfile("Ayse", "Can", LocalDate.now().minusDays(70).toString("dd.MM.yyyy"), "1", "", "0", "1", "");
        tekmetakip screen = Robolectric.buildActivity(tekmetakip.class).setup().get();
        // The session is started before the three increments, so they count as kicks.
        screen.findViewById(R.id.button_baslat).performClick();
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.button_arttir).performClick();
        }
        ListView list = save(screen, R.id.button_kaydet, R.id.listem);
        assertEquals(1, list.getCount());
        // The expected row holds 3 kicks, "00:00" because the test clock does not advance, week
        // and day from the 70-day profile, and today's date.
        assertEquals("3 00:00 10th Week 70 days " + LocalDate.now().toString("dd.MM.yyyy"), column(list, "tekme") + " "
                + column(list, "sure") + " " + column(list, "hafta") + " " + column(list, "gun") + " " + column(list, "tarih"));

        // Answering "no" keeps the row, and only the positive button deletes it.
        tapRow(list, BUTTON_NEGATIVE);
        assertEquals(1, list.getCount());
        tapRow(list, BUTTON_POSITIVE);
        assertEquals(0, list.getCount());
        // The next session, saved without a tap, has no kicks.
        screen.findViewById(R.id.button_baslat).performClick();
        // A session saved with no increments stores the kick count as "0".
        assertEquals("0", column(save(screen, R.id.button_kaydet, R.id.listem), "tekme"));
    }

    @Test
    public void weightFromItsTileIsSavedListedAndDeleted() {
        kiloTakip screen = openTile(R.id.layout_kilotakip, kiloTakip.class);
        ListView list = save(screen, R.id.button_kilo_kaydet, R.id.list_kilo, R.id.et_kilo, "65.5");
        assertEquals("65.5", column(list, "kilo"));
        tapRow(list, BUTTON_POSITIVE);
        assertEquals(0, list.getCount());
    }

    @Test
    public void bloodPressureFromItsTileIsSavedListedAndDeleted() {
        tansiyontakip screen = openTile(R.id.layout_tansiyon, tansiyontakip.class);
        ListView list = save(screen, R.id.button_tansiyon_kaydet, R.id.list_tansiyon,
                R.id.et_buyuk_tansiyon, "120", R.id.et_kucuk_tansiyon, "80");
        assertEquals("120/80", column(list, "buyuk") + "/" + column(list, "kucuk"));
        tapRow(list, BUTTON_POSITIVE);
        assertEquals(0, list.getCount());
    }

    @Test
    public void emptyOrNonNumericReadingsAreRefusedWithAMessage() {
        Activity weight = Robolectric.buildActivity(kiloTakip.class).setup().get();
        // The text "abc" is refused: the list stays empty and a toast shows kilo_gecersiz.
        assertEquals(0, save(weight, R.id.button_kilo_kaydet, R.id.list_kilo, R.id.et_kilo, "abc").getCount());
        assertEquals(weight.getString(R.string.kilo_gecersiz), ShadowToast.getTextOfLatestToast());

        Activity pressure = Robolectric.buildActivity(tansiyontakip.class).setup().get();
        // An empty diastolic field blocks the save even with a valid systolic value.
        assertEquals(0, save(pressure, R.id.button_tansiyon_kaydet, R.id.list_tansiyon,
                R.id.et_buyuk_tansiyon, "120", R.id.et_kucuk_tansiyon, "").getCount());
        assertEquals(pressure.getString(R.string.tansiyon_gecersiz), ShadowToast.getTextOfLatestToast());
    }

    // Row views of the bag's page (0 mother, 1 baby), laid out.
    private static View bagRow(dogum_cantasi bag, int page, int position) {
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        View root = bag.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // The page index is the fragment's position in the manager's list, taken as 0 for mother
        // and 1 for baby.
        RecyclerView list = bag.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.rv_list);
        // Each page lists six items. Because every call checks this, the recreated pages below are
        // also shown to list no item twice.
        assertEquals(6, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString();
    }

    private static CheckBox box(View row) {
        return row.findViewById(R.id.cb_item);
    }

    @Test
    public void birthBagListsShippedItemsAndKeepsTicksAcrossReopen() {
        dogum_cantasi bag = Robolectric.buildActivity(dogum_cantasi.class).setup().get();
        assertEquals("Nightgown", name(bagRow(bag, 0, 0)));
        assertEquals("Hat", name(bagRow(bag, 1, 1)));
        // Only row 1 of the baby page is ticked, so the other rows act as controls after the
        // reopen.
        box(bagRow(bag, 1, 1)).performClick();

        // A new activity instance must read the tick back from storage: the ticked row is checked,
        // and its neighbour and the same row on the mother page are not.
        bag = Robolectric.buildActivity(dogum_cantasi.class).setup().get();
        assertTrue(box(bagRow(bag, 1, 1)).isChecked());
        assertFalse(box(bagRow(bag, 1, 0)).isChecked());
        assertFalse(box(bagRow(bag, 0, 1)).isChecked());

        // A page's view made again, as the pager does after detaching it, lists each item once.
        FragmentManager pages = bag.getSupportFragmentManager();
        // Detaching and attaching each page destroys and rebuilds its view, as a pager does.
        for (Fragment page : pages.getFragments()) {
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
        assertEquals("Nightgown", name(bagRow(bag, 0, 0)));
        assertEquals("Hat", name(bagRow(bag, 1, 1)));
    }
}
