/*
 * Loads images into ImageViews or Bitmaps through the app's generated Glide API, with placeholder
 * and error drawables defaulting to the ids stored by initialize. For web URLs, the requested
 * width and height are appended as an image-processing query so the server returns a resized
 * image; blur radius and sampling are appended too when blur is asked for. Strings that are not
 * web URLs get blur from an on-device transformation instead. The Builder collects options for the
 * one overload that combines several TransType effects and reports start and finish to a
 * LoadImgListener. Most sized loads return early without touching the view when either dimension
 * is not positive.
 */
package com.dramevik.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dramevik.imageloader.app.GlideApp;
import com.dramevik.imageloader.app.GlideRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class ImageLoader {

    /**
     * Filled by getOssUrl with width, then height. It starts with '?' and is appended directly to
     * the URL.
     */
    private static final String OSS_WIDTH_HEIGHT = "?x-oss-process=image/resize,limit_0,m_fill,w_%d,h_%d";
    /**
     * Blur variant, filled by getBlurOssUrl with width, height, radius and sampling in that order.
     * It carries the size too, so a URL gets either this suffix or the plain one, never both.
     */
    private static final String OSS_BLUR_WIDTH_HEIGHT = "?x-oss-process=image/resize,w_%d,h_%d/blur,r_%d,s_%d/bright,-10";
    /**
     * Written only by initialize. Each Builder copies these when constructed and the simpler
     * overloads read them at call time, so a Builder made before initialize keeps the earlier
     * values, or 0 if they were never set.
     */
    private static int sPlaceHolderResId;
    private static int sErrorHolderResId;

    public static class Builder {

        /**
         * These fields are package-private and read directly by loadImg(ImageView, Builder). Width
         * and height must both be positive or that load does nothing.
         */
        String url;
        int width;
        int height;
        /**
         * Defaults are taken from the statics at construction, so initialize must run first;
         * setHolder overrides both.
         */
        int placeHolder = sPlaceHolderResId;
        int errorHolder = sErrorHolderResId;
        /**
         * Null until setTransTypes is called. Null or empty means no effects and no blur suffix.
         */
        Collection<TransType> transTypes;
        /**
         * 模糊
         */
        int radius;
        /**
         * Used only when transTypes contains BLUR: together with radius, it goes into the blur URL
         * suffix for web URLs or into BlurTransformation otherwise.
         */
        int sampling;
        /**
         * 圆形
         */
        int circle;
        /**
         * 圆角
         */
        int roundCorner;
        /**
         * 滤镜
         */
        int filterColor;
        /**
         * 加载接口
         */
        LoadImgListener listener;

        /**
         * Width and height size both the decode and the URL suffix. A value of zero or below makes
         * loadImg skip the load entirely.
         */
        public Builder(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public Builder setHolder(@DrawableRes int place, @DrawableRes int error) {
            this.placeHolder = place;
            this.errorHolder = error;
            return this;
        }

        /**
         * Replaces any earlier list. The order given is the order the transformations run, a
         * repeated type adds its transformation twice, and no arguments gives an empty list with
         * no effects.
         */
        public Builder setTransTypes(TransType... type) {
            transTypes = Arrays.asList(type);
            return this;
        }

        /**
         * Only stored here; it has an effect just when BLUR is also among the types.
         */
        public Builder setBlur(int radius, int sampling) {
            this.radius = radius;
            this.sampling = sampling;
            return this;
        }

        public Builder setCircle(int c) {
            circle = c;
            return this;
        }

        /**
         * Corner radius in pixels, read only when ROUNDCORNER is among the types.
         */
        public Builder setCorner(int corner) {
            roundCorner = corner;
            return this;
        }

        /**
         * Passed to ColorFilterTransformation as a color int, not a resource id, and read only for
         * FILTER.
         */
        public Builder setFilter(int color) {
            filterColor = color;
            return this;
        }

        /**
         * Optional; with null, no callbacks are made.
         */
        public Builder setListener(LoadImgListener l) {
            listener = l;
            return this;
        }
    }

    /**
     * Affects Builders created afterward and every later call of the simple overloads, so call it
     * before either.
     */
    public static void initialize(int placeHolder, int errorHolder) {
        sErrorHolderResId = errorHolder;
        sPlaceHolderResId = placeHolder;
    }

    /**
     * Ends at a custom target so the listener hears start and finish. Example: a web URL at
     * 300x200 with no types gets the plain size suffix, override(300, 200) and centerCrop only.
     */
    public static void loadImg(ImageView imageView, final Builder builder) {
        if (checkWidthHeight(builder.width, builder.height)) {
            return;
        }

        boolean isUrl = isURL(builder.url);
        // The suffix goes on a copy, so the same Builder can be loaded again.
        String url = builder.url;
        if (isUrl) {
            // BLUR anywhere in the list selects the blur suffix, which also sizes the image;
            // otherwise the plain size suffix is used.
            if (builder.transTypes != null && builder.transTypes.contains(TransType.BLUR)) {
                url += getBlurOssUrl(builder.width, builder.height, builder.radius, builder.sampling);
            } else {
                url += getOssUrl(builder.width, builder.height);
            }
        }

        // The holders come from the Builder rather than the statics, and override decodes at the
        // Builder's width and height.
        GlideRequest<Bitmap> bitmapGlideRequest = GlideApp.with(imageView.getContext()).asBitmap().load(url)
                .override(builder.width, builder.height).centerCrop().placeholder(builder.placeHolder).error(builder
                        .errorHolder);
        // One transformation is added per type, in list order; an empty list skips this whole
        // block.
        if (builder.transTypes != null && builder.transTypes.size() > 0) {
            List<Transformation<Bitmap>> trans = new ArrayList<>();
            for (TransType type : builder.transTypes) {
                switch (type) {
                    case CIRCLE:
                        trans.add(new CircleCrop());
                        break;
                    case ROUNDCORNER:
                        trans.add(new RoundedCorners(builder.roundCorner));
                        break;
                    case FILTER:
                        trans.add(new ColorFilterTransformation(builder.filterColor));
                        break;
                    case BLUR:
                        // A web URL was already blurred by its suffix, so only other sources are
                        // blurred on the device.
                        if (!isUrl) {
                            trans.add(new BlurTransformation(builder.radius, builder.sampling));
                        }
                        break;
                }
            }

            // Only a web URL with BLUR alone leaves the list empty; the URL already blurs it.
            if (!trans.isEmpty()) {
                MultiTransformation<Bitmap> transformation = new MultiTransformation<>(trans);
                bitmapGlideRequest.apply(RequestOptions.bitmapTransform(transformation));
            }
        }

        // Glide calls setRequest with the request when it attaches it to this target, so that call
        // is the start signal for the listener. The view keeps the request, so a later load or
        // clearLoad on the same view cancels it.
        bitmapGlideRequest.into(new ImageViewTarget<Bitmap>(imageView) {

            @Override
            public void setRequest(@Nullable Request request) {
                super.setRequest(request);
                // Glide also passes null here when the target is cleared; the null check keeps
                // that from counting as a start.
                if (builder.listener != null && request != null) {
                    builder.listener.onStart();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Only a delivered bitmap counts as finished. A null resource still clears the
                // view below but sends no onStop.
                if (builder.listener != null && resource != null) {
                    builder.listener.onStop();
                }
                // Set on each result, so the bitmap fills the view whatever scale type the layout
                // gave it.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Uses the default holders and a cross-fade. No size suffix is added, so a web URL fetches the
     * unresized image.
     */
    public static void loadImg(ImageView imageView, String url) {
        GlideApp.with(imageView.getContext()).load(url).placeholder(sPlaceHolderResId).error(sErrorHolderResId)
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    public static void loadImg(final ImageView imageView, final View loadingView, String url) {
        // Shown before the request starts; both callbacks hide it, so it disappears whether the
        // load succeeds or fails.
        loadingView.setVisibility(View.VISIBLE);
        GlideApp.with(imageView.getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean
                    isFirstResource) {
                loadingView.setVisibility(View.GONE);
                // Returning false lets Glide still put the error drawable into the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                    dataSource, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                // Returning false lets Glide set the drawable into the view as usual.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Failures reach the listener as onLoadFailed(null), carrying neither the exception nor the
     * error drawable. Success passes the decoded drawable to onResourceReady, which is protected
     * but callable here because both classes share a package.
     */
    public static void loadImg(ImageView imageView, final String url, final LoadImgListener listener) {
        GlideApp.with(imageView.getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean
                    isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed(null);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                    dataSource, boolean isFirstResource) {

                if (listener != null) {
                    listener.onResourceReady(resource);
                }

                return false;
            }
        }).into(imageView);
    }

    public static void loadImg(final ImageView imageView, final View loadingView, String url, final int radius, int
            color) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // that the view shows. The loading view is hidden on either result.
        GlideApp.with(imageView.getContext()).load(url).transforms(new CenterCrop(), new RoundedCorners(radius))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable>
                            target, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }
                }).placeholder(color).into(imageView);
    }

    /**
     * Blurs on the device with fixed radius and sampling and a one-second cross-fade; no URL
     * suffix is added.
     */
    public static void loadImg(ImageView imageView, String url, int placeColor) {
        GlideApp.with(imageView.getContext()).load(url).transform(new
                BlurTransformation(30, 2)).transition(new DrawableTransitionOptions().crossFade(1000))
                .placeholder(placeColor).into(imageView);
    }

    public static void loadImg(ImageView imageView, String url, @DrawableRes int placeHolderRes, @DrawableRes int
            errorHolderRes) {
        // Uses the caller's holders instead of the statics. It applies centerCrop without a size
        // override, so Glide sizes the decode to the view.
        GlideApp.with(imageView.getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade())
                .transforms(new CenterCrop()).placeholder(placeHolderRes).error(errorHolderRes).into(imageView);
    }

    /**
     * There is no URL check here, so even a web Uri gets no size suffix.
     */
    public static void loadImg(ImageView imageView, Uri url) {
        GlideApp.with(imageView.getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(sPlaceHolderResId).error(sErrorHolderResId).into(imageView);
    }

    public static void loadImg(ImageView imageView, @DrawableRes int resId) {
        GlideApp.with(imageView.getContext()).load(resId).into(imageView);
    }

    /**
     * Float sizes are truncated toward zero for both the suffix and override; 120.9f by 80.5f
     * becomes 120 by 80.
     */
    public static void loadImg(ImageView imageView, String url, float width, float height) {
        if (checkWidthHeight(width, height)) {
            return;
        }

        String requestUrl = url;
        if (isURL(url)) {
            requestUrl += getOssUrl(width, height);
        }

        GlideApp.with(imageView.getContext()).load(requestUrl).override((int) width, (int) height).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade()).placeholder(sPlaceHolderResId).error
                (sErrorHolderResId).into(imageView);
    }

    public static void loadImg(ImageView imageView, String url, int width, int height, @DrawableRes int
            placeHolderRes, @DrawableRes int errorHolderRes) {
        // Unlike the float overload, this one applies no crop transformation, only the override
        // size and the caller's holders.
        if (checkWidthHeight(width, height)) {
            return;
        }

        String requestUrl = url;
        if (isURL(url)) {
            requestUrl += getOssUrl(width, height);
        }

        GlideApp.with(imageView.getContext()).load(requestUrl).transition(DrawableTransitionOptions.withCrossFade())
                .override(width, height).placeholder(placeHolderRes).error(errorHolderRes).into(imageView);
    }

    /**
     * 根据图片宽高包裹图片大小，并且给定最小宽高，用于图片长宽不定的展示
     *
     * @param imageView
     * @param url
     * @param minWidth
     * @param minHeight
     */
    public static void loadImgWrap(final ImageView imageView, String url, final int minWidth, final int
            minHeight) {
        // A SimpleTarget made with no size asks Glide for the image at its original dimensions.
        GlideApp.with(imageView.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();

                // The view must already have layout params, so it has to be in a layout before the
                // image arrives.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Each side is raised to its minimum on its own, so the aspect ratio can change:
                // an 80x300 bitmap with minimums 100x100 gives a 100x300 view.
                float width = imageWidth < minWidth ? minWidth : imageWidth;
                float height = imageHeight < minHeight ? minHeight : imageHeight;
                params.width = (int) width;
                params.height = (int) height;
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(resource);
            }
        });
    }

    public static void loadImgApp(Context context, ImageView img, String path) {
        // The given context, not the view's, decides which lifecycle the request is tied to.
        GlideApp.with(context).load(path).into(img);
    }

    public static void loadImgCircle(ImageView imageView, String url, int width, int height) {
        if (checkWidthHeight(width, height)) {
            return;
        }

        String requestUrl = url;
        if (isURL(url)) {
            requestUrl += getOssUrl(width, height);
        }

        GlideApp.with(imageView.getContext()).load(requestUrl).circleCrop()
                .transition(DrawableTransitionOptions.withCrossFade()).override(width, height).placeholder
                (sPlaceHolderResId).error(sErrorHolderResId).into(imageView);
    }

    public static void loadImgCircle(ImageView imageView, String url) {
        GlideApp.with(imageView.getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade())
                .circleCrop().placeholder(sPlaceHolderResId).error(sErrorHolderResId).into(imageView);
    }

    public static void loadImgCircle(ImageView imageView, @DrawableRes int resId) {
        GlideApp.with(imageView.getContext()).load(resId).transition(DrawableTransitionOptions.withCrossFade())
                .circleCrop().transition(DrawableTransitionOptions.withCrossFade()).placeholder(sPlaceHolderResId)
                .error(sErrorHolderResId).into(imageView);
    }


    @Nullable
    public static Bitmap getBitmap(Context context, String url, int width, int height) {
        try {
            // get blocks until the bitmap is ready, so this must run off the main thread. The
            // bitmap is requested at width by height.
            return GlideApp.with(context).asBitmap().load(url).submit(width, height).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        // Reached only after an interruption or a failed load.
        return null;
    }

    @Nullable
    public static Bitmap getUrlToBitmap(Context context, String url) {
        try {
            // submit() with no size asks for the original dimensions. It blocks like getBitmap and
            // returns null on the same failures.
            return GlideApp.with(context).asBitmap().load(url).submit().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void getBlurImage(ImageView imageView, String path, int radius, int sampling) {
        // Blurs on the device for any path, web or not, and adds no size suffix or override.
        // Nothing is returned; the result goes into the view.
        GlideApp.with(imageView.getContext()).load(path).transform(new BlurTransformation(radius, sampling))
                .into(imageView);
    }

    public static void loadBlurImage(ImageView imageView, String path, int imgWidth, int imgHeight, int radius, int
            sampling) {
        if (checkWidthHeight(imgWidth, imgHeight)) {
            return;
        }
        // Same split as the Builder: a web URL is blurred by the server suffix, anything else by
        // BlurTransformation below, never both.
        boolean isUrl = isURL(path);
        String requestPath = path;
        if (isUrl) {
            requestPath += getBlurOssUrl(imgWidth, imgHeight, radius, sampling);
        }


        GlideRequest<Drawable> drawableRequest = GlideApp.with(imageView.getContext()).load(requestPath).transition
                (DrawableTransitionOptions.withCrossFade()).override(imgWidth, imgHeight);
        if (!isUrl) {
            drawableRequest.transform(new BlurTransformation(radius, sampling));
        }
        drawableRequest.into(imageView);
    }

    public static void clearLoad(ImageView imageView) {
        // Cancels the request attached to the view, including one from the Builder overload's
        // custom target, and releases its resource.
        Glide.with(imageView.getContext()).clear(imageView);
    }

    public static void onLowMemory(Context context) {
        // Forward from the app's memory callbacks so Glide can shrink its caches.
        GlideApp.get(context).onLowMemory();
    }

    public static void onTrimMemory(Context context, int level) {
        // level is the trim level the system passed to onTrimMemory; Glide decides from it how
        // much to release.
        GlideApp.get(context).onTrimMemory(level);
    }

    private static boolean checkWidthHeight(float width, float height) {
        // True means reject. Both sides must be strictly positive, so 0 by 200 or -1 by 200 makes
        // the caller return without touching the view.
        return width <= 0 || height <= 0;
    }

    private static String getOssUrl(float width, float height) {
        // Locale.US keeps the digits ASCII whatever the device locale. Floats are truncated, so
        // 300.7f by 200f gives w_300,h_200.
        return String.format(Locale.US, OSS_WIDTH_HEIGHT, (int) width, (int) height);
    }

    private static String getBlurOssUrl(int width, int height, int radius, int sampling) {
        // All four values are formatted exactly as given, with no range check.
        return String.format(Locale.US, OSS_BLUR_WIDTH_HEIGHT, width, height, radius, sampling);
    }

    private static boolean isURL(String str) {
        // Null or empty returns false before the matcher runs, so such a string gets no suffix.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() requires the whole string to be a web address. Anything else loads without a
        // suffix and gets blur on the device.
        return Patterns.WEB_URL.matcher(str).matches();
    }
}
