/*
 * Collects an image source, a target size, placeholders, a transformation and crop options, then
 * turns them into a Picasso request sent either to a Target or to an ImageView. The setters only
 * store fields and return the builder. into(...) stores the destination and runs execute, then
 * dispatch, then loadToCallback or loadToView. loadToView may hold the load until the view's first
 * layout so that buildRequest gets the measured size. That size drives the server URL width, the
 * transformation size and the center crop. Calls that put an image into the ImageView are posted
 * to a main-looper Handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * Provides a builder-pattern-friendly way of describing a request to the ImageLoader.
 */
public class ImageRequestBuilder {
    /**
     * When set, a view that has not been measured is loaded at the target size instead of waiting
     * for layout.
     */
    private boolean skipLayoutWait;
    ColorDrawable placeholderDrawable;
    private Uri uri;
    private String name;
    private int targetWidth;
    private int targetHeight;
    private Context context;
    ImageView imageView;
    int placeholderResId;

    private int resourceId;

    private ImageServerKey serverImage;
    private int resizeWidth;
    private int resizeHeight;
    private boolean centerCrop;
    private boolean applyCenterCrop;
    private SizedTransformation transformation;
    private File file;
    private Target callback;

    /**
     * -1 marks the placeholder, the resource and the target size as unset, and later code tests
     * for -1, so a resource id of 0 still counts as set.
     */
    public ImageRequestBuilder(Context context) {
        this.context = context;
        placeholderResId = -1;
        resourceId = -1;
        targetWidth = -1;
        targetHeight = -1;
    }

