/*
 * A text view whose typeface comes from the assets path in its customFont layout attribute. The
 * constructor reads that attribute and passes it to setFontFromAsset, which callers can also use
 * later to switch fonts.
 */
package com.calrefen.pregnancydaybyday.siniflar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.calrefen.pregnancydaybyday.R;

/**
 * Applies a typeface from an assets path taken from the first R.styleable.TextViewFont attribute.
 */
public class TextViewFont extends AppCompatTextView {
    public TextViewFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont(context, attributeSet);
    }

    private void applyFont(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewFont);
        setFontFromAsset(context, typedArray.getString(R.styleable.TextViewFont_customFont));
        // The TypedArray is recycled only after the string has been read from it.
        typedArray.recycle();
    }

    public boolean setFontFromAsset(Context context, String str) {
        Typeface typeface;
        try {
            // A missing or unreadable path throws here; the error is logged, the current typeface
            // stays and false is returned.
            typeface = Typeface.createFromAsset(context.getAssets(), str);
        } catch (Exception e) {
            Log.e("TextView", "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface( typeface);
        return true;
    }
}
