/*
 * Handles broadcasts in two ways. After a device boot it asks AppSettings to set the alarm again;
 * for any other broadcast it posts a notification giving the baby's age in weeks. onReceive opens
 * DAO and AppSettings and stores them in fields before either path, because showNotification reads
 * database for the start date and dao for the body text. The week count is the number of whole
 * weeks from the stored dd.MM.yyyy start date to today. It picks the title and is passed to
 * OrtakFragmentActivity when the notification is tapped. Any exception inside onReceive is caught
 * and dropped, so a failure simply means no alarm and no notification.
 */
package com.calrefen.pregnancydaybyday.siniflar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.OrtakFragmentActivity;
import com.calrefen.pregnancydaybyday.database.DAO;

import java.util.Locale;

import settings.AppSettings;

import org.joda.time.LocalDate;
import org.joda.time.Weeks;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AlarmReceiver extends BroadcastReceiver {
    Context context ;
    AppSettings database;
    DAO dao;

    private NotificationManager notificationManager;

    private int getNotificationIcon() {

        return R.drawable.ic_notification;
    }

    /**
     * Relies on dao and database set in onReceive; these fields are null before that.
     */
    public void showNotification(Context context) {

        DateTimeFormatter localDateToStr = DateTimeFormat.forPattern("dd.MM.yyyy");
        LocalDate now = LocalDate.now();
        // getStartDate must be in dd.MM.yyyy form, or parseLocalDate throws and onReceive swallows
        // the exception.
        LocalDate before = localDateToStr.parseLocalDate(database.getStartDate());

        // Only whole weeks count: a start date 69 days ago gives 9, and 70 days ago gives 10.
        int weeks = Weeks.weeksBetween(before, now).getWeeks();

        String title = "";
        // The title follows the device language: Turkish and German get their own text, and every
        // other language gets English.
        if (Locale.getDefault().getLanguage().toString().equals("tr")) {
            title = "Canim Annem. Ben " + weeks + " Haftalik Oldum";
        } else if (Locale.getDefault().getLanguage().toString().equals("de")) {
            title = "Hallo, Mom. Ich bin heute " + weeks + " Wochen alt.";
        } else title = "Hello mom, I am " + weeks + " weeks old today";

        String channelName = context.getString(R.string.uygulamismi);
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channel "1" is created once, on Android 8.0 and later; the builder below posts to that
        // same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel("1") == null) {

            NotificationChannel kanal = new NotificationChannel("1", channelName, NotificationManager.IMPORTANCE_HIGH);
            kanal.enableVibration(true);
            kanal.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(kanal);

        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1");
        Intent intent = new Intent(context, OrtakFragmentActivity.class);
        // "5" also serves as the type passed to dao.getContentText, and kacinci carries the week
        // count as text.
        intent.putExtra("tur", "5");
        intent.putExtra("kacinci", String.valueOf(weeks));
        // SINGLE_TOP with CLEAR_TOP reuses an open OrtakFragmentActivity instead of stacking
        // another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // Android 12 and later require an explicit mutability flag on every PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // The fixed request code 123 with FLAG_UPDATE_CURRENT means each alarm reuses one
        // PendingIntent and refreshes its extras to the newest week.
        PendingIntent apendingIntent = PendingIntent.getActivity(context, 123, intent, flag);
        builder.setContentTitle(title).setSmallIcon(getNotificationIcon())
                .setContentText(dao.getContentText(String.valueOf(weeks), "5"))
                .setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true)
                .setColor(context.getResources().getColor(R.color.cyanbtn))
                .setContentIntent(apendingIntent).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();

        // The id is fixed at 1, so each new notification replaces the previous one instead of
        // adding another.
        notificationManager.notify(1, notification);
    }


    @Override
    public void onReceive(final Context context, Intent arg1) {

        try {
            dao=new DAO(context);
            dao.open();
            database=new AppSettings(context);
            database.open();
            this.context=context;
            // On a boot broadcast only the alarm is set again; no notification is shown.
            if (Intent.ACTION_BOOT_COMPLETED.equals(arg1.getAction())) {
                Log.d("alarm", "yenilendi");
                database.setAlarm(this.context);
            } else {
                Log.d("Alarm_reciver", "on");
                showNotification(context);
                SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                SharedPreferences.Editor editor=sharedPreferences.edit();
                // Set to true after each notification is posted; commit stores it before the
                // receiver returns.
                editor.putBoolean("fragmentgeributonu",true);
                editor.commit();
            }
        }catch (Exception e){

        }
    }
}
