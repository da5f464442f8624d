/*
 * Shows the image named by the launch intent full screen on a background that fades in once the
 * bitmap arrives. Tapping the image triggers back. When shown, the re-asap label saves the current
 * bitmap and finishes. onDestroy then sees the saved path and pushes a crop screen into the
 * dashboard's container through the app-wide navigator.
 */
package com.lorvira.android.activities;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapActivity;
import com.lorvira.android.components.TouchImageView;
import com.lorvira.android.fragments.imagesearch.CropImageFragment;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.zalrevo.commons.ui.components.ImmTextView;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ImageRequestBuilder;
import unnamed.SearchScreenState;
import unnamed.ViewCapture;

public class FullScreenImageActivity extends BaseAsapActivity {

    FrameLayout contentFrame;
    View backgroundView;
    private String imageUrl;
    private Target imageTarget;
    private ImageView reasapLabelView;
    private ImmTextView reasapTextView;
    /**
     * Set only by the re-asap label's click. onDestroy reads it to decide whether to open the crop
     * screen.
     */
    String savedPath;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_image);
        contentFrame = (FrameLayout) findViewById(R.id.contentImage);
        backgroundView = findViewById(R.id.contentBackground);
        reasapLabelView = (ImageView) findViewById(R.id.reasapLabel);
        reasapTextView= (ImmTextView) findViewById(R.id.reasapText);

        // The label is shown unless the extra is explicitly false, so an intent without the extra
        // shows it.
        if(getIntent().getBooleanExtra("FullScreenImageActivity_show",true))
        {
            reasapLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savedPath = ViewCapture.saveCropImage(bitmap);
                    finish();
                }
            });

        }
        else
        {
            reasapLabelView.setVisibility(View.GONE);
            reasapTextView.setVisibility(View.GONE);

        }


        imageUrl = getIntent().getStringExtra("FullScreenImageActivity_url");

        // The background starts fully transparent and only fades in after the image view is added.
        ViewHelper.setAlpha(backgroundView,0f);
        // Posting to the content frame delays the first load until the frame has been attached to
        // the window.
        contentFrame.post(new Runnable() {
            @Override
            public void run() {
               loadImage();
            }
        });


    }

    public void loadImage() {

        // Kept in a field because Picasso holds targets only weakly, and a target with no other
        // reference could be collected before the load completes.
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
                // an image that came from the network is requested once more
                if (LoadedFrom.NETWORK == from) {
                    loadImage();
                } else {
                    FullScreenImageActivity.this.bitmap = bitmap;
                    showBitmap(bitmap);
                }
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // On a failed load the no-connection message is shown and the viewer closes.
                Toast.makeText(FullScreenImageActivity.this, getResources().getString(R.string.banner_title_no_connection), Toast.LENGTH_LONG).show();
                finish();
            }
        };

        ImageRequestBuilder
                .with(this)
                .setName(imageUrl)
                .centerCrop()
                .into(imageTarget);



    }

    public void showBitmap(final Bitmap bitmap) {

        // Each call builds a fresh TouchImageView with zoom reset, adds it to the frame, and fades
        // the background in from 0 to 1 over 750 ms.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {



                TouchImageView  imageView = new TouchImageView(FullScreenImageActivity.this);

                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try{

                            onBackPressed();

                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                });
                imageView.resetZoom();
                contentFrame.addView(imageView);
                ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f).setDuration(750).start();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // savedPath is set only by tapping the re-asap label, so plain closing pushes nothing. The
        // crop screen goes on top of the dashboard's current screen.
        if(savedPath != null)
        {
            CropImageFragment fragment = CropImageFragment.newInstance(savedPath);
            AnalyticsTracker.trackEvent(AnalyticsEvent.ReAsap);
            SearchScreenState.setPendingKey(null);

            Asap54App.getNavigator().addFragment(Asap54App.getNavigator().getTopFragment(R.id.contentView),
                    fragment,
                    R.id.contentView,
                    R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
        }
    }

    @Override
    public void finish() {
        // A fade replaces the default closing animation.
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
