/*
 * Stand-in for Glide (com.github.bumptech.glide:glide), which no registry here serves. Only what the
 * app calls; the work is done at once on the calling thread: the drawable resource is decoded, the
 * options and the transformation are applied and the bitmap is set on the ImageView.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation {

    private static final BitmapPool NEW_BITMAPS = new BitmapPool() {
        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }
    };

    /** Called by the request with the decoded bitmap and the target size. */
    public final Bitmap transform(Context context, Bitmap toTransform, int outWidth, int outHeight) {
        return transform(NEW_BITMAPS, toTransform, outWidth, outHeight);
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
