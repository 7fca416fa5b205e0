/*
 * Shows one article on a collapsing-toolbar screen. The intent supplies the article id and a
 * header title, dao.getArticle gives the title row, and dao.getArticleContent gives the HTML body.
 * Bodies of 200 characters or more are split by findSplitIndex into a preview and a "more" part,
 * rendered in two text views around an in-text ad slot. A label beside that slot hides once the ad
 * loads or fails. The top ad appears only when the "reklam" setting is 1, and computeDayOffset is
 * a separate arithmetic helper that tekmetakip also calls.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import settings.AppSettings;

public class yazilar_detay extends AppCompatActivity {

    /**
     * Constructed directly and used here only by computeDayOffset for its digitSum method.
     */
    MainActivity mainHelper = new MainActivity();
    DAO dao;
    AppSettings helper;
    private TextView contentView;
    private CollapsingToolbarLayout collapsingLayout;
    private Toolbar toolbar;
    private String moreHtml;
    private String previewHtml;
    /**
     * fullContent is the whole article HTML, previewHtml its first part and moreHtml the rest. For
     * a split body, previewHtml followed by moreHtml equals fullContent; a short body gives the
     * trimmed text and "".
     */
    private String fullContent;
    private String headerTitle;
    private TextView titleView;
    private TextView moreView;

    private String articleId = "";

    private String title;
    private String content;

    /**
     * Closes with the slide animations instead of the default transition.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView. With the no-action-bar theme below, the layout's
        // toolbar becomes the only action bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        dao = new DAO(this);
        dao.open();

        helper = new AppSettings(this);
        helper.open();
        this.setTheme(helper.getNoActionBarThemeId(yazilar_detay.this));
        setContentView(R.layout.activity_yazilar_detay);

        NestedScrollView nestedScrollView = findViewById(R.id.scrollView2);
        nestedScrollView.setFillViewport(true);
        // The "reklam" setting must hold an integer string, since Integer.parseInt throws
        // otherwise; only the value 1 shows the top ad.
        int adSay = Integer.parseInt(helper.getValue("reklam"));
        if (adSay == 1) {
            // A failed ad-manager load hides its view, and setup exceptions are ignored; without
            // ad manager the plain banner is shown.
            if (dao.isAdManagerEnabled(this)) {
                try {
                    final AdManagerAdView adView = findViewById(R.id.advinWeek);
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
                    // Do Nothing
                }
            } else {
                showBannerAd();
            }
        }

        dao.applySettings(this);

        toolbar = findViewById(R.id.toolbar);
        collapsingLayout = findViewById(R.id.toolbar_layout);


        // Making the layout's toolbar the action bar is what lets getSupportActionBar, here and in
        // bindArticle, return a bar to configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // "id" selects the article, and "baslik" becomes the bar title; the article's own title
        // goes into titleView.
        articleId = intent.getStringExtra("id");
        headerTitle = intent.getStringExtra("baslik");
        titleView = findViewById(R.id.baslik);



        contentView = findViewById(R.id.deger);

        bindArticle(dao.getArticle(articleId));

    }

    private void bindArticle(Cursor cursor) {
        String isimId = "";
        // Each row overwrites title, content and isimId, so the last row wins. With no rows, title
        // keeps its previous value and isimId stays "", which is then passed to getArticleContent.
        // The bar title is set only when at least one row exists.
        while (cursor.moveToNext()) {
            title = cursor.getString(cursor.getColumnIndex("baslik"));
            content = cursor.getString(cursor.getColumnIndex("yazi_icerik"));
            isimId = cursor.getString(cursor.getColumnIndex("_id"));

            getSupportActionBar().setTitle(String.valueOf(headerTitle));
        }
        cursor.close();
        titleView.setText(title);

        moreView = findViewById(R.id.more);

        fullContent = dao.getArticleContent(isimId);

        // Under 200 characters, the whole trimmed body becomes the preview and the more view is
        // hidden. At exactly 200 the else branch runs and findSplitIndex returns the full length,
        // so moreHtml is "" while the more view and the label stay visible.
        if (fullContent.length() < 200) {
            previewHtml = fullContent.trim();
            moreHtml = "";
            moreView.setVisibility(View.GONE);
        } else {
            // The label stays visible while the in-text ad loads. Either listener callback hides
            // it, whether the load succeeds or fails.
            final TextView label = findViewById(R.id.reklamBes);
            label.setVisibility(View.VISIBLE);
            int splitIndex = findSplitIndex(fullContent);
            // splitIndex always lies between 200 and fullContent.length(), so both substrings stay
            // in range.
            previewHtml = fullContent.substring(0, splitIndex);
            moreHtml = fullContent.substring(splitIndex, fullContent.length());
            // Chooses between the ad-manager text slot and the plain banner text slot; both only
            // hide the label, never the ad view.
            if (dao.isTextAdManagerEnabled(this)) {
                try {
                    final AdManagerAdView adView = findViewById(R.id.advinTextin);
                    adView.setVisibility(View.VISIBLE);
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            label.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            label.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    // Do Nothing
                }
            } else {
                AdView adView = findViewById(R.id.adBannerText);
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        label.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        label.setVisibility(View.GONE);
                    }
                });
            }
        }

        // Both parts are parsed as HTML. Because the split falls at the start of a tag, the
        // matched tag begins moreHtml rather than ending the preview.
        contentView.setText(Html.fromHtml(previewHtml, Html.FROM_HTML_MODE_LEGACY));
        moreView.setText(Html.fromHtml(moreHtml, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Looks for a break after the first 200 characters, trying "</p>", "<br><br>", "<br>" and "<br
     * />" in turn. A match counts only if its index is at most remaining.length() * 2 / 4 (integer
     * division); if no marker qualifies, the split is at the end of the text. Example: with 1000
     * characters, remaining has 800 and the limit is 400. A "</p>" at 150 gives a split at 350,
     * while one at 500 is rejected and the next marker is tried.
     */
    private int findSplitIndex(String fullContent) {
        if (fullContent.length() > 200) {
            String remaining = fullContent.substring(200, fullContent.length());
            int indexSub = remaining.indexOf("</p>");
            if (indexSub > remaining.length() * 2 / 4) {
                indexSub = -1;
            }
            if (indexSub == -1) {
                indexSub = remaining.indexOf("<br><br>");
                if (indexSub > remaining.length() * 2 / 4) {
                    indexSub = -1;
                }
            }
            if (indexSub == -1) {
                indexSub = remaining.indexOf("<br>");
                if (indexSub > remaining.length() * 2 / 4) {
                    indexSub = -1;
                }
            }
            if (indexSub == -1) {
                indexSub = remaining.indexOf("<br />");
                if (indexSub > remaining.length() * 2 / 4) {
                    indexSub = -1;
                }
            }
            if (indexSub == -1) {
                indexSub = remaining.length();
            }
            // The index is relative to remaining, so the 200 skipped characters are added back.
            indexSub += 200;
            return indexSub;
        } else {
            // Reached from bindArticle only at exactly 200 characters, so there is no split and
            // everything is preview.
            return fullContent.length();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handling the key on key-up routes the back key through closeScreen and its slide
        // animations.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Returns day plus the square of mainHelper.digitSum(day); tekmetakip.computeWeek uses it for
     * its final step.
     */
    public int computeDayOffset(int day) {
        return day + ((mainHelper.digitSum(day)) * mainHelper.digitSum(day));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Plain banner slot, used when ad manager is not enabled and the "reklam" setting is 1.
     */
    final private void showBannerAd() {
        AdView adView = findViewById(R.id.adBanner);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
}
