/*
 * Runs the dashboard search screen. A tap on the search box opens product text search, and a
 * floating actions menu offers camera, most-popular album, Instagram feed, device gallery and
 * color search; each is pushed into R.id.contentView through the navigator. A camera capture goes
 * through a MediaChooser built with request code 294. Its result comes back in onActivityResult,
 * which marks the image state as a camera search and hands the intent back to the chooser; the
 * chosen media then reaches onPhotoReady, the listener method, which opens the crop screen. The
 * pending photo path lives in imagePath and survives recreation through the saved instance state.
 */
package com.lorvira.android.fragments.dashboard.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.fragments.AbsSearchFragment;
import com.lorvira.android.fragments.dashboard.more.WishListFragment;
import com.lorvira.android.fragments.imagesearch.ColorSearchFragment;
import com.lorvira.android.fragments.imagesearch.CropImageFragment;
import com.lorvira.android.fragments.imagesearch.ImageLibraryAlbumFragment;
import com.lorvira.android.fragments.imagesearch.InstagramFeedLibraryFragment;
import com.lorvira.android.fragments.search.SearchProductFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.CartActionButton;
import unnamed.CategoryManager;
import unnamed.ChosenMedia;
import unnamed.CustomActionBarView;
import unnamed.ImageVersion;
import unnamed.InstagramLoginLauncher;
import unnamed.InstagramSession;
import unnamed.ListStateController;
import unnamed.MediaChooser;
import unnamed.MediaChooserListener;
import unnamed.MenuActionButton;
import unnamed.SearchScreenState;
import unnamed.SearchType;

public class SearchMainFragment extends AbsSearchFragment implements MediaChooserListener {

    private FloatingActionButton cameraButton;
    /**
     * Created anew by each openCamera call, or rebuilt lazily in onActivityResult when it is null
     * because the fragment was recreated while the camera was open.
     */
    private MediaChooser cameraHelper;
    private FloatingActionButton mostPopularButton;
    private FloatingActionButton instagramButton;
    private FloatingActionButton galleryButton;
    private FloatingActionButton colorButton;
    private LinearLayout searchContainer;
    /**
     * Holds the path returned by choose() before capture, then the chosen file's path once
     * onPhotoReady runs; it is persisted under the "imagePath" key.
     */
    String imagePath;
    /**
     * Shown while the actions menu is expanded and made INVISIBLE, not GONE, when it collapses.
     */
    FrameLayout overlay;

    private FloatingActionsMenu actionsMenu;
    /**
     * Built once on the first setupActionBar call and reused on later calls.
     */
    private CustomActionBarView actionBarView;

    @Override
    public String getScreenTag() {
        return SearchMainFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation; when restoring, the path is read back so
        // the camera helper can be rebuilt with it if a result arrives later.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera runs in another activity, so this fragment may be destroyed and recreated
        // before the result arrives; without this the capture path would be lost.
        outState.putString("imagePath", imagePath);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Only inflates; the views are bound in onActivityCreated, where getView() already returns
        // this hierarchy.
        View view = inflater.inflate(R.layout.fragment_dashboard_search, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each lookup casts to a fixed widget type, so the layout must contain these ids with
        // these exact classes or binding fails here.
        cameraButton = (FloatingActionButton) getView().findViewById(R.id.action_camera);
        cameraButton.setImageDrawable(getResources().getDrawable(R.drawable.photo));
        searchContainer = (LinearLayout) getView().findViewById(R.id.search_contentSearch);
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchProductFragment searchProductFragment = new SearchProductFragment(null);
                // Unlike the other entries, the text search is opened with fade animations for all
                // four transitions.
                getNavigator().addFragment(SearchMainFragment.this,
                        searchProductFragment,
                        R.id.contentView,
                        R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        mostPopularButton = (FloatingActionButton) getView().findViewById(R.id.action_most_popular);
        mostPopularButton.setImageDrawable(getResources().getDrawable(R.drawable.most_popular));
        mostPopularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks can arrive after the fragment is detached, and getResources() would then
                // throw, so a detached fragment ignores the tap.
                if (getActivity() != null) {
                    ImageLibraryAlbumFragment imageLibraryAlbumFragment = new ImageLibraryAlbumFragment();
                    Bundle bundle = new Bundle();
                    // The album screen learns which album to show from the albumId and albumName
                    // arguments; this entry passes a different id from the gallery entry, with a
                    // localized name.
                    bundle.putInt("albumId", -12345);
                    bundle.putString("albumName", getResources().getString(R.string.most_popular));
                    imageLibraryAlbumFragment.setArguments(bundle);
                    getNavigator().addFragment(SearchMainFragment.this,
                            imageLibraryAlbumFragment,
                            R.id.contentView,
                            R.anim.slide_right_left_in,
                            R.anim.slide_right_left_out,
                            R.anim.slide_left_right_in,
                            R.anim.slide_left_right_out);
                }
            }
        });


