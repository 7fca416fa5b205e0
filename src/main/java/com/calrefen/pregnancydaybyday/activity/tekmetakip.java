/*
 * Tracks fetal kick sessions and keeps a list of the saved ones. The start button resets and runs
 * a chronometer, and the plus button raises a counter kept as text in countView. Save stops the
 * clock and stores the count, elapsed time, week label, day count, date and clock time through
 * AppSettings.insertKick. Saved "tekme" records are listed through a SimpleCursorAdapter, and
 * tapping a row offers to delete it. Both save and delete rebuild the list with refreshList. The
 * class also holds arithmetic helpers built on mainHelper.digitSum, kiloTakip.calculate and
 * yazilar_detay.computeDayOffset.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import settings.AppSettings;

public class tekmetakip extends AppCompatActivity {
    /**
     * Constructed directly and, in this class, used only for its digitSum method in computeKilos
     * and computeWeek.
     */
    MainActivity mainHelper = new MainActivity();
    /**
     * Mirrors the number shown in countView. The plus handler re-reads that text before
     * incrementing, so during a session the view, not this field, holds the count.
     */
    int kickCount = 0;
    TextView weekView;
    /**
     * Set on every row tap to the tapped row's views. The delete dialog reads idView only when
     * confirmed, so it always refers to the most recently tapped row.
     */
    TextView idView;
    TextView countView;

    /**
     * Parallel to columnNames: the view at index i shows the column at index i. Both are kept as
     * fields so refreshList can build an identical adapter.
     */
    int[] columnViewIds;
    private String[] columnNames;
    /**
     * Owned by this activity; refreshList closes the old cursor before replacing it.
     */
    private Cursor cursor;
    private SimpleCursorAdapter adapter;

    ListView listView;
    Button saveButton;
    Button plusButton;
    LinearLayout timerLayout;
    ImageButton startButton;
    DAO dao;
    AppSettings helper;
    yazilar_detay articleDetail = new yazilar_detay();
    kiloTakip weightTracker = new kiloTakip();

    final private void showBannerAd() {
        AdView adView = findViewById(R.id.adBanner);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Passes weekDaysSum minus mainHelper.digitSum(month) as the first argument to
     * weightTracker.calculate and forwards the other three values unchanged.
     */
    public int computeKilos(int weekDaysSum, int dayOfWeek, int month, int year) {
        return weightTracker.calculate(weekDaysSum - mainHelper.digitSum(month), dayOfWeek, month, year);
    }
    private String savedText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both stores are opened before any query. helper must be open before getThemeId here and
        // getRecords below.
        dao = new DAO(this);
        dao.open();

        helper = new AppSettings(this);
        helper.open();
        // The theme has to be applied before setContentView, or the inflated views would not use
        // it.
        this.setTheme(helper.getThemeId(tekmetakip.this));
        setContentView(R.layout.activity_tekme_takip);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.fetus_moves));

        // Chooses one of two ad slots. The ad-manager view is hidden again if its load fails;
        // otherwise the plain banner is shown through showBannerAd. Any exception while setting up
        // the ad-manager view is only logged, so the screen still opens.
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
                Log.e("reklam", getClass().getSimpleName() + " reklam hatasi");
            }
        } else {
            showBannerAd();
        }

        final Chronometer chronometer = findViewById(R.id.chronometer_tekme);
        plusButton = findViewById(R.id.button_arttir);
        saveButton = findViewById(R.id.button_kaydet);
        startButton = findViewById(R.id.button_baslat);
        timerLayout = findViewById(R.id.linear_timer);
        countView = findViewById(R.id.num_points);
        listView = findViewById(R.id.listem);


        cursor = helper.getRecords("tekme");
        // The pairing with columnViewIds is not in display order: saat goes to thirdLine and sure
        // to secondLine. _id goes to the txtid view, which the delete handler reads.
        columnNames = new String[]{"_id", "hafta", "saat", "sure", "tekme"};
        columnViewIds = new int[]{R.id.txtid, R.id.firstLine, R.id.thirdLine, R.id.secondLine, R.id.fourthLine};
        adapter = new SimpleCursorAdapter(this, R.layout.list_row_two_line, cursor, columnNames, columnViewIds);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // The record id comes from the text bound into the row's txtid view rather than
                // from arg3, so the delete uses whatever _id value the adapter wrote there.
                idView = arg1.findViewById(R.id.txtid);
                weekView = arg1.findViewById(R.id.firstLine);

                AlertDialog.Builder builder = new AlertDialog.Builder(tekmetakip.this, R.style.MyAlertDialogTheme);
                builder.setTitle(getString(R.string.warning));
                // The tapped row's week text is inserted into the confirmation message.
                builder.setMessage(getString(R.string.do_you_want_to_delete_7242, weekView.getText().toString()));
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        helper.deleteRecord(idView.getText().toString(), "tekme");
                        refreshList();
                    }

                });
                // A null listener only dismisses the dialog and leaves the record in place.
                builder.setNegativeButton(getString(R.string.dialog_cancel), null);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers in this class only ever write integers into countView, and save
                // resets it to "0", which is what keeps this parse valid between sessions.
                kickCount = Integer.parseInt(countView.getText().toString());
                kickCount++;
                countView.setText(String.valueOf(kickCount));
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first freezes the chronometer text that insertKick saves as the
                // duration. The display is reset to "0", but kickCount keeps the session count
                // until the insert below has saved it.
                chronometer.stop();
                startButton.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.INVISIBLE);
                countView.setText("0");

                Calendar cal = Calendar.getInstance();
                // H gives the hour without zero padding, so 9:05 in the morning is stored as
                // "9:05". The date pattern is two-digit day, two-digit month, then the year.
                DateFormat saatFormat = new SimpleDateFormat("H:mm");
                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

                // Argument order: kick count, frozen chronometer text, a week label such as "12th
                // Week" built from the week dao derives from the day count, the day count followed
                // by the days string, then the date and the time.
                helper.insertKick(String.valueOf(kickCount),
                        chronometer.getText().toString(),
                        String.valueOf(dao.getWeekOfDay(String.valueOf(helper.getDayCount())))+"th Week",
                        String.valueOf(helper.getDayCount())+getString(R.string.days),
                        dateFormat.format(cal.getTime()),
                        saatFormat.format(cal.getTime()));
                // The next session starts from no kicks.
                kickCount = 0;
                refreshList();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the base to the current elapsedRealtime makes the display restart from
                // zero for each session, because Chronometer measures against that clock.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                // The start button and the timer panel swap visibility; save swaps them back.
                startButton.setVisibility(View.INVISIBLE);
                timerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    //listeyi yeniden yükleme
    public void refreshList() {
        // The adapter is detached before the old cursor is closed, so the list never binds rows
        // from a closed cursor. The new query then picks up any inserts and deletes.
        listView.setAdapter(null);
        cursor.close();
        cursor = helper.getRecords("tekme");
        adapter = new SimpleCursorAdapter(this, R.layout.list_row_two_line, cursor, columnNames, columnViewIds);
        listView.setAdapter(adapter);
    }

    //geri tuşu ile bastığında alttaki ekrana/ana sayfaya dönme
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Let ds stand for mainHelper.digitSum. monthSum is (ds(year) - 1) * ds(year), daySum is
     * ds(month - 1) * ds(2 * month), and x is month - monthSum - daySum. The result is
     * articleDetail.computeDayOffset(x - ds(x)). x goes negative whenever monthSum + daySum
     * exceeds month, and ds then receives that negative value.
     */
    public int computeWeek(int month, int year) {
        int monthSum = (mainHelper.digitSum(year) - 1) * mainHelper.digitSum(year);
        int daySum = mainHelper.digitSum((month - 1)) * mainHelper.digitSum(month + month);

        return articleDetail.computeDayOffset((month - monthSum - daySum) - mainHelper.digitSum((month - monthSum - daySum)));
    }



    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
