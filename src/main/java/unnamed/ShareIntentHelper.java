/*
 * Lists the activities that can receive a share, sorts each into a ShareTarget by package name,
 * and launches product or post shares to a chosen one. showShareChooser shows the targets in a
 * dialog and hands the picked ResolveInfo to a ShareTargetListener. Facebook takes its own path:
 * products get only the bare link, and posts go through the Facebook ShareDialog instead of an
 * intent. Intent-based shares then log an overall event and a per-target event through
 * AnalyticsTracker; a Facebook post share logs neither.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.entities.Post;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareIntentHelper {

    /**
     * Resolves every activity that matches the share intent built by IntentFactory, passing no
     * match flags.
     */
    public static List<ResolveInfo> queryShareTargets(Context context) {
        Intent intent = IntentFactory.createShareQueryIntent(null, "");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);

        return resolveInfoList;
    }


    public static ShareTarget getShareTarget(ResolveInfo resolveInfo) {
        // The checks run in this order and the first match wins, so a package name containing both
        // "facebook" and "mail" is FACEBOOK; matching is case-sensitive.
        if (resolveInfo.activityInfo.packageName.contains("facebook")) {
            return ShareTarget.FACEBOOK;
        } else if (resolveInfo.activityInfo.packageName.contains("instagram")) {
            return ShareTarget.INSTAGRAM;
        } else if (resolveInfo.activityInfo.packageName.contains("pinterest")) {
            return ShareTarget.PINTEREST;
        } else if (resolveInfo.activityInfo.packageName.contains("twitter")) {
            return ShareTarget.TWITTER;
        } else if (resolveInfo.activityInfo.packageName.equals("com.google.android.gm")
                  ||   resolveInfo.activityInfo.packageName.contains("outlook")
                  ||   resolveInfo.activityInfo.packageName.contains("mail")) {
            return ShareTarget.EMAIL;
        }  else {
            return ShareTarget.OTHER;
        }
    }

    public static void shareProduct(Context context, ResolveInfo resolveInfo, SearchResult searchResult, String productLink) {
        String subject = "";
        String text = productLink;
        // Facebook gets the link alone with an empty subject; other targets get a localized
        // subject and a text built from the product name and the link.
        if (getShareTarget(resolveInfo) == ShareTarget.FACEBOOK){
            // The Facebook case logs an extra Share event on top of the tracking below.
            AnalyticsTracker.trackEvent(AnalyticsEvent.Share);
        }
        else{
            subject = context.getString(R.string.share_product_subject);
            text = context.getString(R.string.share_product_text, searchResult.getName(), productLink);
        }
        Intent intent = IntentFactory.createShareIntent(subject, text);
        // Sends the intent to the chosen activity directly, so no system chooser appears.
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        context.startActivity(intent);

        // Tracking runs after startActivity, so an exception from the launch skips it.
        trackProductShare(resolveInfo, searchResult);
    }

    public static void showShareChooser(Context context, final String intentTitle, final ShareTargetListener listener) {

        final List<ResolveInfo> activityInfoList = queryShareTargets(context);

        // The items are the raw ResolveInfo objects, which onClick casts back.
        final ShareIntentAdapter adapter =
                new ShareIntentAdapter(context, R.layout.shareintent_view,
                        activityInfoList.toArray());

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(intentTitle);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ResolveInfo info = (ResolveInfo) adapter.getItem(i);
                // With a null listener, a pick only closes the dialog.
                if (listener != null) {
                    listener.onTargetSelected(info);
                }
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public static void sharePost(BaseFragment fragment, ResolveInfo resolveInfo, Post post, LinearLayout contentContainer){
        Intent share = new Intent(Intent.ACTION_SEND);
        // Facebook posts are shared as a link through the Facebook dialog and are not tracked
        // here.
        if (getShareTarget(resolveInfo) == ShareTarget.FACEBOOK){
            shareToFacebook(null, fragment, post);
        }
        else {
            share.setType("image/*");
            // The container is captured first, then ViewCapture's share image URI is attached as
            // the stream with a file scheme.
            ViewCapture.captureView(contentContainer);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + ViewCapture.getShareImageUri().toString()));
            share.putExtra(Intent.EXTRA_TEXT, Asap54App.getAppContext().getResources().getString(R.string.share_hint_fb) + " https://www.shop.example/post/" + post.getId());
            share.putExtra(Intent.EXTRA_TITLE, Asap54App.getAppContext().getResources().getString(R.string.share_hint));
            share.putExtra(Intent.EXTRA_SUBJECT, Asap54App.getAppContext().getResources().getString(R.string.share_hint));
            share.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            // Needed because the activity is started from the application context rather than from
            // an Activity.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Asap54App.getAppContext().startActivity(share);
            trackPostShare(resolveInfo, post);
        }
    }

    /**
     * Shares a link to the post page with the post's search picture as image; ShareDialog needs
     * the fragment's Activity, so the fragment must be attached.
     */
    private static void shareToFacebook(Bitmap image, BaseFragment fragment, Post post) {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://www.shop.example/post/"+post.getId()))
                .setContentTitle(Asap54App.getAppContext().getResources().getString(R.string.share_hint_fb))
                .setImageUrl(Uri.parse(post.querySearch().getPicture()))
                .build();
        ShareDialog shareDialog = new ShareDialog(fragment.getActivity());
        shareDialog.show(shareLinkContent);
    }

    private static void trackPostShare(ResolveInfo resolveInfo, Post post){
        // The overall event has null extras, so trackEvent gives it a fresh map holding only the
        // location keys.
        AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapAll, null);

        Map<String, String> extras = new HashMap<>();
        extras.put("postId", String.valueOf(post.getId()));

        switch (getShareTarget(resolveInfo)) {
            case FACEBOOK:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapFacebook, extras);
                break;
            case INSTAGRAM:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapInstagram, extras);
                break;
            case PINTEREST:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapPinterest, extras);
                break;
            case TWITTER:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapTwitter, extras);
                break;
            case EMAIL:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapEmail, extras);
                break;
            case OTHER:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapOther, extras);
                break;
        }
    }

    private static void trackProductShare(ResolveInfo resolveInfo, SearchResult searchResult){

        Map<String, String> extras = new HashMap<>();
        extras.put("merchantId", searchResult.getMerchantId());
        extras.put("merchantName", searchResult.getMerchant());
        extras.put("productId", String.valueOf(searchResult.getId()));
        extras.put("productName", searchResult.getName());
        extras.put("brand", searchResult.getBrand());
        extras.put("brand", searchResult.getBrand());
        // Takes the first category, so the result must have at least one category entry.
        extras.put("category", searchResult.getCategory().get(0).toString());
        extras.put("personalStylist", String.valueOf(searchResult.isRecommended()));
        // The same map goes to both calls. The first adds location fields, and device fields when
        // a Google label exists, so the per-target event carries them too, with type and eventDate
        // overwritten.
        AnalyticsTracker.trackEvent(AnalyticsEvent.ShareProductAll, extras);

        switch (getShareTarget(resolveInfo)) {
            case FACEBOOK:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareProductFacebook, extras);
                break;
            case INSTAGRAM:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareProductInstagram, extras);
                break;
            case PINTEREST:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareProductPinterest, extras);
                break;
            case TWITTER:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareProductTwitter, extras);
                break;
            case EMAIL:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareProductEmail, extras);
                break;
            case OTHER:
                AnalyticsTracker.trackEvent(AnalyticsEvent.ShareProductOther, extras);
                break;
        }
    }
}
