/*
 * Shows one album's images in a grid and opens CropImageFragment for the tapped image. onCreate
 * reads albumId and albumName from the arguments. onActivityCreated sets up the grid's
 * loading-state controller, makes sure the shared ORIGINAL SearchScreenState exists and sets its
 * search type from albumId. onStart loads the album either at once or after the storage permission
 * is granted, with the grant result arriving in onRequestPermissionsResult under request code 1.
 * Loading resolves the album images in the background and attaches the adapter on the main thread.
 */
package com.lorvira.android.fragments.imagesearch;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.AlbumClickListener;
import unnamed.AlbumGridAdapter;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.BitmapUtils;
import unnamed.Box;
import unnamed.ImageUrlResolver;
import unnamed.ImageVersion;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.RankedItem;
import unnamed.SearchScreenState;
import unnamed.SearchType;

public class ImageLibraryAlbumFragment extends BaseAsapFragment {
    GridView albumGrid;
    /**
     * Read from the arguments; the values -11111, -23456 and -12345 change the search type, back
     * navigation and the permission check.
     */
    int albumId;
    private String albumName;
    /**
     * Created in onActivityCreated; onPostExecute moves it to NO_DATA when the album is empty.
     */
    ListStateController listController;
    AlbumGridAdapter albumAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArgumentsBundle() != null) {
            albumId = getArgumentsBundle().getInt("albumId");
            albumName = getArgumentsBundle().getString("albumName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imagesearch_album, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        albumGrid = (GridView) getView().findViewById(R.id.gridViewAlbum);
        // The controller gets a callback that reports whether the fragment is still attached to an
        // activity.
        listController = ListStateController.create(this, albumGrid, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });
        listController.setState(LoadingState.NORMAL);

        // The state must exist before any of the setSearchType calls below.
        if(getImage(ImageVersion.ORIGINAL) == null) {
            setImage(new SearchScreenState());
        }

        // For -11111 and -23456 an Instagram library view is tracked as well.
        if(albumId == -11111 ||
                albumId == -23456) {
            getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.INSTAGRAM_LIBRARY);
            AnalyticsTracker.trackEvent(AnalyticsEvent.ViewInstagramLibary);
        }

        // -12345 selects ASAP_LIBRARY; every other value, including -11111 and -23456, ends with
        // USER_LIBRARY because this if/else always runs.
        if(albumId == -12345) {
            getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.ASAP_LIBRARY);
            AnalyticsTracker.trackEvent(AnalyticsEvent.ViewMostPopular);
        } else {
            getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.USER_LIBRARY);
            AnalyticsTracker.trackEvent(InstagramLibraryFragment.class.getName());
        }
    }

    public void onIndexChanged(int index) {
    }

    @Override
    public boolean canNavigateBack() {
        // Back navigation is refused for -11111 and -23456; other albums defer to the base class.
        if(albumId != -11111 &&
                albumId != -23456) {
            return super.canNavigateBack();
        } else {
            return false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // -12345 loads without any permission check; other albums need WRITE_EXTERNAL_STORAGE
        // first, and request code 1 must match onRequestPermissionsResult.
        if(albumId != -12345) {
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                loadAlbumImages();
            }
        } else {
            loadAlbumImages();
        }
    }

    private void loadAlbumImages() {
        AlbumClickListener clickListener = new AlbumClickListener() {

            @Override
            public void onAlbumClick(RankedItem album) {
                // A decode with a 1x1 target checks that the item's title is a decodable image
                // path; the probe bitmap is recycled at once, and only a successful decode opens
                // the crop screen.
                Bitmap croppedMini = BitmapUtils.decodeSampledBitmap(album.getTitle(), 1, 1);
                if(croppedMini != null) {
                    if(croppedMini != null && !croppedMini.isRecycled()) {
                        croppedMini.recycle();
                    }
                    CropImageFragment cropFragment = new CropImageFragment();
                    Bundle fragBundle = new Bundle();
                    // Uses the same "imageUrl" key that CropImageFragment.onCreate reads, with the
                    // item's title as the path.
                    fragBundle.putString("imageUrl", album.getTitle());
                    cropFragment.setArguments(fragBundle);
                    getNavigator().addFragment(ImageLibraryAlbumFragment.this, cropFragment, R.id.contentView,
                            R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                            R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }

        };
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The adapter is built off the main thread and stored in the field that
                // onPostExecute reads after doInBackground finishes.
                List<Box<RankedItem>> albums = ImageUrlResolver.getAlbumImages(getActivity(), albumId);
                albumAdapter = new AlbumGridAdapter(getActivity(), albums, clickListener);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(getActivity() != null) {
                    // An empty album switches the controller to NO_DATA; the adapter is attached
                    // in both cases.
                    if(albumAdapter.albums.size() == 0) {
                        listController.setState(LoadingState.NO_DATA);
                    }
                    albumGrid.setAdapter(albumAdapter);
                }
            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode)
        {
            case 1:
                // Only the first result is checked because one permission was requested; an empty
                // or denied result leaves the screen via back.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    loadAlbumImages();
                }
                else
                {
                    if(getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
                break;
        }
    }

    @Override
    public String getFragmentName() {
        return ImageLibraryAlbumFragment.class.getName();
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

        if(getBaseActivity() != null && getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            // The title is set only when albumName was supplied, so an album without a name keeps
            // whatever title the bar already shows.
            if (albumName != null) {
                getActivityHelper().getActionBarView().setTitle(albumName);
            }
            getActivityHelper().getActionBarView().setRightButtons(null, true);
            final ActionBarTab customTab1 = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setLeftButtons(customTab1, true);
            (customTab1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left tab behaves like the system back, guarded for a detached fragment.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }
}
