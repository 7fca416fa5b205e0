/*
 * Stand-in for Glide (com.github.bumptech.glide:glide), which no registry here serves. Only what the
 * app calls; the work is done at once on the calling thread: the drawable resource is decoded, the
 * options and the transformation are applied and the bitmap is set on the ImageView.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RequestBuilder {

    private final Context context;
    private final int resourceId;
    private boolean centerCrop;
    private float thumbnailSizeMultiplier;
    private BitmapTransformation transformation;
    private DiskCacheStrategy diskCacheStrategy;

    RequestBuilder(Context context, Integer resourceId) {
        this.context = context;
        this.resourceId = resourceId == null ? 0 : resourceId;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Recorded only: the full image is decoded at once, so no thumbnail is shown first. */
    public RequestBuilder thumbnail(float sizeMultiplier) {
        thumbnailSizeMultiplier = sizeMultiplier;
        return this;
    }

    public RequestBuilder transform(BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    /** Recorded only: nothing is cached. */
    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /** A resource id of 0 or one that does not exist leaves the view as it is. */
    public void into(ImageView view) {
        if (resourceId == 0) {
            return;
        }
        int outWidth = view.getWidth();
        int outHeight = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if ((outWidth <= 0 || outHeight <= 0) && params != null && params.width > 0 && params.height > 0) {
            outWidth = params.width;
            outHeight = params.height;
        }
        Bitmap bitmap;
        try {
            bitmap = decode(outWidth, outHeight);
        } catch (Resources.NotFoundException e) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (outWidth <= 0 || outHeight <= 0) {
            outWidth = bitmap.getWidth();
            outHeight = bitmap.getHeight();
        }
        if (centerCrop) {
            bitmap = centerCrop(bitmap, outWidth, outHeight);
        }
        if (transformation != null) {
            bitmap = transformation.transform(context, bitmap, outWidth, outHeight);
        }
        view.setImageBitmap(bitmap);
    }

    private Bitmap decode(int outWidth, int outHeight) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap != null) {
            return bitmap;
        }
        // Not a bitmap file (e.g. a shape): draw it at its own size, or else at the target size.
        Drawable drawable = context.getDrawable(resourceId);
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(outWidth, 1);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(outHeight, 1);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Scales the bitmap to cover width x height and cuts off what lies outside, keeping the centre. */
    private static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }
}
