/*
 * Handles the post fetch started by publish: on success it parses the post's database id, logs an
 * analytics event for the image's search type, gathers the ids of selected results in pick order
 * and sends them with that id in a SocialEditPostRequest, whose PublishSuccessCallback finishes
 * the flow. On a failure code or error it clears publishing so the user can tap again.
 */
package com.lorvira.android.fragments.imagesearch;

import com.android.volley.NetworkResponse;
import com.lorvira.core.models.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.Box;
import unnamed.ImageVersion;
import unnamed.ResponseParser;
import unnamed.SearchType;
import unnamed.SimpleCallback;
import unnamed.SocialEditPostRequest;

class PublishCallback implements SimpleCallback {
    final PostAsapFragment fragment;

    PublishCallback(PostAsapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response, ApiEndpoint endpoint, boolean isTest) {
        NetworkResponse networkResponse = (NetworkResponse) response;
        int dbId = ResponseParser.parseValue(networkResponse);

        Map<String, String> data = new HashMap<>();
        data.put("postId", String.valueOf(dbId));

        // Analytics runs only when an original image exists; gender and category are added only
        // when that image has search criteria.
        if (fragment.getImage(ImageVersion.ORIGINAL) != null) {
            if (fragment.getImage(ImageVersion.ORIGINAL).getSearchCriteria() != null) {
                data.put("gender", fragment.getImage(ImageVersion.ORIGINAL).getSearchCriteria().getGender());
                data.put("category", fragment.getImage(ImageVersion.ORIGINAL).getSearchCriteria().getCategory().getCode());
            }

            // CAMERA, USER_LIBRARY, INSTAGRAM_LIBRARY and ASAP_LIBRARY each map to their own
            // publish event; any other search type gives null.
            AnalyticsEvent event = (fragment.getImage(ImageVersion.ORIGINAL).getSearchType() == SearchType.CAMERA ? AnalyticsEvent.PublishCamara :
                    (fragment.getImage(ImageVersion.ORIGINAL).getSearchType() == SearchType.USER_LIBRARY ? AnalyticsEvent.PublishUserLibrary :
                            (fragment.getImage(ImageVersion.ORIGINAL).getSearchType() == SearchType.INSTAGRAM_LIBRARY ? AnalyticsEvent.PublishInstagramLibrary : (fragment.getImage(ImageVersion.ORIGINAL).getSearchType() == SearchType.ASAP_LIBRARY ? AnalyticsEvent.PublishAsapLibrary : null))));

            AnalyticsTracker.trackEvent(event, data);
        }
        // Ids of the selected results are collected in the order they were picked, the numbers
        // their cells show (1 to 5).
        List<String> destinations = new ArrayList<>();
        // The outer loop fixes the order: if cells hold A picked 2nd, B picked 1st and C picked
        // 3rd, pass 1 adds B, pass 2 adds A and pass 3 adds C, giving [B, A, C]. Unselected cells
        // and positions above 5 are skipped.
        for (int picked = 1; picked <= 5; picked++) {
            for (Box<?> box : fragment.cells) {
                if (box.getValue() instanceof SearchResult) {
                    if (((SearchResult) box.getValue()).isSelected() && ((SearchResult) box.getValue()).getSelectionPosition() == picked) {
                        destinations.add(((SearchResult) box.getValue()).getId());
                    }
                }
            }
        }

        new SocialEditPostRequest(dbId, destinations, new PublishSuccessCallback(this)).setData(null);
    }

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int code) {
        // Cleared so publish accepts the next tap; onError does the same.
        fragment.publishing = false;
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
        fragment.publishing = false;
        return false;
    }
}
