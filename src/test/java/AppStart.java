/*
 * Builds the launcher activity under Robolectric, waits for the screen it starts, then builds that
 * screen from the captured intent. It lays out the window at a fixed size, walks the view tree to
 * print its texts and renders the tree into a PNG. The start method drives every step, and
 * printTexts is a recursive helper over the same tree.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrefen.pregnancydaybyday.database.dbyiaktar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -Pstart test): Robolectric is the app's host. It opens the launcher activity,
 * lets it reach its first screen, prints that screen's visible texts and saves a picture of it to
 * target/start-screen.png. No assertions: it is the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(dbyiaktar.class).setup().get();
        Intent next = null;
        // Polls up to 200 rounds 50 ms apart, about ten seconds; the sleep leaves time for other
        // threads to post back, idle runs whatever reached the main looper, and the loop stops at
        // the first recorded start.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("The launcher started no screen.");
            return;
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the captured intent keeps the extras the launcher put on it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi's factor of two; measure and
        // layout must come before draw or the tree has no size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty fields fall back to their hint, so inputs still show what they ask for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
