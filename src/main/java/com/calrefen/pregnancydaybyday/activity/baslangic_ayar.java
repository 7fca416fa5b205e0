package com.calrefen.pregnancydaybyday.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrefen.pregnancydaybyday.R;

import app.fragment.PregnancyDateFragment;
import settings.AppSettings;

/**
 * First-run screen: shows the pregnancy profile form. After a valid save the fragment's
 * AppSettings.applyKnownDate / applyUnknownDate call moves the app on to MainActivity.
 */
public class baslangic_ayar extends AppCompatActivity {

    AppSettings helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new AppSettings(this);
        helper.open();
        this.setTheme(helper.getThemeId(baslangic_ayar.this));
        setContentView(R.layout.activity_baslangic_ayar);

        getSupportActionBar().setTitle(getString(R.string.baslangic_baslik));

        // On recreation the FragmentManager restores the fragment that is already there.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.baslangic_container, new PregnancyDateFragment())
                    .commit();
        }
    }
}
