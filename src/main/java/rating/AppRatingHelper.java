package rating;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts launches and keeps the first launch time, both in SharedPreferences, for the rating
 * prompt, and the launch count at which the prompt was first due, so it is asked only once.
 */
public class AppRatingHelper {

    private static final String PREFS_NAME = "app_rating";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_PROMPT_LAUNCH = "prompt_launch";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Records one launch. The first call also stores the first launch time.
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        editor.commit();
    }

    /**
     * True once at least daysUntilPrompt days have passed since the first launch and at least
     * launchesUntilPrompt launches were recorded, and only at the launch count where that first
     * happened: asking twice at one count gives the same answer, and later launches get false.
     */
    public static boolean shouldShowRatePrompt(Context context, int daysUntilPrompt, int launchesUntilPrompt) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0);
        if (prefs.contains(KEY_PROMPT_LAUNCH)) {
            return prefs.getInt(KEY_PROMPT_LAUNCH, 0) == launchCount;
        }
        boolean due = launchCount >= launchesUntilPrompt
                && System.currentTimeMillis() - firstLaunch >= daysUntilPrompt * DAY_MILLIS;
        if (due) {
            prefs.edit().putInt(KEY_PROMPT_LAUNCH, launchCount).commit();
        }
        return due;
    }
}
