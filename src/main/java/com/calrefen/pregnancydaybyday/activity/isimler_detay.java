/*
 * Shows one name's details, loaded from the DAO by the "isimId" intent extra, with a favorite
 * toggle and a list of related names matched on their first and last letters. onCreate reads the
 * row into the fields; loadList relies on the name field set in loadDetails, so the details must
 * load first. Tapping a related name closes this screen and opens a new instance for the chosen
 * id. The back key and the up arrow both leave through closeDetail so the exit animation plays.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import settings.AppSettings;

public class isimler_detay extends AppCompatActivity {
    TextView selectedNameView;
    DAO dao;
    TextView titleText;
    TextView contentText;
    TextView categoryText;
    TextView imageNameText;
    ListView listView;
    BootstrapButton firstButton;
    BootstrapButton lastButton;
    BootstrapButton letterButton;
    private String name;
    private String content;
    private String groupName;
    private String category;
    private String image;
    /**
     * Column names mapped by loadList onto the row views; "_id" also carries the id that a tap
     * reads back.
     */
    private String[] columns;
    /**
     * The cursor that currently backs the related-names list; loadList replaces it and closes the
     * previous one.
     */
    private Cursor results;
    private SimpleCursorAdapter listAdapter;
    ImageView favoriteImage;
    AppSettings preferences;
    /**
     * Starts as the intent extra, then loadDetails overwrites it with the "_id" of the loaded row.
     */
    private String nameId = "";
    private String suffix;
    private String prefix;
    TextView groupText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dao = new DAO(this);
        dao.open();

        preferences = new AppSettings(this);
        preferences.open();
        setTheme(preferences.getThemeId(this));

        setContentView(R.layout.fragment_isim_liste_detay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With Ad Manager enabled the ad view is hidden again if the ad fails to load, and setup
        // errors are only logged; otherwise the plain banner is used.
        if (dao.isAdManagerEnabled(this) ) {
            try {
                final AdManagerAdView advier = findViewById(R.id.ad_view_isimlervier);
                advier.setVisibility(View.VISIBLE);
                final AdManagerAdRequest adRequests = new AdManagerAdRequest.Builder().build();
                advier.loadAd(adRequests);
                advier.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError i) {
                        advier.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {

                Log.e("reklam", "isimler detay reklam hatasi");
            }
        }
        else
        {
            loadBannerAd();
            // banner reklamın yüklenmesi
        }
            dao.applySettings(this);



        final Intent intent = getIntent();
        nameId = intent.getStringExtra("isimId");


        titleText = findViewById(R.id.text_baslik);
        contentText = findViewById(R.id.text_icerik);
        categoryText = findViewById(R.id.text_kategori);
        groupText = findViewById(R.id.text_grup);
        imageNameText = findViewById(R.id.text_resim);
        firstButton = findViewById(R.id.btn_ilk);
        lastButton = findViewById(R.id.btn_son);
        letterButton = findViewById(R.id.btn_harf);
        favoriteImage = findViewById(R.id.imgbtn_sevilenisim);


        // This runs before loadDetails, so the star reflects the id as passed in the intent.
        updateFavoriteIcon();


        // The cursor can be closed right away, because loadDetails copies every value it needs
        // into fields.
        Cursor cursor = dao.getName(nameId);
        loadDetails(cursor);
        cursor.close();

        listView = findViewById(R.id.listele);
        // Type 0 fills the list by first and last three letters when the screen opens; the buttons
        // switch to types 1 to 3.
        loadList(0);



        //ilk ve son harf için liste yüklemeyelaüm



        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList(1);
            }
        });

        //son uç harf liste yükle

        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList(2);
            }
        });

        letterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList(3);
            }
        });

        ImageButton favoriteButton = findViewById(R.id.imgbtn_sevilenisim);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The favorite flag is stored as 1 or 0 per name id in AppSettings, and each tap
                // flips it and swaps the star icon to match.
                if (preferences.isFavorite(nameId)) {
                    preferences.setFavorite(nameId, 0);

                    favoriteImage.setImageResource(R.drawable.bosyildiz);

                    Toast.makeText(isimler_detay.this, getString(R.string.sevilen_silindi), Toast.LENGTH_SHORT).show();
                } else {
                    preferences.setFavorite(nameId, 1);

                    Toast.makeText(isimler_detay.this, getString(R.string.sevilen_eklendi), Toast.LENGTH_SHORT).show();

                    favoriteImage.setImageResource(R.drawable.doluyildiz);

                }

            }
        });

    }

    /**
     * The loop keeps the values of the last row, so with several rows the last one wins, and with
     * no rows the fields stay null and the parseInt on category throws.
     */
    private void loadDetails(Cursor cursor) {
        //get Data
        {
            while (cursor.moveToNext()
            ) {
                this.name = cursor.getString(cursor.getColumnIndex("baslik"));

                this.content = cursor.getString(cursor.getColumnIndex("yazi_icerik"));
                this.groupName = cursor.getString(cursor.getColumnIndex("kate"));
                this.category = cursor.getString(cursor.getColumnIndex("kat_id"));
                this.image = cursor.getString(cursor.getColumnIndex("resim"));
                this.nameId = cursor.getString(cursor.getColumnIndex("_id"));
            }

            //set data
            if (Integer.parseInt(category) == 34) {
                category = getString(R.string.erkek);
            } else if (Integer.parseInt(category) == 35) {
                category = getString(R.string.kiz);
            } else {
                category = getString(R.string.cinsiyetsiz);
            }

            this.titleText.setText(name);
           // The text shown comes from dao.getContent for this id, not from the yazi_icerik column
           // read above.
           content=dao.getContent(nameId);
            this.categoryText.setText(category);
            this.groupText.setText(groupName);
            this.imageNameText.setText(image);
            // Html.FROM_HTML_MODE_LEGACY exists only on API 24 and later, so this call needs that
            // minimum SDK.
            this.contentText.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));


            // The action bar title is the name followed by the localized detail word, for example
            // "Ahmet <detay>".
            getSupportActionBar().setTitle(name +" "+ getString(R.string.detay));
        }
    }
    /**
     * Sets the star from the stored favorite flag: a filled star when the name is a favorite, an
     * empty one when it is not.
     */
    private void updateFavoriteIcon() {
        if (preferences.isFavorite(nameId)) {
            favoriteImage.setImageResource(R.drawable.doluyildiz);
        } else {
            favoriteImage.setImageResource(R.drawable.bosyildiz);
        }
    }
    /**
     * overridePendingTransition right after finish replaces the default exit animation for this
     * close.
     */
    private void closeDetail() {
        finish();
        overridePendingTransition(R.anim.sagdansola_2, R.anim.sagdansola_1);
    }
    /**
     * type 0 queries by the first and last three letters, 1 by the first three, 2 by the last
     * three, and 3 by the first and last single letters. For "Ahmet" these are "Ahm", "met", then
     * "A" and "t"; a shorter name is used whole for the three letters. A null name throws, and the
     * empty catch leaves the list unchanged. Any other type reuses the previous results cursor.
     */
    private void loadList(int type) {
        try {
             // A name of one or two letters is its own prefix and suffix.
             prefix = name.substring(0, Math.min(3, name.length()));
             suffix = name.substring(Math.max(0, name.length() - 3));
             // The old cursor is kept until the new adapter is installed, so the list never reads
             // a closed cursor.
             Cursor previous = results;

            if (type == 0) {

                results = dao.getSimilarNames(prefix, suffix);
            } else if (type == 1) {

                results = dao.getNamesByPart(prefix, "ilk");


            } else if (type == 2) {
                results = dao.getNamesByPart(suffix, "son");

            } else if (type == 3) {

                results = dao.getNamesByLetters(name.substring(0, 1), name.substring(name.length() - 1));
            }

            // SimpleCursorAdapter requires an "_id" column in the cursor, and mapping it to a view
            // is also how a row's id reaches the click handler.
            columns = new String[]{

                    "_id",
                    "baslik"};
            int[] to = new int[]{
                    R.id.id_map_detaybas,
                    R.id.id_baslik_liste};

            // The list is made non-focusable so it does not take focus inside the scrolling
            // layout.
            listView.setFocusable(false);
            this.listAdapter = new SimpleCursorAdapter(this, R.layout.kolon, results, columns, to);
            listView.setAdapter(listAdapter);
            if (previous != null && previous != results) {
                previous.close();
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    // The clicked row's id is read back from the text of its id_map_detaybas view,
                    // which loadList filled from the "_id" column.
                    selectedNameView = view.findViewById(R.id.id_map_detaybas);

                    // Finishing before starting the new instance replaces this screen, so the back
                    // stack does not grow with each related name opened.
                    finish();
                    Intent intent = new Intent(isimler_detay.this, isimler_detay.class);
                    intent.putExtra("isimId", selectedNameView.getText().toString());
                    startActivity(intent);
                }
            });
            // The list sits inside a scrolling layout, so the helper sets its height from its
            // children after each new adapter.
            ListViewHeightHelper.setListViewHeightBasedOnChildren(listView);
        } catch (Exception e) {

        }
    }

    private void loadBannerAd() {
        // The plain AdMob banner starts hidden in the layout and is shown just before its ad
        // request.
        AdView adView = findViewById(R.id.ad_view_isimlerreklam);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // onKeyUp consumes BACK so that closeDetail's custom animation is used instead of the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDetail();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            closeDetail();

            return true;
        }

        return super.onOptionsItemSelected(item);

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
