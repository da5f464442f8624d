/*
 * Wires the popup menu and share controls of one feed cell held in a FeedItemViewHolder.
 * setupFeedItem posts a reset to the main thread that hides the overlay and shows delete for the
 * viewer's own post and report for anyone else's. It then builds one toggle that both the share
 * button and the report flow call. The toggle keeps menuShown and menuExpanded on the holder,
 * keeps itself in menuListeners while opening, and animates the overlay's scale once it has been
 * laid out. reportAbuse asks for confirmation before it sends the report and logs an analytics
 * event.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.fragments.EditAsapFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedItemMenus {



    public static void setupFeedItem(final Context context, final Post post, final FeedItemViewHolder holder, final CommentLoadCallback commentCallback, final int myProfileId, final List<ViewConsumer> menuListeners, final BaseFragment fragment) {

        // bind menu
        Handler actionHandler = new Handler(context.getMainLooper());
        // Ownership is decided by comparing the post author's id with myProfileId, so queryUser()
        // must return a non-null user here.
        final Runnable resetMenu = new Runnable() {
            @Override
            public void run() {
                if (post.queryUser().getId() == myProfileId) {
                    holder.reportAction.setVisibility(View.GONE);
                    holder.deleteAction.setVisibility(View.VISIBLE);
                } else {
                    holder.reportAction.setVisibility(View.VISIBLE);
                    holder.deleteAction.setVisibility(View.GONE);

                }
                holder.popupOverlay.setVisibility(View.GONE);
            }
        };
        // Going through a main-looper Handler keeps these view changes on the UI thread; even from
        // that thread they run later, after setupFeedItem returns.
        actionHandler.post(resetMenu);

        // Both flags start false for this binding, so the first toggle takes the show-and-open
        // path.
        holder.menuExpanded = false;
        holder.menuShown = false;

        Runnable collapse = new Runnable() {
            @Override
            public void run() {

                ObjectAnimator.ofFloat(holder.popupOverlay, "alpha", 0f, 0f).start();
                ObjectAnimator.ofFloat(holder.popupOverlay, "scaleX", 0f, 0f).start();
                ObjectAnimator.ofFloat(holder.popupOverlay, "scaleY", 0f, 0f).start();

            }
        };

        actionHandler.post(resetMenu);


        final boolean menuDisabled = false;

        final ViewConsumer menuToggle = new ViewConsumer() {
            @Override
            public void accept(final View view) {

                if(menuDisabled) {
                    return;
                }

                // On the first toggle the overlay becomes visible at 1% scale, so it is laid out
                // but appears almost empty until the posted animation below runs.
                if(!holder.menuShown) {
                    holder.menuShown = true;
                    holder.popupOverlay.setVisibility(View.VISIBLE);
                    holder.popupOverlay.setScaleX(0.01f);
                    holder.popupOverlay.setScaleY(0.01f);
                    holder.popupOverlay.postInvalidate();

                }

                // The choice reads menuExpanded before the posted runnable flips it: a collapsed
                // menu adds this toggle to menuListeners and an expanded one removes it.
                if (holder.menuExpanded) {
                    menuListeners.remove(this);
                } else {
                    menuListeners.add(this);
                }

                // Posting to the overlay defers this work until after layout, so getWidth() and
                // getHeight() hold real sizes for the pivot.
                holder.popupOverlay.post(new Runnable() {
                    @Override
                    public void run() {

                        int shrinkDuration = context.getResources().getInteger(R.integer.actionbar_show_hide_anim);
                        DisplayMetrics dm = context.getResources().getDisplayMetrics();
                        // The pivot sits 5dp above the bottom edge and 20dp in from the right; at
                        // density 2 on a 200x100 px overlay that gives pivot (160, 90).
                        holder.popupOverlay.setPivotY((float) holder.popupOverlay.getHeight() - (5.0f * dm.density));
                        holder.popupOverlay.setPivotX((float) holder.popupOverlay.getWidth() - (20.0f * dm.density));

                        holder.popupOverlay.setScaleX(1.0f);
                        holder.popupOverlay.setScaleY(1.0f);

                        // The target scale is 0 when the menu is expanded, which closes it, and 1
                        // when it is collapsed.
                        int scale = holder.menuExpanded ? 0 : 1;

                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.popupOverlay, "scaleX", holder.popupOverlay.getScaleX(), (float) scale);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.popupOverlay, "scaleY", holder.popupOverlay.getScaleY(), (float) scale);

                        AnimatorSet toggle = new AnimatorSet();

                        toggle.playTogether(scaleX, scaleY);

                        toggle.setDuration(shrinkDuration);

                        toggle.start();


                        // The flag flips only here, after the animation has started, so a second
                        // toggle made before this runnable runs still sees the old state.
                        holder.menuExpanded = !holder.menuExpanded;

                    }
                });
            }
        };

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuToggle.accept(v);
            }
        });

        // Report opens the confirmation dialog; reportAbuse also calls the toggle right away with
        // a null view.
        holder.reportAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAbuse(context, post.getId(), menuToggle);
            }
        });

        // This action opens EditAsapFragment for the post, with the post id under "extraEditAsap",
        // inside the base activity's container and with slide animations.
        holder.deleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post.querySearch().getSearchData().getResults();

                final EditAsapFragment editAsapFragment = EditAsapFragment.newInstance(post);

                Bundle bundle = new Bundle();
                bundle.putInt("extraEditAsap", post.getId());

                editAsapFragment.setArguments(bundle);
                Asap54App.getNavigator().addFragment(fragment, editAsapFragment, fragment.getBaseActivity().getContainerId(),
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                        R.anim.slide_left_right_in, R.anim.slide_left_right_out);

            }
        });

        holder.shareMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sharing requires the images row, which is passed to sharePost below; without it
                // the click throws before any chooser is shown.
                if(holder.imagesRow == null) {
                    throw new NullPointerException("allImages view can't be null");
                }


                // The chooser is shown on the fragment's activity, and the target the user picks
                // receives the post together with its images row.
                ShareIntentHelper.showShareChooser(fragment.getActivity(), Asap54.getAppContext().getResources().getString(R.string.share_prduct_title),
                        new ShareTargetListener() {
                            @Override
                            public void onTargetSelected(ResolveInfo resolveInfo) {
                                ShareIntentHelper.sharePost(fragment, resolveInfo, post, holder.imagesRow);
                            }
                        });

            }
        });

    }





    /**
     * The callback runs right after the dialog is shown with a null view, whatever the user
     * answers; only the yes button sends the report.
     */
    static void reportAbuse(final Context context, final int postId, final ViewConsumer callback) {
        final YesNoDialog reportAbuseDialog = new YesNoDialog(context, R.string.alert_reportabuse_title, R.string.alert_reportabuse_message);
        reportAbuseDialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is tagged with this class's name, and the ReportAbuseA event with
                // productId is logged only on success; fail codes and errors return false with no
                // further action here.
                CountRequests.fetchCount(context, postId, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object response, ApiEndpoint endpoint, boolean isCache) {
                        Map<String, String> attributesFBSuccessVerify = new HashMap<String, String>();
                        attributesFBSuccessVerify.put("productId", String.valueOf(postId));
                        AnalyticsTracker.trackEvent(AnalyticsEvent.ReportAbuseA, attributesFBSuccessVerify);
                    }

                    @Override
                    public boolean onFailCode(ApiEndpoint endpoint, int code) {
                        return false;
                    }

                    @Override
                    public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                        return false;
                    }
                }, FeedItemMenus.class.getName());

                // The dialog is closed right after the request is sent, without waiting for the
                // response.
                reportAbuseDialog.getDialog().dismiss();
            }
        });


        reportAbuseDialog.show();
        callback.accept(null);
    }



}