        instagramButton = (FloatingActionButton) getView().findViewById(R.id.action_instagram);
        instagramButton.setImageDrawable(getResources().getDrawable(R.drawable.instagram));
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token decides the route: with none, the login flow is launched into the base
                // activity's container; otherwise the feed opens directly.
                if (getActivity() != null) {

                    // Without a stored Instagram token the user has to log in first
                    if (InstagramSession.getInstance().getToken() == null) {
                        InstagramLoginLauncher.openInstagramLogin(getNavigator(), getBaseActivity().getContainerId(), SearchMainFragment.this, null);
                    } else {
                        getNavigator().addFragment(SearchMainFragment.this,
                                new InstagramFeedLibraryFragment(),
                                R.id.contentView,
                                R.anim.slide_right_left_in,
                                R.anim.slide_right_left_out,
                                R.anim.slide_left_right_in,
                                R.anim.slide_left_right_out);
                    }
                }
            }
        });


        galleryButton = (FloatingActionButton) getView().findViewById(R.id.action_gallery);
        galleryButton.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ImageLibraryAlbumFragment imageLibraryAlbumFragment = new ImageLibraryAlbumFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("albumId", -1);
                    // The gallery entry passes album id -1 and a literal name rather than a string
                    // resource.
                    bundle.putString("albumName", "Camera");
                    imageLibraryAlbumFragment.setArguments(bundle);
                    getNavigator().addFragment(SearchMainFragment.this,
                            imageLibraryAlbumFragment,
                            R.id.contentView,
                            R.anim.slide_right_left_in,
                            R.anim.slide_right_left_out,
                            R.anim.slide_left_right_in,
                            R.anim.slide_left_right_out);
                }
            }
        });


        colorButton = (FloatingActionButton) getView().findViewById(R.id.action_color);
        colorButton.setImageDrawable(getResources().getDrawable(R.drawable.color));
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getNavigator().addFragment(SearchMainFragment.this,
                            new ColorSearchFragment(),
                            R.id.contentView,
                            R.anim.slide_right_left_in,
                            R.anim.slide_right_left_out,
                            R.anim.slide_left_right_in,
                            R.anim.slide_left_right_out);
                }
            }
        });

        overlay = (FrameLayout) getView().findViewById(R.id.overlay);
        actionsMenu = (FloatingActionsMenu) getView().findViewById(R.id.multiple_actions);
        // Brings the overlay in line with a menu that is already expanded when the views are
        // bound; otherwise the overlay keeps its layout default.
        if (actionsMenu.isExpanded()) {
            overlay.setVisibility(View.VISIBLE);
        }
        actionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                overlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                overlay.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Left empty; a position selection has no effect on this screen.
     */
    public void onPositionSelected(int i) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled capture, is ignored and leaves the
        // image state untouched.
        if (resultCode == Activity.RESULT_OK) {
            // 294 is the request code the camera helper is created with
            if (requestCode == 294) {
                // Creates and stores a fresh SearchScreenState when none is held, so the next line
                // has a state to mark as a camera search.
                if (getImage(ImageVersion.ORIGINAL) == null) {
                    SearchScreenState searchScreenState = new SearchScreenState();
                    setImage(searchScreenState);
                }
                getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.CAMERA);

                // If the fragment was recreated while the camera was open, the field is null;
                // rebuilding it restores the saved imagePath so the helper can find the captured
                // file.
                if (cameraHelper == null) {
                    initCameraHelper();
                }
                cameraHelper.handleResult(requestCode, data);
            }
        }
    }

    /**
     * Must use the same request code 294, directory and flag as openCamera, or results would not
     * match; it differs only in restoring the saved media path.
     */
    private void initCameraHelper() {
        cameraHelper = new MediaChooser(SearchMainFragment.this, 294, Environment.DIRECTORY_PICTURES, true);
        cameraHelper.setListener(SearchMainFragment.this);
        cameraHelper.setMediaPath(imagePath);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPhotoReady(final ChosenMedia selectedImage) {
        if (getActivity() != null) {
            // The selection is posted to the UI thread before any fragment transaction runs; a
            // null selection does nothing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (selectedImage != null) {
                        // The path is kept in the field, so it is saved on rotation, and is also
                        // passed to the crop screen as "imageUrl".
                        imagePath = selectedImage.getFilePath();
                        CropImageFragment cropImageFragment = new CropImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("imageUrl", imagePath);
                        cropImageFragment.setArguments(bundle);
                        getNavigator().addFragment(SearchMainFragment.this,
                                cropImageFragment,
                                R.id.contentView,
                                R.anim.slide_right_left_in,
                                R.anim.slide_right_left_out,
                                R.anim.slide_left_right_in,
                                R.anim.slide_left_right_out);
                    }
                }
            });
        }
    }

    /**
     * Left empty; the path returned by choose() is stored directly in openCamera instead.
     */
    @Override
    public void onMediaPathChanged(String text) {
    }

    /**
     * Logs the camera analytics event, replaces any earlier chooser with a new one, and stores the
     * path that choose() returns. If choose() throws, the exception is only printed, imagePath
     * keeps its previous value and no camera result follows.
     */
    final void openCamera() {
        AnalyticsTracker.trackEvent(AnalyticsEvent.ViewCamera);

        cameraHelper = new MediaChooser(SearchMainFragment.this, 294, Environment.DIRECTORY_PICTURES, true);
        cameraHelper.setListener(SearchMainFragment.this);

        try {
            imagePath = cameraHelper.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setupActionBar() {
        // Collapsing first means the screen never reappears with the menu open; the update
        // listener then hides the overlay.
        actionsMenu.collapse();
        CategoryManager.resetCategories();
        // Created lazily once; later calls reinstall the same view into the activity's action bar.
        if (actionBarView == null) {
            actionBarView = new CustomActionBarView(getActivity(), R.layout.frame_actionbar_search);
        }
        getActivityHelper().getActionBarView().setCustomView(actionBarView, null);
        getActivityHelper().getActionBarView().setLogo(R.drawable.logo_navbar);

        MenuActionButton searchButton = new MenuActionButton(this);
        getActivityHelper().getActionBarView().setLeftButtons(searchButton, true);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button closes the side menu only when the host is a DashboardActivity;
                // under any other host the tap does nothing.
                if (getActivity() instanceof DashboardActivity) {
                    ((DashboardActivity) getActivity()).closeMenu();
                }
            }
        });

        CartActionButton cartButton = new CartActionButton(this);
        getActivityHelper().getActionBarView().setRightButtons(cartButton, true);
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart button on the right opens the wish list with the same slide animations
                // as the search entries.
                getNavigator().addFragment(SearchMainFragment.this,
                        new WishListFragment(),
                        R.id.contentView,
                        R.anim.slide_right_left_in,
                        R.anim.slide_right_left_out,
                        R.anim.slide_left_right_in,
                        R.anim.slide_left_right_out);
            }
        });
    }

    /**
     * Returns early when the fragment is detached or the system service is not an
     * InputMethodManager. Otherwise it sets the whole window's soft input mode to always hidden,
     * which also affects any other screen in the same activity until something changes the mode
     * again.
     */
    public void adjustSoftInput() {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager)) {
            return;
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public ListStateController getLoadingController() {
        // Supplies no loading controller for this screen.
        return null;
    }
}
