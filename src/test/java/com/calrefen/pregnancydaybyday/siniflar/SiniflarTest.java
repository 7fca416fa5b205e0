/*
 * Robolectric tests cover the week alarm and its notification, the home-screen widget, and two
 * custom text views. The ShadowWidgetHost shadow makes partial widget updates reach the widget's
 * drawn view. profile() saves a profile whose pregnancy started 70 days ago, which sets the week
 * figures the assertions expect. resizeShowsPicture stores a new minimum width and then calls the
 * widget's options callback directly. It reports whether the picture is visible.
 */
package com.calrefen.pregnancydaybyday.siniflar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.OrtakFragmentActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class SiniflarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(context);

    // A profile whose pregnancy started 70 days (10 weeks) ago.
    private AppSettings profile() {
        AppSettings settings = new AppSettings(context);
        settings.open();
        settings.saveProfile("Ayse", "Can", LocalDate.now().minusDays(70).toString("dd.MM.yyyy"), "1", "", "0", "1", "");
        return settings;
    }

    private static Intent target(PendingIntent operation) {
        return shadowOf(operation).getSavedIntent();
    }

    @Test
    public void profileAlarmPostsWeekNotificationAndBootSetsItAgain() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setAlarm schedules a PendingIntent whose saved intent targets AlarmReceiver.
        profile().setAlarm(context);
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(AlarmReceiver.class.getName(), target(alarm).getComponent().getClassName());

        // Delivering the alarm's own intent posts notification 1 for week 10, which is 70 days /
        // 7.
        new AlarmReceiver().onReceive(context, target(alarm));
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Hello mom, I am 10 weeks old today", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("size of a strawberry"));
        Intent opens = target(shown.contentIntent);
        assertEquals(OrtakFragmentActivity.class.getName(), opens.getComponent().getClassName());
        // Tapping the notification opens OrtakFragmentActivity with "tur" = "5" and the current
        // week as "kacinci".
        assertEquals("5", opens.getStringExtra("tur"));
        assertEquals("10", opens.getStringExtra("kacinci"));

        // The alarm is cancelled first, so the one found after the boot broadcast must have been
        // scheduled by the receiver.
        alarms.cancel(alarm);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        new AlarmReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(target(alarm).getComponent(), target(shadowOf(alarms).getNextScheduledAlarm().operation).getComponent());
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    // Resizes the placed widget to the width (dp) and tells whether its picture shows.
    private boolean resizeShowsPicture(int id, int width) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
        // The options are stored with the manager first, then passed to the widget callback.
        widgets.updateAppWidgetOptions(id, options);
        new Widget().onAppWidgetOptionsChanged(context, widgets, id, options);
        return shadowOf(widgets).getViewFor(id).findViewById(R.id.widgetresim).getVisibility() == View.VISIBLE;
    }

    @Test
    public void widgetDrawsTheWeekOnlyAfterSetupAndFitsItsWidth() {
        profile();
        int id = shadowOf(widgets).createWidget(Widget.class, R.layout.gridhfta);
        // While "veritabaniyeni" is not yet 0, onUpdate leaves the week field blank.
        new Widget().onUpdate(context, widgets, new int[]{id});
        assertEquals("", text(shadowOf(widgets).getViewFor(id), R.id.ws1));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("veritabaniyeni", 0).commit();
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300);
        widgets.updateAppWidgetOptions(id, options);
        new Widget().onUpdate(context, widgets, new int[]{id});
        View widget = shadowOf(widgets).getViewFor(id);
        // At 70 days: 70 in ws1, 70 / 7 = 10 in wp1, 70 mod 7 = 0 in wsb1, and 280 − 70 = 210 in
        // wkalangun1.
        assertEquals("70 10 0 210", text(widget, R.id.ws1) + " " + text(widget, R.id.wp1) + " "
                + text(widget, R.id.wsb1) + " " + text(widget, R.id.wkalangun1));
        assertEquals("3.1 cm 4 gr", text(widget, R.id.wb1) + " " + text(widget, R.id.wa1));
        assertEquals("Can today", text(widget, R.id.textViewd1));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widgetresim).getVisibility());
        // Shrinking the widget to 200 dp hides the picture that a 300 dp width showed.
        assertFalse(resizeShowsPicture(id, 200));
        // The resize keeps the drawn week, also when the home screen builds the widget again.
        shadowOf(widgets).reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertEquals("70", text(shadowOf(widgets).getViewFor(id), R.id.ws1));
    }

    @Test
    public void widgetShowsThePictureFromFourCellsThatIsAbove250dp() {
        int id = shadowOf(widgets).createWidget(Widget.class, R.layout.gridhfta);
        // 250 dp hides the picture and 251 dp shows it, so the width must be strictly above 250.
        assertFalse(resizeShowsPicture(id, 250));
        assertTrue(resizeShowsPicture(id, 251));
    }

    @Test
    public void fontComesFromTheLayoutAttributeAndTypewriterTypesOneCharacterPerTick() {
        // The customFont attribute alone makes the view load its typeface from that asset path.
        TextViewFont font = new TextViewFont(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, "fonts/DejaVuSans.ttf").build());
        assertEquals("fonts/DejaVuSans.ttf", shadowOf(font.getTypeface()).getFontDescription().getFamilyName());
        android.graphics.Typeface applied = font.getTypeface();
        // A missing asset returns false and keeps the typeface already applied.
        assertFalse(font.setFontFromAsset(context, "fonts/missing.ttf"));
        assertSame(applied, font.getTypeface());

        TypeWriter writer = new TypeWriter(context, null);
        // Idling first clears anything the constructor posted, so each following step runs one
        // animation tick.
        shadowOf(Looper.getMainLooper()).idle();
        writer.animateText("abc");
        // The first tick shows "", then each tick adds one character until "abc".
        for (String shown : new String[]{"", "a", "ab", "abc"}) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
            assertEquals(shown, writer.getText().toString());
        }
        // A next task time of zero means nothing remains scheduled once the text is complete.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
