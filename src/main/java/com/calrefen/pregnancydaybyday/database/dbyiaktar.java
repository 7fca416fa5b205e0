/*
 * Shows a progress dialog while a background task prepares the app's databases, then sends the
 * user on to the next screen. DatabaseImportTask runs on a worker thread. It sets the shared
 * preference "veritabaniyeni" to 1, then creates and opens the databases through DatabaseCreator
 * and DatabaseCopier. Back on the UI thread, onPostExecute dismisses the dialog, sets the flag to
 * 0 and redraws home screen widgets. It then opens MainActivity or baslangic_ayar, depending on
 * whether AppSettings cursor 0 has a row. Widget.onUpdate reads the same flag and draws nothing
 * while it is not 0, so widgets are left alone during the import.
 */
package com.calrefen.pregnancydaybyday.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.MainActivity;
import com.calrefen.pregnancydaybyday.activity.baslangic_ayar;
import com.calrefen.pregnancydaybyday.siniflar.Widget;

import java.io.IOException;

import settings.AppSettings;
import data.DatabaseCopier;
import data.DatabaseCreator;

public class dbyiaktar extends Activity {
    private ProgressDialog progressDialog;
    Cursor cursor=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toyonuguncelleme);

        SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor2=sharedPreferences2.edit();
        // An existing "sayi" value is reset to 10; when the key is absent nothing is written.
        if (sharedPreferences2.contains("sayi")){
            editor2.putInt("sayi",10);
            editor2.apply();
        }

        new DatabaseImportTask().execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity when it is destroyed before
        // the task finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private class DatabaseImportTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog is kept in the outer field
            // so that onPostExecute and onDestroy can both close it.
            progressDialog = ProgressDialog.show(dbyiaktar.this, getString(R.string.yukleniyor), getString(R.string.veritabaninigelistir));
        }

        protected Void doInBackground(Void... params) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putInt("veritabaniyeni",1);
            // commit writes synchronously, so the flag is stored before any database work starts
            // on this worker thread.
            editor.commit();
            DatabaseCreator databaseCreator = new DatabaseCreator(dbyiaktar.this);
            try {
                databaseCreator.createDatabase();
            } catch (IOException e) {
                // An IOException becomes an Error that escapes the task, so onPostExecute does not
                // run and no next screen opens.
                throw new Error("Database is not created!");
            }
            databaseCreator.openDatabase();
            DatabaseCopier databaseCopier = new DatabaseCopier(dbyiaktar.this);
            try {
                databaseCopier.createDatabase();
            } catch (IOException e) {
                throw new Error("Database is not created!");
            }
            databaseCopier.openDatabase();
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            // publishProgress yapınca bu fonksiyon çalışır
            // eğer dosya işlemlerin için yüzdelik vs yer alıyorsa kullan.
        }

        protected void onPostExecute(Void result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // bir işlem bitince bu fonksiyon çalışır.
            // aktiviti oluşturan ekran açılıyor
            final AppSettings database =new AppSettings(dbyiaktar.this);
            database.open();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putInt("veritabaniyeni",0);
            editor.commit();
            // With 0 just committed the check passes, and the widgets are redrawn now that
            // Widget.onUpdate no longer skips them.
            if (sharedPreferences.getInt("veritabaniyeni",1)==0){
                AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(getApplication());
                int[] widgetIds=appWidgetManager.getAppWidgetIds(new ComponentName(getApplication(),Widget.class));
                Widget myWidget=new Widget();
                // onUpdate is called directly with every id placed for Widget, instead of waiting
                // for the system's next update.
                myWidget.onUpdate(dbyiaktar.this, AppWidgetManager.getInstance(dbyiaktar.this) ,widgetIds );}

            cursor=database.getCursor(0);
            // A first row in cursor 0 leads to MainActivity; an empty cursor leads to
            // baslangic_ayar instead.
            if (cursor.moveToFirst()){
                startActivity(new Intent(dbyiaktar.this, MainActivity.class));}
            else {
                startActivity(new Intent(dbyiaktar.this, baslangic_ayar.class));
            }
            cursor.close();
            // finish removes this screen, so Back does not return to the import dialog.
            finish();}
        }
}
