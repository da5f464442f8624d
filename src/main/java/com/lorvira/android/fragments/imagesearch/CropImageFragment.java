/*
 * Lets the user pick a rectangular region of a local image and passes the crop on to the category
 * screen. onStart decodes the image in the background: it is sampled, compressed,
 * orientation-corrected and scaled to the screen size. The image is then shown in the crop view,
 * and any earlier crop bounds are restored from the shared ORIGINAL SearchScreenState. The crop
 * button starts a second background task that extracts the selected region, caps each side at 400
 * pixels and compresses it. Back on the main thread it writes the bitmap, the crop corners, the
 * thumbnail dimensions and the bounds into that same state, then pushes CategoryFragment.
 */
package com.lorvira.android.fragments.imagesearch;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.core.models.CropArea;
import com.lorvira.core.models.ImageDimensions;
import com.lorvira.core.models.SearchCriteria;
import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.CropOverlayView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.BitmapUtils;
import unnamed.ImageVersion;
import unnamed.OnRefreshListener;
import unnamed.PopularImageCache;
import unnamed.SearchScreenState;
import unnamed.SearchType;
import unnamed.ToastMessage;

public class CropImageFragment extends BaseImageSearchFragment implements OnRefreshListener {

    /**
     * Image path taken from the "imageUrl" argument; every decode, orientation fix and cache
     * lookup in this class reads it.
     */
    String imageUrl;
    CropImageView cropImageView;
    /**
     * Hidden in onStart and made visible only after a bitmap has loaded, so it stays out of view
     * until an image is displayed.
     */
    View cropAreaView;
    private Button cropButton;
    private View.OnClickListener cropClickListener;
    /**
     * Found inside cropImageView rather than the fragment root; it receives bounds saved by an
     * earlier crop so the old selection reappears.
     */
    CropOverlayView cropOverlay;

    /**
     * The bundle key must match the one onCreate reads; ImageLibraryAlbumFragment builds the same
     * bundle by hand instead of calling this.
     */
    public static CropImageFragment newInstance(String imageUrl) {
        CropImageFragment cropImageFragment = new CropImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        cropImageFragment.setArguments(bundle);
        return cropImageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments imageUrl stays null and is passed to every later decode as null.
        if(getArgumentsBundle() != null) {
            this.imageUrl = getArgumentsBundle().getString("imageUrl");
        }

    }

