/*
 * Search screen over DAO.search. Typing, pressing Enter or tapping the search button runs the
 * query against the column chosen by the radio buttons, either baslik or yazi_icerik. Each row
 * becomes a SearchResultItem in a shared list that NameAdapter shows in a RecyclerView. Tapping a
 * result opens isimler_detay, and results reload on every resume.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import java.util.ArrayList;
import java.util.Locale;

import app.fragment.NameAdapter;
import app.fragment.OnItemClickListener;
import app.fragment.SearchResultItem;
import settings.AppSettings;

public class activity_isimler_arama extends AppCompatActivity {
    RadioButton titleRadio, contentRadio;
    EditText searchInput;
    DAO database;
    AppSettings settings;
    NameAdapter resultsAdapter;
    private Cursor cursor = null;
    private String lastQuery = "";
    private String lastSearch = "";
    private String lastFilter = "";
    /**
     * Set by loadResults to the column of the most recent search.
     */
    String searchColumn = "baslik";
    private RecyclerView resultsList;
    /**
     * Handed to NameAdapter when it is built. loadResults clears and refills this same list, so
     * the adapter always sees the latest rows.
     */
    ArrayList results = new ArrayList();

    private void closeScreen() {
        finish();
    }

    /**
     * The back key finishes the screen when the key is released.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void reloadOnResume() {
        loadResults();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new AppSettings(this);
        settings.open();
        setTheme(settings.getThemeId(this));
        setContentView(R.layout.activity_isimler_arama);
        database = new DAO(this);
        database.open();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchInput = findViewById(R.id.search);
        titleRadio = findViewById(R.id.rbtnBaslik);
        contentRadio = findViewById(R.id.rbtnIcerik);
        resultsList = findViewById(R.id.search_results_common);
        resultsList.setLayoutManager(new LinearLayoutManager(this));
        resultsList.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created once and reused by every search.
        resultsAdapter = new NameAdapter(this, results, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity_isimler_arama.this, isimler_detay.class);
                // NameAdapter hands on the tapped name's id, sent as a string under "isimId".
                intent.putExtra("isimId", String.valueOf(position));
                startActivity(intent);
                overridePendingTransition(R.anim.slideinleft, R.anim.slideoutleft);
            }
        });
        loadResults();
        // The watcher field is already set by its initializer, so adding it here is valid. Every
        // edit, including deletions, triggers a new query.
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
                                         @Override
                                         public boolean onKey(View v, int keyCode, KeyEvent event) {
                                             // Reacting only to ACTION_DOWN means one search per
                                             // Enter press. Returning true consumes the key so no
                                             // newline reaches the field.
                                             if (event.getAction() == KeyEvent.ACTION_DOWN
                                                     && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                                 hideKeyboardAndSearch();
                                                 return true;
                                             }
                                             return false;
                                         }
                                     }
        );
        final ImageButton searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                loadResults();
            }
        });
    }


    public void hideKeyboardAndSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                searchInput.getWindowToken(), 0);
        loadResults();

    }

    /**
     * Title searches upper-case the query and content searches lower-case it, both using the
     * default locale. For example, "Abc" becomes "ABC" for baslik and "abc" for yazi_icerik.
     */
    public void loadResults() {
        Cursor cursor = null;
        if (titleRadio.isChecked()) {
            searchColumn = "baslik";
            cursor = database.search(String.valueOf(searchInput.getText()).toUpperCase(Locale.getDefault()), searchColumn);
        } else {
            searchColumn = "yazi_icerik";
            cursor = database.search(String.valueOf(searchInput.getText()).toLowerCase(Locale.getDefault()), searchColumn);
        }
        results.clear();
        while (cursor.moveToNext()) {
            String icerik;
            // Columns 0, 1 and 2 are read as the id, the title and the content text.
            int id = cursor.getInt(0);
            String baslik = cursor.getString(1);
            // "..." is added to the content and every "<br>" is removed before display.
            icerik = cursor.getString(2) + "...";
            icerik = icerik.replace("<br>", "");
            SearchResultItem item = new SearchResultItem(id, baslik, icerik, R.id.search_item);
            results.add(item);
        }
        cursor.close();

        // Setting the adapter again rebinds the list to the refilled results.
        resultsList.setAdapter(resultsAdapter);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            loadResults();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the search again whenever the screen comes back, for example after returning from
        // isimler_detay.
        reloadOnResume();
    }
}
