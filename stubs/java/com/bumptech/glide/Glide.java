/*
 * Stand-in for Glide (com.github.bumptech.glide:glide), which no registry here serves. Only what the
 * app calls; the work is done at once on the calling thread: the drawable resource is decoded, the
 * options and the transformation are applied and the bitmap is set on the ImageView.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
