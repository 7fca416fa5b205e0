/*
 * Shows the installed app version and offers two buttons that open a Gmail compose screen
 * addressed to the app's contact address. The theme is read from AppSettings and applied before
 * the layout is inflated. versionName is read once in onCreate and is used both for the on-screen
 * label and later in the bug-report subject. The two click listeners build the same ACTION_SEND
 * intent and differ only in the subject line.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import settings.AppSettings;

public class hakkimizda extends AppCompatActivity {
    AppSettings preferences;
    DAO dao;
    String versionName;
    TextView versionText;
    BootstrapButton sendEmailButton;
    BootstrapButton reportBugButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework rejects
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        preferences=new AppSettings(this);
        preferences.open();
        // setTheme has to run before setContentView, because views inflated earlier would keep the
        // old theme.
        setTheme(preferences.getThemeId(this));
        setContentView(R.layout.activity_hakkimizda);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The DAO is opened here but no other line of this class uses it.
        dao=new DAO(this);
        dao.open();

            versionText=findViewById(R.id.text_gorunum_versiyon);
        try {
            // If the package lookup fails, versionName stays null and the label keeps its layout
            // text, while the bug-report subject then ends in "null".
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            versionText.setText("V."+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

            sendEmailButton=findViewById(R.id.bts_grwnmsgonder);
            sendEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent emailintent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle e-mail
                    // messages.
                    emailintent.setType("message/rfc822");

                    emailintent.putExtra(Intent.EXTRA_EMAIL,
                            new String[] { "contact@mail.example" });
                    emailintent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bize_mesaj_gonderin));
                    // Pinning the package to Gmail means resolveActivity returns null when Gmail
                    // is missing, so the toast branch runs instead of a chooser.
                    emailintent.setPackage("com.google.android.gm");
                    if (emailintent.resolveActivity(getPackageManager()) != null) {
                        startActivity(emailintent);
                    }else {
                        Toast.makeText(hakkimizda.this," To send us an e-mail, you must have a Gmail application on your phone.",Toast.LENGTH_LONG).show();
                    }
                }
            });
            reportBugButton =findViewById(R.id.bts_grwnrapor);
           reportBugButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent emailintent = new Intent(Intent.ACTION_SEND);
                    emailintent.setType("message/rfc822");

                    emailintent.putExtra(Intent.EXTRA_EMAIL,
                            new String[] { "contact@mail.example" });
                    // The subject is the localized bug-report string plus " Hata " plus the
                    // version, so a version name "2.0" gives "<string> Hata 2.0".
                    emailintent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.raporbulmesaj)+" Hata "+ versionName);
                    emailintent.setPackage("com.google.android.gm");
                    if (emailintent.resolveActivity(getPackageManager()) != null) {
                        startActivity(emailintent);
                    }else {
                        Toast.makeText(hakkimizda.this," To send us an e-mail, you must have a Gmail application on your phone.",Toast.LENGTH_LONG).show();
                    }
                }
            });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow arrives as android.R.id.home, and this screen just closes on it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
