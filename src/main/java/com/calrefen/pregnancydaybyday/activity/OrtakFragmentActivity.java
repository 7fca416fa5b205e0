/*
 * Shows a swipeable pager of content pages. The integer extra "tur" picks the category, and the
 * category decides the page labels, the tab title suffix and which fragment type builds each page.
 * The extra "kacinci" gives the 1-based page to open first. onCreate opens DAO and AppSettings,
 * applies the theme, loads a banner, preloads one interstitial, fills pageLabels, then connects
 * ContentPagerAdapter and a TabPageIndicator to the pager. Each page change may reload the banner,
 * updates DAO's session counter and shows the preloaded interstitial when DAO allows it. A
 * dismissed interstitial is replaced by a new load. The home button either returns to MainActivity
 * or goes through the rating prompt.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidsx.rateme.OnRatingListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;
import com.viewpagerindicator.TabPageIndicator;

import app.pregnancy.week.DayDetailFragment;
import app.pregnancy.week.ImageGalleryFragment;
import rating.AppRatingHelper;
import settings.AppSettings;

public class OrtakFragmentActivity extends AppCompatActivity {

    /**
     * Holds one label per page. Its length is the page count, and each label is the argument given
     * to that page's fragment.
     */
    public String[] pageLabels;
    /**
     * Text added to every tab title. Category 7 puts it after the label with a leading space, and
     * the other categories add a trailing space after the stem.
     */
    String titleSuffix = "";
    /**
     * 1-based index of the page to open first, parsed from the "kacinci" extra.
     */
    int selectedPage = 0;
    int category = 0;
    // 1: pages are ImageGalleryFragment, otherwise DayDetailFragment
    private int fragmentMode = 0;
    /**
     * Provides the ad-mode flags, the session counting used for interstitials, and the ordinal
     * suffixes used in tab titles.
     */
    DAO database;
    AppSettings settings;
    /**
     * Interstitials kept ready between page changes. Each is null until a load succeeds and is set
     * back to null when its ad is dismissed.
     */
    private AdManagerInterstitialAd adManagerInterstitial;
    private InterstitialAd adMobInterstitial;
    private AdManagerAdView adManagerView;
    SharedPreferences sharedPrefs;

    /**
     * Chooses the Ad Manager or the AdMob top banner view using DAO's flag. Only the Ad Manager
     * path catches exceptions, and it logs them.
     */
    private void loadTopBannerAd() {
        // Load the top anchored banner ad
        if (database.isAdManagerBannerEnabled(this)) {
            try {
                AdManagerAdView bannerView = findViewById(R.id.adViewReklam_dfp_anchor_ust);
                bannerView.setVisibility(View.VISIBLE);
                bannerView.loadAd(new AdManagerAdRequest.Builder().build());
            } catch (Exception e) {
                Log.e("reklam", "OrtakFragmentActivity reklam hatasi");
            }
        } else {
            AdView adView = findViewById(R.id.adViewReklam_ust);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The rating dialog appears only when the helper's condition holds, and the same check decides
     * whether to finish. So the activity stays open behind a shown dialog and closes at once
     * otherwise.
     */
    private void exitWithRatingPrompt() {
        showRatingDialog();
        if (!AppRatingHelper.shouldShowRatePrompt(this, 3, 10)) {
            finish();
        }
    }

    /**
     * Categories 6 and 8 use the bottom slot, category 5 gets no banner, and every other category
     * uses the top slot.
     */
    private void loadBannerForCategory() {
        if (category == 6 || category == 8) {
            loadBottomBannerAd();
        } else if (category != 5) {
            loadTopBannerAd();
        }
    }

    /**
     * Same choice as loadTopBannerAd but for the bottom slot views. Exceptions on the Ad Manager
     * path are swallowed without logging.
     */
    private void loadBottomBannerAd() {
        if (database.isAdManagerBannerEnabled(this)) {
            try {
                AdManagerAdView bannerView = findViewById(R.id.adViewReklam_dfp_anchor_alt);
                bannerView.setVisibility(View.VISIBLE);
                bannerView.loadAd(new AdManagerAdRequest.Builder().build());
            } catch (Exception e) {
            }

        } else {
            AdView adView = findViewById(R.id.adViewReklam_alt);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Hides, empties and destroys the top Ad Manager banner, and keeps the view in adManagerView.
     */
    public void destroyBannerAd() {
        adManagerView = findViewById(R.id.adViewReklam_dfp_anchor_ust);
        adManagerView.setVisibility(View.GONE);
        adManagerView.removeAllViews();
        adManagerView.destroy();
    }

    /**
     * Loads an AdMob interstitial into adMobInterstitial. Its callback clears the field on
     * dismissal and starts a new load, so one ad at a time is kept ready for the next page change.
     * A failed load leaves the field unchanged.
     */
    public void loadAdMobInterstitial() {
        Log.d("reklam ", "loadGecisreklam_admob");
        try {
            InterstitialAd.load(this, getString(R.string.admobGecisReklam), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {
                    adMobInterstitial = mInterstitialAd;
                    // Set the FullScreenContentCallback on the interstitial.
                    adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            adMobInterstitial = null;
                            loadAdMobInterstitial();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("reklam ", "Gecisreklam admanager ekranda");
                            // Reports each displayed interstitial to DAO. Together with
                            // updateSessionCounter, this feeds the DAO state behind
                            // shouldShowInterstitial.
                            database.onInterstitialShown(OrtakFragmentActivity.this);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Code to be executed when an ad request fails.
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same load, show and reload cycle as loadAdMobInterstitial, but with Ad Manager.
     * Here a failed load sets the field to null.
     */
    public void loadAdManagerInterstitial() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, getString(R.string.admobGecisReklam_manager), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                adManagerInterstitial = interstitialAd;
                adManagerInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adManagerInterstitial = null;
                        loadAdManagerInterstitial();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("reklam ", "Gecisreklam admanager ekranda");
                        database.onInterstitialShown(OrtakFragmentActivity.this);
                    }

                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adManagerInterstitial = null;
            }
        });
    }

    /**
     * Does nothing while no AdMob ad is loaded. Exceptions thrown by show are swallowed.
     */
    public void showAdMobInterstitial() {
        try {
            if (adMobInterstitial != null) {
                adMobInterstitial.show(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while no Ad Manager ad is loaded. It has no catch of its own, but the page
     * listener wraps the call in one.
     */
    public void showAdManagerInterstitial() {
        if (adManagerInterstitial != null) {
            adManagerInterstitial.show(OrtakFragmentActivity.this);
        }
    }

    /**
     * init runs before shouldShowRatePrompt so the helper is set up before it is asked. The dialog
     * takes its colors from resources and reports the chosen rating through the listener.
     */
    public void showRatingDialog() {
        AppRatingHelper.init(this);
        if (AppRatingHelper.shouldShowRatePrompt(this, 3, 10)) {
            new com.androidsx.rateme.RateMeDialog.Builder(getPackageName(), getString(R.string.puanlama_mesaji))
                    .setHeaderBackgroundColor(getResources().getColor(R.color.puanlama_baslik_color))
                    .setBodyBackgroundColor(getResources().getColor(R.color.puanlama_ekran_color))
                    .setBodyTextColor(getResources().getColor(R.color.puanlama_baslik_color))
                    .enableFeedbackByEmail("support@app.example")
                    .showAppIcon(R.mipmap.ic_launcher)
                    .setShowShareButton(true)
                    .setRateButtonBackgroundColor(getResources().getColor(R.color.puanlama_baslik_color))
                    .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.puanlama_baslik_color))
                    .setOnRatingListener(new OnRatingListener() {
                        @Override
                        public void onRating(OnRatingListener.RatingAction show, float rating) {
                            // Any rating below 5, such as 4.5, gets the puanlama_kotu toast. Only
                            // a rating of 5 gets puanlama_iyi.
                            if (rating < 5) {
                                Toast.makeText(OrtakFragmentActivity.this, getString(R.string.puanlama_kotu), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(OrtakFragmentActivity.this, getString(R.string.puanlama_iyi), Toast.LENGTH_LONG).show();
                            }

                        }

                        // OnRatingListener is Parcelable, so these two methods are required.
                        // writeToParcel writes nothing, so the listener carries no state in a
                        // parcel.
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {

                        }

                    }).build().show(getFragmentManager(), "custom-dialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DAO and settings must be opened first, because the theme, ad flags and titles below read
        // from them.
        database = new DAO(this);
        database.open();
        settings = new AppSettings(this);
        settings.open();
        // setTheme has to come before setContentView so the inflated layout uses the chosen theme.
        setTheme(settings.getThemeId(this));
        setContentView(R.layout.activity_fragment_ortak);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPrefs = getSharedPreferences("jsonAyarlari", Context.MODE_PRIVATE);
        Intent i = getIntent();
        // Both extras arrive as strings and are parsed. A non-numeric value throws
        // NumberFormatException here.
        category = Integer.parseInt(i.getExtras().getString("tur"));
        selectedPage = Integer.parseInt(i.getExtras().getString("kacinci"));
        // Banners load only when the "reklam" setting parses to 1.
        if (Integer.parseInt(settings.getValue("reklam")) == 1) {
            loadBannerForCategory();
        }
        // The same DAO flag picks the show call in onPageSelected, so the interstitial shown is
        // always the type that was preloaded here.
        if (database.isAdManagerInterstitialEnabled(this)) {
            Log.d("reklam", "admanager gecis yuklendi:");
            loadAdManagerInterstitial();
        } else {
            loadAdMobInterstitial();
        }

        if (category == 1) {
            getSupportActionBar().setTitle(getString(R.string.gun_bilgisi));
            // Category 1 has 280 pages, labelled "1" to "280" by the loop below.
            pageLabels = new String[280];
            titleSuffix = getString(R.string.gun_detay_static_suffix) + " ";
            for (int i1 = 0; i1 < pageLabels.length; i1++) {
                pageLabels[i1] = String.valueOf(i1 + 1);
            }

        } else if (category == 2) {
            getSupportActionBar().setTitle(getString(R.string.hamilelik_donemleri));
            titleSuffix = getString(R.string.hafta_dilimi) + " ";
            // Week labels: 41 for category 2, 40 for category 4, 41 for category 5 and 42 for
            // category 6.
            pageLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41"};

        } else if (category == 3) {
            getSupportActionBar().setTitle(getString(R.string.hastane_basligi));
            titleSuffix = getString(R.string.hastane_hazirligi_suffix) + " ";
            pageLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        } else if (category == 4) {
            getSupportActionBar().setTitle(getString(R.string.anne_adayi_basligi));
            titleSuffix = getString(R.string.hafta_dilimi) + " ";
            pageLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
        } else if (category == 5) {
            getSupportActionBar().setTitle(getString(R.string.bebek_icin_gebelik, String.valueOf(settings.getValue("bebe_isim"))));
            titleSuffix = getString(R.string.hafta_dilimi) + " ";
            pageLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41"};
        } else if (category == 6) {
            // Categories 6 and 9 switch the pager to ImageGalleryFragment pages.
            fragmentMode = 1;
            getSupportActionBar().setTitle(getString(R.string.bebek_isimli,String.valueOf(settings.getValue("bebe_isim"))));
            titleSuffix = getString(R.string.hafta_dilimi) + " ";
            pageLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42"};
        } else if (category == 7) {
            getSupportActionBar().setTitle(String.valueOf(getString(R.string.villa_basligi)));
            titleSuffix = " " + getString(R.string.villa_suffix);
            // Category 7 uses twelve string-resource labels, and its suffix follows each label.
            pageLabels = new String[]{getString(R.string.villa_page_bildiklerin), getString(R.string.villa_page_damagina),
                    getString(R.string.villa_page_hediyeler), getString(R.string.villa_page_oyunlar),
                    getString(R.string.villa_page_dayaniklar), getString(R.string.villa_page_dikenlerimiz),
                    getString(R.string.villa_page_isimler), getString(R.string.villa_page_bebekharf),
                    getString(R.string.villa_page_resimler), getString(R.string.villa_page_seyahatlerimiz),
                    getString(R.string.villa_page_webturu), getString(R.string.villa_page_fitness)};
        } else if (category == 8) {
            getSupportActionBar().setTitle(getString(R.string.villa_hamile_basligi));
            titleSuffix = getString(R.string.hafta_dilimi) + " ";
            // Categories 8 and 9 start their labels at "4": 37 labels (4 to 40) for 8 and 31
            // labels (4 to 34) for 9.
            pageLabels = new String[]{"4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
        } else if (category == 9) {
            getSupportActionBar().setTitle(getString(R.string.villa_ari_basligi));
            fragmentMode = 1;
            titleSuffix = getString(R.string.hafta_dilimi) + " ";
            pageLabels = new String[]{"4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34"};
        }

        // The adapter is built after pageLabels is filled, because getCount reads its length.
        ContentPagerAdapter adapter = new ContentPagerAdapter(getSupportFragmentManager());

        ViewPager pager = findViewById(R.id.view_pager);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);

        pager.setAdapter(adapter);

        TabPageIndicator tabIndicator = findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(pager);
        // Converts the 1-based extra to the pager's 0-based index. For example, kacinci 5 opens
        // index 4, which shows label "5" in category 1 but label "8" in category 8.
        tabIndicator.setCurrentItem(selectedPage - 1);

        // Registered on the indicator, which passes on the page events of the pager it is bound
        // to.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Only even indexes (0, 2, 4, ...) reload the banner, and only with banners on,
                // as in onCreate.
                if (arg0 % 2 == 0 && Integer.parseInt(settings.getValue("reklam")) == 1) {
                    loadBannerForCategory();
                }
                // The counter is updated before shouldShowInterstitial is asked, so the decision
                // includes this page change.
                database.updateSessionCounter(OrtakFragmentActivity.this);
                if (database.shouldShowInterstitial(OrtakFragmentActivity.this)) {
                    try {
                        if (database.isAdManagerInterstitialEnabled(OrtakFragmentActivity.this)) {
                            showAdManagerInterstitial();
                            Log.d("reklam ", "admanager geçiş reklam show edildi");
                        } else {
                            showAdMobInterstitial();
                            Log.d("reklam ", "admob geçiş reklam oluşturuldu");
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    /**
     * Builds one fragment per label. FragmentStatePagerAdapter keeps only saved state for pages
     * outside the offscreen limit.
     */
    class ContentPagerAdapter extends FragmentStatePagerAdapter {

        public ContentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return pageLabels.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Category 7 titles are the label plus the suffix. Categories 8 and 9 use the ordinal
            // of position + 4, so position 0 gives "4" plus the suffix for "4". All other
            // categories use position + 1. Because position is always below the length, the modulo
            // leaves the index unchanged.
            if (category == 7)
                return pageLabels[(position % pageLabels.length)] + titleSuffix;
            else if (category == 8 || category == 9)
                return pageLabels[(position % pageLabels.length)] + database.getOrdinalSuffix(String.valueOf(position + 4)) + " " + titleSuffix;
            else
                return pageLabels[(position % pageLabels.length)] + database.getOrdinalSuffix(String.valueOf(position + 1)) + " " + titleSuffix;
        }

        /**
         * Passes the label, not the position, so in categories 8 and 9 position 0 builds the page
         * for "4".
         */
        @Override
        public Fragment getItem(int position) {
            if (fragmentMode == 1) {
                return ImageGalleryFragment.newInstance(pageLabels[(position % pageLabels.length)]);

            } else {
                return DayDetailFragment.newInstance(pageLabels[(position % pageLabels.length)]);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            // The flag "fragmentgeributonu" defaults to true. The first home press therefore
            // clears it, commits synchronously, opens MainActivity and finishes. Every later press
            // goes through exitWithRatingPrompt.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            if (prefs.getBoolean("fragmentgeributonu", true)) {
                editor.putBoolean("fragmentgeributonu",false);
                editor.commit();
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            } else {
                exitWithRatingPrompt();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only calls the superclass. Ad loading and DAO setup happen in onCreate, not here.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
