/*
 * Stand-in for Glide (com.github.bumptech.glide:glide), which no registry here serves. Only what the
 * app calls; the work is done at once on the calling thread: the drawable resource is decoded, the
 * options and the transformation are applied and the bitmap is set on the ImageView.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {

    /** A bitmap of the given size and config for a transformation to draw into. */
    Bitmap get(int width, int height, Bitmap.Config config);
}
