/*
 * A text view that reveals text one character at a time. animateText resets the position and
 * schedules a runnable, which shows the next longer prefix and posts itself again every
 * characterDelay milliseconds until the whole text is shown.
 */
package com.calrefen.pregnancydaybyday.siniflar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypeWriter extends AppCompatTextView {
    private long characterDelay = 100;
    //her karakter arası gecikme
    private CharSequence text;
    // gelen metin
    private int index;
    private Handler handler;
    private Runnable typingRunnable;

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        typingRunnable = new Runnable() {
            @Override
            public void run() {
                // Shows the prefix of length index before incrementing, so "abc" takes four ticks:
                // "", "a", "ab", "abc". At index 4 the check fails and posting stops.
                setText(text.subSequence(0, index++));
                if (index <= text.length()) {
                    handler.postDelayed(typingRunnable, characterDelay);
                }
            }
        };
    }

    public void setCharacterDelay(long delay) {
        // The new delay takes effect at the next post, so it also changes an animation already
        // running.
        characterDelay = delay;
    }

    public void animateText(CharSequence text) {
        this.text = text;
        index = 0;

        setText("");
        // Cancelling any pending tick first keeps a new call from running alongside an old
        // animation.
        handler.removeCallbacks(typingRunnable);
        handler.postDelayed(typingRunnable, characterDelay);
    }
}
