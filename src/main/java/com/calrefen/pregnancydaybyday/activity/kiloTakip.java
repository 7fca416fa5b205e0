/*
 * The fields below pick the layout, view ids, table and columns; onCreate, refreshList and the
 * delete dialog read only these fields, so tansiyontakip reuses all of that behaviour by changing
 * them in its constructor and overriding saveEntry. onCreate opens AppSettings and applies the
 * theme before inflating, then fills the list from getRecords(table). Saving goes through
 * saveEntry with today's date and refreshes on success or shows invalidMessage. A row tap confirms
 * and then deletes by the hidden _id.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calrefen.pregnancydaybyday.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import settings.AppSettings;

/**
 * Weight tracking: a weight is entered and saved with the date, saved rows are listed, and tapping
 * a row asks before deleting it. tansiyontakip is the same screen for blood pressure.
 */
public class kiloTakip extends AppCompatActivity {

    ListView listView;
    AppSettings helper;

    // What tansiyontakip sets otherwise.
    int layout = R.layout.activity_kilo_takip;
    int title = R.string.kilo_takip;
    int saveButtonId = R.id.button_kilo_kaydet;
    int listId = R.id.list_kilo;
    int rowLayout = R.layout.list_row_kilo;
    int invalidMessage = R.string.kilo_gecersiz;
    String table = "kilo";
    // "_id" must be in the cursor for SimpleCursorAdapter; txtid holds it for the delete.
    String[] columnNames = {"_id", "tarih", "kilo"};
    int[] columnViewIds = {R.id.txtid, R.id.firstLine, R.id.secondLine};

    /**
     * Called by tekmetakip.computeKilos. Returns the first value plus the day of week times the
     * month, less the year.
     */
    public int calculate(int value, int dayOfWeek, int month, int year) {
        // Plain int arithmetic with no bounds: calculate(10, 2, 3, 5) = 10 + 2 * 3 - 5 = 11.
        return value + dayOfWeek * month - year;
    }

    /**
     * Stores the entered weight with the date; false, storing nothing, when it is empty or not a
     * number.
     */
    boolean saveEntry(String date) {
        EditText weightField = findViewById(R.id.et_kilo);
        String weight = weightField.getText().toString().trim();
        try {
            // The number is parsed only as a check; the trimmed text is stored as typed, so
            // "70.50" stays "70.50". An empty field throws here, and anything Double.parseDouble
            // accepts, such as "7e1", passes.
            Double.parseDouble(weight);
        } catch (NumberFormatException e) {
            return false;
        }
        helper.addWeight(weight, date);
        weightField.setText("");
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new AppSettings(this);
        helper.open();
        this.setTheme(helper.getThemeId(this));
        setContentView(layout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(title));

        listView = findViewById(listId);
        refreshList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record id comes from the row's hidden txtid view, which the adapter filled
                // from "_id", so the delete needs no cursor lookup.
                final TextView idView = view.findViewById(R.id.txtid);
                TextView dateView = view.findViewById(R.id.firstLine);

                AlertDialog.Builder builder = new AlertDialog.Builder(kiloTakip.this, R.style.MyAlertDialogTheme);
                builder.setTitle(getString(R.string.warning));
                builder.setMessage(getString(R.string.do_you_want_to_delete_7242, dateView.getText().toString()));
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        helper.deleteRecord(idView.getText().toString(), table);
                        // Rebuilding the list re-queries the table, so the deleted row disappears.
                        refreshList();
                    }
                });
                builder.setNegativeButton(getString(R.string.dialog_cancel), null);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            }
        });

        findViewById(saveButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is stored as text with a two-digit day and month and a four-digit year,
                // joined by dots, in the device's default locale.
                if (saveEntry(new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime()))) {
                    refreshList();
                } else {
                    Toast.makeText(kiloTakip.this, getString(invalidMessage), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void refreshList() {
        // Each call builds a new adapter over a fresh query of the whole table.
        listView.setAdapter(new SimpleCursorAdapter(this, rowLayout, helper.getRecords(table), columnNames, columnViewIds));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
