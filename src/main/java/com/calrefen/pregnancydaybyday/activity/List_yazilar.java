/*
 * onCreate opens the DAO and AppSettings, applies the saved theme, reads the two extras and then
 * fills the list either from the category query or from a search query. showArticles creates the
 * SimpleCursorAdapter once and only swaps its cursor after that, so the list view, column mapping
 * and click listener stay the same while the search text changes. Row taps pass the cursor row id
 * on to the detail screen.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import settings.AppSettings;

/**
 * Lists the articles of the "kategori" extra under the "baslik" title. Category "11" is the
 * search: a search field is shown and the list follows its text. A tap opens yazilar_detay.
 */
public class List_yazilar extends AppCompatActivity {

    static final String SEARCH_CATEGORY = "11";

    DAO dao;
    AppSettings helper;
    ListView listView;
    EditText searchField;
    private String category;
    private String title;
    private String[] columnNames;
    private int[] columnViewIds;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dao = new DAO(this);
        dao.open();

        helper = new AppSettings(this);
        helper.open();
        // The theme is set before setContentView so the layout inflates with it; setting it later
        // would not restyle views already made.
        this.setTheme(helper.getThemeId(List_yazilar.this));
        setContentView(R.layout.activity_list_yazilar);

        Intent intent = getIntent();
        category = intent.getStringExtra("kategori");
        title = intent.getStringExtra("baslik");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        listView = findViewById(R.id.list_yazilar);
        searchField = findViewById(R.id.et_yazi_ara);

        // "_id" must be in the cursor for SimpleCursorAdapter.
        columnNames = new String[]{"_id", "baslik"};
        // Paired by index with columnNames: "_id" fills id_map_detaybas and "baslik" fills
        // id_baslik_liste.
        columnViewIds = new int[]{R.id.id_map_detaybas, R.id.id_baslik_liste};

        if (SEARCH_CATEGORY.equals(category)) {
            searchField.setVisibility(View.VISIBLE);
            searchField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Each edit runs a new query with the trimmed text, so "  " searches the same
                    // as "".
                    showArticles(dao.searchArticles(s.toString().trim()));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            // An empty search fills the list before anything is typed.
            showArticles(dao.searchArticles(""));
        } else {
            showArticles(dao.getArticles(category));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is the article's "_id"; yazilar_detay reads both extras as strings.
                Intent detail = new Intent(List_yazilar.this, yazilar_detay.class);
                detail.putExtra("id", String.valueOf(id));
                detail.putExtra("baslik", title);
                startActivity(detail);
            }
        });
    }

    private void showArticles(Cursor cursor) {
        if (adapter == null) {
            adapter = new SimpleCursorAdapter(this, R.layout.kolon, cursor, columnNames, columnViewIds);
            listView.setAdapter(adapter);
        } else {
            // changeCursor closes the previous cursor, so each search replaces the old result set.
            adapter.changeCursor(cursor);
        }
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
