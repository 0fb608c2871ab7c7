/*
 * Glide transformation that keeps the image's own size and rounds only its top two corners,
 * painting the source through a clamped bitmap shader.
 */
package com.daltedex.matrixbase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the top corners of an image by a radius in dp.
 */
public class GlideRoundTransformTop extends BitmapTransformation {
    private final float mRadius;

    public GlideRoundTransformTop(Context context, int radiusDp) {
        // Converted to pixels once: 8dp at density 3 gives a 24px radius.
        mRadius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output takes the source's width and height, not outWidth and outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // All four corners are rounded first. The rectangle drawn next repaints from the radius
        // down to the bottom: with a 24px radius on a 100px-tall image, rows 24 to 100 become
        // square again and only the top corners stay round. Math.min keeps that rectangle inside
        // the image when the radius is larger than the height.
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // square off the bottom corners again
        canvas.drawRect(0, Math.min(mRadius, height), width, height, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the cache key, so images rounded with different radii are cached
        // separately.
        messageDigest.update(("GlideRoundTransformTop" + mRadius).getBytes(StandardCharsets.UTF_8));
    }
}
