/*
 * Runs an image search for the ORIGINAL image and then hands over to the results screen. loadData
 * turns the full image into bytes, and searchWithImage sends them together with the crop areas,
 * category, gender, dimensions and keywords from the search criteria and the page size. The
 * fragment itself is the request callback. On success it records the search time, adds the
 * criteria to the search history, stores the returned SearchData on the ORIGINAL image and adds
 * ImageSearchResultsFragment, which reads that data. On failure it picks a message, leaves this
 * screen through a back press, shows the message as a toast and cancels this screen's pending
 * requests.
 */
package com.lorvira.android.fragments.imagesearch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.CropArea;
import com.lorvira.core.models.ImageDimensions;
import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.entities.Category;
import com.zalrevo.volley.ImmRequestManager;

import java.util.List;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.BitmapBytesTask;
import unnamed.ApiErrorMapper;
import unnamed.ImageVersion;
import unnamed.MediaRequests;
import unnamed.OnRefreshListener;
import unnamed.SearchHistory;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;

public class ImageSearchResultsLoadingFragment extends GenericImageSearchLoadingFragment implements SimpleCallback<Object>,
        OnRefreshListener {

    /**
     * Stays 0 until a request is sent, and onSuccess tracks timing only when it is positive.
     */
    private long searchStartTime = 0l;

    public ImageSearchResultsLoadingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imagesearch_loading, container, false);
    }

    @Override
    public String getFragmentName() {
        return ImageSearchResultsLoadingFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // do nothing
    }

    public void onPageSelected(int position) {
        // do nothing
    }

    @Override
    public void setupActionBar() {
        // While loading, the action bar has no buttons and no title.
        getActivityHelper().getActionBarView().setLeftButtons(null, true);
        getActivityHelper().getActionBarView().setRightButtons(null, true);
        getActivityHelper().getActionBarView().setTitle((String) null);
    }

    @Override
    public void loadData() {
        uploadBitmap();
    }

    private void uploadBitmap() {
        // Without an ORIGINAL image no request is sent and the screen just stays as it is.
        if (getImage(ImageVersion.ORIGINAL) != null) {
            Bitmap imageBitmap = getImage(ImageVersion.ORIGINAL).getFullImage();
            new BitmapBytesTask(imageBitmap) {

                @Override
                public void onBytesReady(byte[] byteArray) {
                    searchWithImage(byteArray);
                }
            }.execute();
        }
    }

    private void searchWithImage(byte[] imageData) {
        if (getImage(ImageVersion.ORIGINAL) != null) {

            // Without search criteria no request is sent either.
            if (getImage(ImageVersion.ORIGINAL).getSearchCriteria() != null) {
                // The page size comes from the same requestResultsSize resource the results screen
                // uses for later pages, and it must parse as an integer.
                int resultsSize = Integer.parseInt(Asap54.getAppContext().getResources().getString(R.string.requestResultsSize));
                SearchCriteria criteria = getImage(ImageVersion.ORIGINAL).getSearchCriteria();
                List<CropArea> cropArea = criteria.getCropArea();
                Category category = criteria.getCategory();
                String gender = criteria.getGender();
                ImageDimensions imageDimensions = criteria.getImageDimensions();
                String keywords = criteria.getKeywords();

                searchStartTime = System.currentTimeMillis();

                MediaRequests.uploadCroppedImage(imageData, resultsSize, cropArea, category,
                        gender, imageDimensions, keywords,
                        this, getFragmentName(), 0);
            }
        }
    }

    @Override
    public void onSuccess(Object result, ApiEndpoint endpoint, boolean fromCache) {

        // A result that arrives after the fragment is detached, or with no ORIGINAL image, is
        // dropped.
        if (getActivity() != null && getImage(ImageVersion.ORIGINAL) != null) {

            if(searchStartTime > 0l) {
                long now = System.currentTimeMillis();
                long elapsed = now - searchStartTime;
                AnalyticsTracker.trackTiming(AnalyticsEvent.SearchTime, elapsed);
            }

            SearchHistory.add(getImage(ImageVersion.ORIGINAL).getSearchCriteria(), getImage(ImageVersion.ORIGINAL).getSearchType());

            SearchData data = (SearchData) result;
            // The data must be stored before the results screen is added, since that screen builds
            // its grid from the ORIGINAL image's SearchData.
            getImage(ImageVersion.ORIGINAL).setSearchData(data);

            ImageSearchResultsFragment fragment = ImageSearchResultsFragment.newInstance();
            getNavigator().addFragment(this, fragment, R.id.contentView, R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        }
    }

    public void onShow() {}

    public void resetNavigation() {}

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int httpStatusCode) {
        // The status code is turned into an ApiErrorType so that both failure paths show messages
        // the same way.
        ApiErrorType errorType = ApiErrorMapper.fromStatusCode(httpStatusCode);
        showErrorFor(errorType);
        stopLoading();
        return true;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
        showErrorFor(errorType);
        stopLoading();
        return true;
    }

    /**
     * Cancels the requests this screen still has in flight.
     */
    private void stopLoading() {
        ImmRequestManager.cancelPendingRequests(getScreenTag());
    }

    private void showErrorFor(ApiErrorType errorType) {
        // When detached, no message is shown and no back press happens, but the caller still
        // cancels pending requests.
        if (getActivity() == null) {
            return;
        }
        // Only a missing connection and a failed authorization get their own messages; every other
        // error type shows the generic message.
        switch (errorType) {
            case NO_CONNECTION:
                showError(getString(R.string.error_no_connection));
                break;

            case UNAUTHORIZED:
                showError(getString(R.string.error_authentication));
                break;

            default:
                showError(getString(R.string.error_unknown));
                break;
        }
    }

    /**
     * Going back comes first, then the toast is shown with the activity that is still attached.
     */
    private void showError(String errorMessage) {
        if (getBaseActivity() != null) {
            getBaseActivity().onBackPressed();
        }
        ToastMessage.makeToast(getActivity(), errorMessage).show();
    }
}
