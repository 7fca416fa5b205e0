/*
 * Lists the week videos from dao.getVideos in a cursor-backed ListView. Each row shows its week
 * and, through TitleBinder, the ordinal suffix dao gives for the row's _id. Tapping a row looks up
 * the video id for week position + 3 and opens video_detay with it. A static instance field lets
 * video_detay finish this screen when it reopens the list, and an ad-manager or banner ad is shown
 * on the screen. The cursor stays open for the adapter's lifetime and is closed in onDestroy.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import settings.AppSettings;

public class video_liste extends AppCompatActivity {

    private ListView listView;

    private String[] columnNames;
    /**
     * Set in onCreate and cleared in finish, so it is non-null only while a list screen exists and
     * has not begun finishing. video_detay reads it to close an older list.
     */
    public static video_liste instance = null;
    String selectedAddress;
    TextView weekText;
    private Cursor cursor;
    private SimpleCursorAdapter adapter;
    private int selectedWeek;
    DAO dao;
    AppSettings helper;

    final private void showBannerAd() {
        AdView adView = findViewById(R.id.adBanner);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dao = new DAO(this);
        dao.open();

        helper = new AppSettings(this);
        helper.open();
        this.setTheme(helper.getThemeId(video_liste.this));
        setContentView(R.layout.activity_video_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        instance= this;

        listView = findViewById(R.id.listremove);
        cursor = dao.getVideos();

        // hafta fills the weekly view and _id fills weekfive_id, where TitleBinder replaces the
        // raw id with a suffix.
        columnNames = new String[]{"hafta", "_id"};
        int[] columnViewIds = {R.id.weekly, R.id.weekfive_id};

        adapter = new SimpleCursorAdapter(this, R.layout.list_row_video_liste_layout, cursor, columnNames, columnViewIds);
        // The binder must be installed before the adapter is attached so the first rows are bound
        // through it.
        adapter.setViewBinder(new TitleBinder());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weekText = findViewById(R.id.weekly);
                selectedWeek = Integer.parseInt(weekText.getText().toString());
                // The week comes from the row position rather than from the tapped text: position
                // 0 maps to week 3, and position 5 to week 8.
                int week = position + 3;
                selectedAddress = dao.getVideoAddress(week);

                //iletilecek verileri hazırlama
                Intent intent = new Intent(video_liste.this, video_detay.class);
                // The extra keys "adres" and "hafta" match what video_detay reads, and the week
                // travels as a string.
                intent.putExtra("adres", selectedAddress);
                intent.putExtra("hafta", String.valueOf(week));
                startActivity(intent);
                overridePendingTransition(R.anim.slideup, R.anim.sliedown);
            }
        });

        // Same ad choice as elsewhere. A failed ad-manager load hides its view, setup exceptions
        // are only logged, and without ad manager the plain banner is shown.
        if (dao.isAdManagerEnabled(this)) {
            try {
                final AdManagerAdView adView = findViewById(R.id.advin);
                adView.setVisibility(View.VISIBLE);
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        adView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                Log.e("reklam", "isimler detay reklam hatasi");
            }
        } else {
            showBannerAd();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only finishes the screen; the overridden finish also clears instance.
     */
    private void closeScreen() {
        finish();
    }

    /**
     * Custom binding applies only to the weekfive_id view. It writes dao.getOrdinalSuffix of the
     * column's string value and returns true, so the adapter skips its default text binding for
     * that view. Every other view gets false, which lets SimpleCursorAdapter bind it normally. If
     * reading or converting the value throws, the view shows "t" instead.
     */
    public class TitleBinder implements SimpleCursorAdapter.ViewBinder {
        @Override
        public boolean setViewValue(
                View v,
                Cursor c,
                int columnIndex
        ) {
            if (v.getId() != R.id.weekfive_id) {
                return false;
            }
            TextView tv = (TextView) v;
            try {
                String duration = c.getString(columnIndex);
                tv.setText(dao.getOrdinalSuffix(duration));
            } catch (Exception e) {
                tv.setText("t");
            } finally {

            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list's rows are gone with the screen.
        cursor.close();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so once video_detay.returnToList has finished the stored
        // list, the static field no longer keeps that screen.
        instance = null;
    }
}
