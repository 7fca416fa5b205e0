/*
 * Stand-in for the beardedhen Android-Bootstrap BootstrapButton (com.beardedhen:androidbootstrap),
 * which no registry here serves: a plain Button that layouts can hold.
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BootstrapButton extends Button {

    public BootstrapButton(Context context) {
        super(context);
    }

    public BootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