    /**
     * Prepares an ImageRequestBuilder.
     */
    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(context);
    }

    /**
     * Targets a file at the given name at server root for user images (assumes user space).
     */
    public ImageRequestBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Targets an image on the image server described by the given key.
     */
    public ImageRequestBuilder setServerImage(ImageServerKey serverImage) {
        this.serverImage = serverImage;
        return this;
    }

    /**
     * Targets a file at the given Uri.
     */
    public ImageRequestBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageRequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public ImageRequestBuilder setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public ImageRequestBuilder transform(SizedTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public ImageRequestBuilder placeholder(int resourceId) {
        this.placeholderResId = resourceId;
        return this;
    }

    public ImageRequestBuilder placeholderDrawable(ColorDrawable colorDrawable) {
        this.placeholderDrawable = colorDrawable;
        return this;
    }

    public static ImageRequestBuilder newBuilder(Context context) {
        return new ImageRequestBuilder(context);
    }

    public void reset() {
    }

    public ImageRequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    /**
     * Immediately finishes building the request and dispatches it to the target ImageView, waiting until
     * the view has a known size if it doesn't yet.
     */
    public void into(ImageView imageView) {
        this.imageView = imageView;
        execute();
    }

    /**
     * Immediately finishes building the request and dispatches it to the target.
     */
    public void into(Target callback) {
        this.callback = callback;
        execute();
    }

    public void execute() {
        dispatch();
    }

    public ImageRequestBuilder skipLayoutWait() {
        skipLayoutWait = true;
        return this;
    }

    /**
     * A callback takes precedence over an ImageView, and with neither one set nothing is loaded.
     */
    public void dispatch() {
        if(callback != null) {
            loadToCallback();
        } else if(imageView != null){
            loadToView();
        }
    }

    /**
     * Uses the size from setTargetSize, or -1 for both sides if it was never called, so a named
     * image is then loaded by its name without a width. With no source set, the Target is told the
     * load failed.
     */
    public void loadToCallback() {
        Picasso loader = Picasso.with(context);
        RequestCreator request = buildRequest(targetWidth,targetHeight, loader);
        if(request != null) {
            request.into(callback);
        } else {
            // No image source was set.
            callback.onBitmapFailed(null);
        }
    }
    /**
     * Placeholders go through a main-looper Handler. When both kinds are set, the drawable is
     * posted after the resource and replaces it.
     */
    public void loadToView() {
        if (placeholderResId != -1) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(placeholderResId);
                }
            });
        }

        if (placeholderDrawable != null) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageDrawable(placeholderDrawable);
                }
            });
        }

        final ViewTreeObserver vto = imageView.getViewTreeObserver();
        // Both sides at 0 means the view has not been laid out yet, so unless skipLayoutWait is
        // set, loading waits for the next global layout pass.
        if (imageView.getWidth() == 0 && imageView.getHeight() == 0 && !skipLayoutWait && vto != null) {

            try {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so that later layout passes don't
                        // start another load.
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = imageView.getWidth();
                        int height = imageView.getHeight();

                        loadForSize(width,height);
                    }

                });
            } catch (IllegalStateException ex) {
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = imageView.getWidth();
                        int height = imageView.getHeight();

                        loadForSize(width,height);
                    }

                });
            }
        } else if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            // With one side unmeasured, or with the layout wait skipped, the request uses the
            // target size, which is -1 by -1 unless setTargetSize was called.
            loadForSize(targetWidth,targetHeight);
        } else {
            loadForSize(imageView.getWidth(),imageView.getHeight());
        }
    }

    /**
     * Builds the request for the given size and posts its into() call to the main looper. Without
     * an ImageView or without any image source, it returns and loads nothing.
     */
    final void loadForSize(int width, int height) {
        Picasso loader = Picasso.with(context);
        RequestCreator request = buildRequest(width,height, loader);
        if(imageView == null || request == null) {
            return;
        }
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.into(imageView);
            }
        });
    }

    /**
     * Checks the sources in a fixed order, and each source that is set replaces the previous
     * request, so the last one set among file, uri, name, resourceId and serverImage wins. A width
     * of -1 means no known size. Returns null when no source is set.
     */
    private RequestCreator buildRequest(int width, int height, Picasso loader) {
        RequestCreator req = null;
        if (file != null) {
            req = loader.load(file);
        }
        // If an alternate URI was provided, use it.
        if (uri != null) {
            req = loader.load(uri);
        }
        // Example: name "a.png" with width 200 loads buildUserImageUrl(context, "a.png", 200),
        // while with width -1 it loads "a.png" itself.
        if(name != null) {
            if(width != -1) {
                req = loader.load(ImageUrlBuilder.buildUserImageUrl(context, name, width));
            } else {
                req = loader.load(name);
            }
        }
        if (resourceId != -1) {
            req = loader.load(resourceId);
        }
        if (serverImage != null) {
            req = loader.load(serverImage.buildUrl(context,width, height));
        }
        if(req != null) {
            if (transformation != null) {
                // The transformation object itself is resized, so it keeps the size from the most
                // recent request that knew both sides.
                if (width != -1 && height != -1) {
                    transformation.setSize(width, height);
                }
                req = req.transform(transformation);
            }
            // The explicit resize applies only when both sides were given as nonzero, because the
            // fields default to 0.
            if (resizeWidth != 0 && resizeHeight != 0) {
                req.resize(resizeWidth, resizeHeight);
            }

            if (placeholderResId != -1) {
                req = req.placeholder(placeholderResId);
            }

            if (placeholderDrawable != null) {
                req = req.placeholder(placeholderDrawable);
            }

            // Picasso crops only to a known size, so the request is resized to it first.
            if (centerCrop == true && width > 0 && height > 0) {
                // Example: centerCrop on a 200x100 view resizes to 200x100 and then crops, while a
                // size of -1 or 0 skips the crop.
                req = req.resize(width, height).centerCrop();
            }
        }
        return req;
    }

    /**
     * Size used for the request when the view has no measured size.
     */
    public ImageRequestBuilder setTargetSize(int width, int height){
        this.targetWidth = width;
        this.targetHeight = height;
        return this;
    }

    /**
     * Scales the image to the given size.
     */
    public ImageRequestBuilder resize(int width, int height) {
        resizeWidth = width;
        resizeHeight = height;
        return this;
    }
}
