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
 * Blood pressure tracking: systolic and diastolic values are entered and saved with the date,
 * saved readings are listed, and tapping a row asks before deleting it.
 */
public class tansiyontakip extends AppCompatActivity {

    TextView idView;
    TextView dateView;
    EditText systolicField;
    EditText diastolicField;
    Button saveButton;
    ListView listView;
    AppSettings helper;

    int[] columnViewIds;
    private String[] columnNames;
    private Cursor cursor;
    private SimpleCursorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new AppSettings(this);
        helper.open();
        this.setTheme(helper.getThemeId(tansiyontakip.this));
        setContentView(R.layout.activity_tansiyon_takip);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.tansiyon_takip));

        systolicField = findViewById(R.id.et_buyuk_tansiyon);
        diastolicField = findViewById(R.id.et_kucuk_tansiyon);
        saveButton = findViewById(R.id.button_tansiyon_kaydet);
        listView = findViewById(R.id.list_tansiyon);

        // "_id" must be in the cursor for SimpleCursorAdapter; txtid holds it for the delete.
        columnNames = new String[]{"_id", "tarih", "buyuk", "kucuk"};
        columnViewIds = new int[]{R.id.txtid, R.id.firstLine, R.id.secondLine, R.id.thirdLine};
        refreshList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                idView = view.findViewById(R.id.txtid);
                dateView = view.findViewById(R.id.firstLine);

                AlertDialog.Builder builder = new AlertDialog.Builder(tansiyontakip.this, R.style.MyAlertDialogTheme);
                builder.setTitle(getString(R.string.warning));
                builder.setMessage(getString(R.string.do_you_want_to_delete_7242, dateView.getText().toString()));
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        helper.deleteRecord(idView.getText().toString(), "tansiyon");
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
                // Both values must be whole numbers; otherwise nothing is stored.
                int systolic;
                int diastolic;
                try {
                    systolic = Integer.parseInt(systolicField.getText().toString().trim());
                    diastolic = Integer.parseInt(diastolicField.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(tansiyontakip.this, getString(R.string.tansiyon_gecersiz), Toast.LENGTH_LONG).show();
                    return;
                }

                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                helper.addPressure(String.valueOf(systolic), String.valueOf(diastolic),
                        dateFormat.format(Calendar.getInstance().getTime()));
                systolicField.setText("");
                diastolicField.setText("");
                refreshList();
            }
        });
    }

    public void refreshList() {
        listView.setAdapter(null);
        cursor = helper.getRecords("tansiyon");
        adapter = new SimpleCursorAdapter(this, R.layout.list_row_tansiyon, cursor, columnNames, columnViewIds);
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
