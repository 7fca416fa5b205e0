/*
 * Plays one week's video. The video id ("adres") and the week ("hafta") come from the launching
 * intent, and the screen title is built from the week and its ordinal suffix. The id is handed to
 * an embedded YouTube player once the player reports it is ready, and a Wi-Fi check decides
 * whether the player area replaces the offline message. Fullscreen works by moving the library's
 * fullscreen view into a separate container and back. The back key, the up arrow and the back
 * button all leave through returnToList, which reopens the video list.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.jvm.functions.Function0;

import settings.AppSettings;

public class video_detay extends AppCompatActivity {

    ImageView imageView;
    FrameLayout fullscreenContainer;
    /**
     * Video id taken from the intent and passed straight to loadVideo.
     */
    String address;
    String week;
    TextView weekLabel;
    TextView offlineText;
    View playerContainer;
    DAO dao;
    AppSettings helper;

    private BootstrapButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dao = new DAO(this);
        dao.open();

        helper = new AppSettings(this);
        helper.open();
        // The theme is applied before setContentView so the inflated layout uses it.
        this.setTheme(helper.getThemeId(video_detay.this));
        setContentView(R.layout.activity_video_detay);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fullscreenContainer = findViewById(R.id.fullscreen_youtube_player_view);


        dao.applySettings(this);

        Intent intent = getIntent();
        address = intent.getStringExtra("adres");
        // The intent must carry a "hafta" extra; if it is absent, toString on null throws a
        // NullPointerException.
        week = intent.getStringExtra("hafta").toString();
        //Initializing the connectivity manager
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is queried. Without a connected Wi-Fi network, the offline text
        // and player container keep the visibility the layout gives them.
        NetworkInfo network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // The title joins the week number, the suffix dao returns for it, and the week-video
        // string.
        getSupportActionBar().setTitle(week + dao.getOrdinalSuffix(week) + " " + getString(R.string.week_video));
        backButton = findViewById(R.id.backButton);
        playerContainer = findViewById(R.id.youtuber);
        offlineText = findViewById(R.id.textOff);
        imageView = findViewById(R.id.imgplayer);
        weekLabel = findViewById(R.id.textRemove);
        weekLabel.setText(week + getString(R.string.week_video));

        if (network.isConnected()) {
            offlineText.setVisibility(View.GONE);
            playerContainer.setVisibility(View.VISIBLE);
        }



        YouTubePlayerView playerView = findViewById(R.id.youtube_player_view);
        // Registered as a lifecycle observer so the player view follows this activity's lifecycle.
        getLifecycle().addObserver(playerView);
        // onReady fires once the player has initialised. Loading at second 0 starts the video from
        // the beginning.
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(address, 0);

            }
        });

        new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();

        playerView.addFullscreenListener(new FullscreenListener() {
            @Override
            public void onEnterFullscreen(View view, Function0 exitFullscreen) {
                Log.d("youtubeeee", "onenterfullscreen");
                playerView.setVisibility(View.GONE);
                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.addView(view);
            }

            @Override
            public void onExitFullscreen() {
                Log.d("youtubeeee", "onenterfullscreen");
                playerView.setVisibility(View.VISIBLE);
                fullscreenContainer.setVisibility(View.GONE);
                fullscreenContainer.removeAllViews();

            }
        });


        // Both ready listeners run, and each loads address from second 0; this one also calls
        // play.
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                String videoId = address;
                Log.d("videoooooo", "geldiiiiiiii");
                youTubePlayer.loadVideo(videoId, 0);
                youTubePlayer.play();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToList();
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handling the key on key-up routes the back key through returnToList instead of the
        // default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToList();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Finishes this screen and starts a fresh video_liste. At this point video_liste.instance
     * still points at any earlier list, because the new activity's onCreate has not run yet, so
     * that older copy is finished and only one list stays open. Any exception from that finish is
     * ignored, and the slide animations are applied to the switch.
     */
    private void returnToList() {
        finish();
        Intent intent = new Intent(video_detay.this, video_liste.class);
        startActivity(intent);
        if (video_liste.instance != null) {
            try {
                video_liste.instance.finish();
            } catch (Exception exception) {
                // Do Nothing
            }
        }
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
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
