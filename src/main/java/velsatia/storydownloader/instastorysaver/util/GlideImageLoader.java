/*
 * Loads images into ImageViews with Glide. Avatar loads crop the decoded bitmap to a circle with
 * CircleTransform, either with a 1 dp ring in the avatar_ring color, a new transform per call, or
 * borderless with one static transform reused across calls; both use the default avatar as
 * placeholder and error image and cache all data on disk. loadResourceImage skips the circle and
 * takes its placeholder and error drawables from GlobalFlags.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

import unnamed.GlobalFlags;
import velsatia.storydownloader.instastorysaver.R;

public class GlideImageLoader {

    // Borderless transform, created once and reused by loadCircleImageShared
    private static CircleTransform circleTransform = null;

    static class CircleTransform extends BitmapTransformation {
        private float borderWidth = 0.0f;
        private Paint borderPaint;

        public CircleTransform(int borderWidth, int borderColor) {
            super();
            // The width is given in dp and scaled by the system density, e.g. 1 at density 3.0
            // gives a 3 px stroke.
            this.borderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
            borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(this.borderWidth);
        }

        private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // A 200 x 300 source with a 2 px border gives size (int)(200 - 1) = 199, x = 0 and y =
            // 50, so the square comes from the vertical middle.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a pooled bitmap of that size when one is free, allocating only otherwise.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The clamped shader paints the squared pixels, so drawing a circle with it leaves
            // everything outside the circle undrawn.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            // The border is only drawn when a border paint was configured
            if (borderPaint != null) {
                // Inset by half the stroke so the ring's outer edge meets the bitmap edge; with r
                // = 99.5 and a 2 px stroke the ring is drawn at 98.5.
                float borderRadius = r - borderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, borderPaint);
            }
            return result;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used; the output size comes from the source's shorter
            // side.
            return cropCircle(pool, toTransform);
        }

        /**
         * Leaves borderPaint null and borderWidth 0, so the crop spans the whole shorter side and
         * no ring is drawn.
         */
        public CircleTransform() {
            super();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }
    }



    public static void loadCircleImage(Context context, String url, ImageView imageView)
    {
        // Built per call, so each load resolves the ring color through this context.
        CircleTransform circleTransform = new CircleTransform(1,
                context.getResources().getColor(R.color.avatar_ring));
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(circleTransform).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url)

                .apply(myOptions).into(imageView);
    }

    public static void loadCircleImageShared(Context context, String url, ImageView imageView)
    {
        if(circleTransform == null) {
            circleTransform = new CircleTransform();
        }
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(circleTransform).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url)
                .apply(myOptions).into(imageView);
    }

    public static void loadResourceImage(Context context, String url, ImageView imageView)
    {
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        // RESOURCE keeps the decoded resource on disk rather than the original data.
        RequestOptions other = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        other.error(GlobalFlags.secondaryThemeDrawable);
        other.placeholder(GlobalFlags.primaryThemeDrawable);
        builder.apply(other);
        builder.into(imageView);
    }
}
