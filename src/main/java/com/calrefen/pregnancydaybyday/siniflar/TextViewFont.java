package com.calrefen.pregnancydaybyday.siniflar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.A_2;

import app.resources.AttrIds;

/**
 * Applies a typeface from an assets path taken from the first AttrIds.textViewFont attribute.
 */
public class TextViewFont extends A_2 {
    public TextViewFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont(context, attributeSet);
    }

    private void applyFont(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AttrIds.textViewFont);
        setFontFromAsset(context, typedArray.getString(0));
        // A TypedArray must be recycled once read.
        typedArray.recycle();
    }

    /**
     * On any load failure this logs, returns false and leaves the current typeface in place.
     */
    public boolean setFontFromAsset(Context context, String str) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), str);
        } catch (Exception e) {
            Log.e("TextView", "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface( typeface);
        return true;
    }
}