    public void onIndexChanged(int index) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_image, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are resolved here, after inflation; onStart uses all four without null checks, so
        // this must run first.
        cropImageView = (CropImageView) getView().findViewById(R.id.cropImageView);
        cropButton = (Button) getView().findViewById(R.id.btnCrop);
        cropOverlay = (CropOverlayView) cropImageView.findViewById(R.id.CropOverlayView);
        cropAreaView = getView().findViewById(R.id.btnCropArea);
    }

    @Override
    public void onStart() {
        super.onStart();
        cropImageView.setGuidelines(2);
        cropAreaView.setVisibility(View.GONE);
        if(getActivity() != null) {

            // The display's pixel size is the target for both the sampled decode and the final
            // scale of the shown bitmap.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int showWidth = metrics.widthPixels;
            final int showHeight = metrics.heightPixels;

            new AsyncTask<Void, Bitmap, Bitmap>() {

                // Stays null when decoding fails, which onPostExecute treats as a load failure.
                private Bitmap croppedBitmap;

                @Override
                protected Bitmap doInBackground(Void... voids) {
                    // Order of steps: decode sampled to screen size, compress at quality 70,
                    // correct orientation using imageUrl, then scale to screen size again.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imageUrl, showWidth + 0, showHeight + 0);
                    if(bitmap != null) {
                        Bitmap sampledBitmap = BitmapUtils.compressBitmap(bitmap, 70);
                        croppedBitmap = BitmapUtils.adjustOrientation(imageUrl, sampledBitmap);
                        croppedBitmap = BitmapUtils.scaleBitmap(croppedBitmap, showWidth + 0, showHeight + 0);
                    }
                    return croppedBitmap;
                }

                @Override
                protected void onPostExecute(Bitmap croppedBitmap) {
                    super.onPostExecute(croppedBitmap);
                    // A failed load leaves the screen by simulating back, guarded because the
                    // fragment may have detached while decoding ran.
                    if(croppedBitmap == null) {
                        if(getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        cropImageView.setImageBitmap(croppedBitmap);

                        // The displayed bitmap becomes the thumbnail; its width and height later
                        // supply the ImageDimensions sent with the crop.
                        if(getImage(ImageVersion.ORIGINAL) != null) {
                            getImage(ImageVersion.ORIGINAL).setThumbnail(croppedBitmap);
                            if(getImage(ImageVersion.ORIGINAL).getBounds() != null) {
                                RectF bounds = getImage(ImageVersion.ORIGINAL).getBounds();
                                // Float bounds are truncated to ints, so a left of 10.7 becomes
                                // 10, before being restored into the overlay.
                                Rect rect = new Rect((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
                                cropOverlay.setBitmapRect(rect);
                            }
                        }
                        cropAreaView.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        }

        cropClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AsyncTask<Void, Bitmap, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        if (cropImageView != null) {
                            Bitmap returnBitmap = null;
                            Bitmap fullBitmap;
                            try {
                                // getCroppedImage throws IllegalArgumentException when the area is
                                // too small; the catch returns null, so onPostExecute does
                                // nothing.
                                fullBitmap = cropImageView.getCroppedImage();
                            } catch (IllegalArgumentException e) {
                                // The selected crop area is too small to produce a bitmap
                                if (getActivity() != null) {
                                    // This code is on a background thread, so the toast is posted
                                    // through a Handler bound to the activity's main looper.
                                    Handler mainThread = new Handler(getActivity().getMainLooper());
                                    mainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastMessage.makeToast(getActivity(), "Please select a bigger crop area.").show();
                                        }
                                    });
                                }
                                return returnBitmap;
                            }
                            // Each side is capped at 400 on its own. A 1200x300 crop passes 400
                            // and 300 to scaleBitmap, and a 250x180 crop keeps 250 and 180.
                            int height = fullBitmap.getHeight() < 400 ? fullBitmap.getHeight() : 400;
                            int width = fullBitmap.getWidth() < 400 ? fullBitmap.getWidth() : 400;

                            Bitmap sampledBitmap = BitmapUtils.scaleBitmap(fullBitmap, width, height);
                            returnBitmap = BitmapUtils.compressBitmap(sampledBitmap, 70);

                            // Once the compressed result exists, the full crop and the scaled
                            // intermediate are recycled to free their memory before returning.
                            if (fullBitmap != null && !fullBitmap.isRecycled()) {
                                fullBitmap.recycle();
                            }
                            if (sampledBitmap != null && !sampledBitmap.isRecycled()) {
                                sampledBitmap.recycle();
                            }
                            return returnBitmap;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap returnBitmap) {
                        super.onPostExecute(returnBitmap);
                        if (returnBitmap != null) {

                            // With no shared state yet, a new one is created and marked as a
                            // camera search before anything is stored in it.
                            if (getImage(ImageVersion.ORIGINAL) == null) {
                                setImage(new SearchScreenState());
                                getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.CAMERA);
                            }

                            getImage(ImageVersion.ORIGINAL).setFullImage(returnBitmap);
                            // The crop rect gives four int corners in the order left-top,
                            // left-bottom, right-bottom, right-top; each coordinate is truncated.
                            RectF rect = cropImageView.getActualCropRect();
                            List<CropArea> corners = new ArrayList<>();
                            corners.add(new CropArea((int) rect.left, (int) rect.top));
                            corners.add(new CropArea((int) rect.left, (int) rect.bottom));
                            corners.add(new CropArea((int) rect.right, (int) rect.bottom));
                            corners.add(new CropArea((int) rect.right, (int) rect.top));
                            SearchCriteria criteria = new SearchCriteria();
                            criteria.setCropArea(corners);

                            // If onStart never set a thumbnail, one is decoded from imageUrl
                            // through PopularImageCache so the dimensions below can be read.
                            if(getImage(ImageVersion.ORIGINAL).getThumbnail() == null) {
                                getImage(ImageVersion.ORIGINAL).setThumbnail(PopularImageCache.decodeBitmap(imageUrl));
                            }

                            // A null thumbnail surfaces here as a NullPointerException whose
                            // message carries imageUrl; the stack trace is printed first.
                            try {
                                criteria.setImageDimensions(new ImageDimensions(
                                        getImage(ImageVersion.ORIGINAL).getThumbnail().getWidth(),
                                        getImage(ImageVersion.ORIGINAL).getThumbnail().getHeight()));
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                                throw new NullPointerException("Impossible to get fullscreen image from: " + imageUrl);
                            }
                            getImage(ImageVersion.ORIGINAL).setSearchCriteria(criteria);
                            // Storing the float rect lets a later onStart restore the same
                            // selection into the overlay.
                            getImage(ImageVersion.ORIGINAL).setBounds(rect);

                            // Navigation happens only after the state is fully filled, because the
                            // next screen reads it through the shared ORIGINAL image.
                            CategoryFragment fragment = CategoryFragment.newInstance("ImageSearch");
                            getNavigator().addFragment(CropImageFragment.this, fragment, R.id.contentView,
                                    R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                                    R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                        }
                    }
                }.execute();
            }
        };
        cropButton.setOnClickListener(cropClickListener);
    }

    @Override
    public String getFragmentName() {
        return CropImageFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(boolean isStart) {
        setupActionBar();
    }


    @Override
    public void onHidden() {

    }

    @Override
    public void setupActionBar() {
        // The action bar is only touched when the activity, helper and bar view all exist; right
        // buttons are cleared and one left tab is added.
        if (getActivity() != null && getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            getActivityHelper().getActionBarView().setTitle(getString(R.string.crop_image_title));
            final ActionBarTab customTab1 = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setRightButtons(null, true);
            (customTab1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getActivity() != null) {
                        // The left tab pops the navigator back to its root in the base activity's
                        // container, not just one step back.
                        getNavigator().popToRoot(CropImageFragment.this, getBaseActivity().getContainerId());
                    }
                }
            });
            getActivityHelper().getActionBarView().setLeftButtons(customTab1, true);
        }
    }

    public void onPageShown() {

    }

}
