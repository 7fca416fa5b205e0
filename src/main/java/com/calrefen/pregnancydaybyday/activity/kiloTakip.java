package com.calrefen.pregnancydaybyday.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calrefen.pregnancydaybyday.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import settings.AppSettings;

/**
 * Weight tracking: a weight is entered and saved with the date, saved rows are listed, and tapping
 * a row asks before deleting it.
 */
public class kiloTakip extends AppCompatActivity {

    TextView idView;
    TextView dateView;
    EditText weightField;
    Button saveButton;
    ListView listView;
    AppSettings helper;

    int[] columnViewIds;
    private String[] columnNames;
    private Cursor cursor;
    private SimpleCursorAdapter adapter;

    /**
     * Called by tekmetakip.computeKilos. Returns the first value plus the day of week times the
     * month, less the year.
     */
    public int calculate(int value, int dayOfWeek, int month, int year) {
        return value + dayOfWeek * month - year;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new AppSettings(this);
        helper.open();
        this.setTheme(helper.getThemeId(kiloTakip.this));
        setContentView(R.layout.activity_kilo_takip);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.kilo_takip));

        weightField = findViewById(R.id.et_kilo);
        saveButton = findViewById(R.id.button_kilo_kaydet);
        listView = findViewById(R.id.list_kilo);

        // "_id" must be in the cursor for SimpleCursorAdapter; txtid holds it for the delete.
        columnNames = new String[]{"_id", "tarih", "kilo"};
        columnViewIds = new int[]{R.id.txtid, R.id.firstLine, R.id.secondLine};
        refreshList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                idView = view.findViewById(R.id.txtid);
                dateView = view.findViewById(R.id.firstLine);

                AlertDialog.Builder builder = new AlertDialog.Builder(kiloTakip.this, R.style.MyAlertDialogTheme);
                builder.setTitle(getString(R.string.warning));
                builder.setMessage(getString(R.string.do_you_want_to_delete_7242, dateView.getText().toString()));
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        helper.deleteRecord(idView.getText().toString(), "kilo");
                        refreshList();
                    }
                });
                builder.setNegativeButton(getString(R.string.dialog_cancel), null);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric entry is refused and nothing is stored.
                String weight = weightField.getText().toString().trim();
                try {
                    Double.parseDouble(weight);
                } catch (NumberFormatException e) {
                    Toast.makeText(kiloTakip.this, getString(R.string.kilo_gecersiz), Toast.LENGTH_LONG).show();
                    return;
                }

                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                helper.addWeight(weight, dateFormat.format(Calendar.getInstance().getTime()));
                weightField.setText("");
                refreshList();
            }
        });
    }

    public void refreshList() {
        listView.setAdapter(null);
        cursor = helper.getRecords("kilo");
        adapter = new SimpleCursorAdapter(this, R.layout.list_row_kilo, cursor, columnNames, columnViewIds);
        listView.setAdapter(adapter);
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
