/*
 * Dialog for sending an image search, identified by its id, to a stylist. newInstance puts only
 * the id in the arguments and keeps the bitmap in a field. onCreateView binds the views, fills the
 * request texts through initViews, and wires the buttons: close dismisses the dialog, while OK
 * opens a yes/no confirmation whose yes sends AskStylistRequest. A successful response logs an
 * analytics event and, if the fragment is still added, switches the dialog to a thank-you state
 * with the user's name and an app icon.
 */
package com.lorvira.android.fragments.imagesearch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.core.orm.entities.User;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.AskStylistRequest;
import unnamed.BitmapUtils;
import unnamed.SimpleCallback;
import unnamed.ViewAnimations;
import unnamed.YesNoDialog;

/**
 * Dialog that lets the user send an image search to a stylist.
 */
public class AskStylistDialogFragment extends DialogFragment
{
    /**
     * Read back from the arguments in onCreateView and passed with the request.
     */
    int searchId;
    private ImageView closeButton;
    private Button okButton;

    ImageView croppedImage;

    /**
     * Set through setBitmap rather than the arguments bundle, so it is not restored with the
     * arguments if the fragment is recreated; initViews skips drawing when it is null.
     */
    Bitmap bitmap;

    private TextView titleLabel;
    private TextView textLabel;
    private TextView thanksMessageText;

    public static AskStylistDialogFragment newInstance(int imageSearchId, Bitmap image)
    {
        final AskStylistDialogFragment frag = new AskStylistDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("searchId", imageSearchId);
        frag.setBitmap(image);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Taken from Asap54App when the view is created and may be null, which showThanksState handles
     * with an empty name.
     */
    private User user;

    @Override
    public void onResume() {
        super.onResume();
        // Logs an event on every resume, using the class's full name as the event.
        AnalyticsTracker.trackEvent(AskStylistDialogFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // first get the view

        View view = inflater.inflate(R.layout.fragment_ask_stylist_dialog, container);

        // then I get the labels and image view
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getInt returns 0 if "searchId" is missing, so the id is only meaningful when the dialog
        // was built through newInstance.
        searchId = getArguments().getInt("searchId");
        titleLabel = (TextView)view.findViewById(R.id.labelTitle);
        textLabel = (TextView)view.findViewById(R.id.labelText);
        thanksMessageText = (TextView)view.findViewById(R.id.thanks_second_message_text);
        croppedImage = (ImageView)view.findViewById(R.id.imageSearchCropped);
        closeButton = (ImageView)view.findViewById(R.id.btn_close);
        okButton = (Button)view.findViewById(R.id.btn_ok);
        user = Asap54App.getCurrentUser();
        initViews();

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation reuses the report-abuse title string together with the
                // ask-stylist message.
                final YesNoDialog customDialog = new YesNoDialog(getActivity(), R.string.alert_reportabuse_title, R.string.alert_ask_stylist_message);
                customDialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // then I begin the command
                        AskStylistRequest.send(getActivity(),
                                new SimpleCallback() {
                                    @Override
                                    public void onSuccess(Object result, ApiEndpoint source,
                                                  boolean isFromMemmoryCache) {
                                        AnalyticsTracker.trackEvent(AnalyticsEvent.AskStylist);
                                        // The response can arrive after the dialog is dismissed;
                                        // the thanks state touches views and resources, so it is
                                        // only shown while the fragment is still added.
                                        if (AskStylistDialogFragment.this.isAdded()) {
                                            showThanksState();
                                        }
                                    }

                                    @Override
                                    public boolean onFailCode(ApiEndpoint e, int target) {
                                        // Both failure hooks return false and take no action of
                                        // their own, so on failure the dialog stays in its request
                                        // state.
                                        return false;
                                    }

                                    @Override
                                    public boolean onError(ApiEndpoint e, ApiErrorType error) {
                                        return false;
                                    }
                                }
                                , searchId, getTag());
                        // The confirmation is dismissed as soon as the request is started, without
                        // waiting for its result.
                        customDialog.getDialog().dismiss();
                    }
                });
                customDialog.show();
            }
        });

        return view;
    }

    private void initViews()
    {
        this.titleLabel.setText(getActivity().getString(R.string.ask_stylist_popup_title));
        this.textLabel.setText(getActivity().getString(R.string.ask_stylist_popup_message));
        this.okButton.setVisibility(View.VISIBLE);
        this.thanksMessageText.setVisibility(View.GONE);
        // Measured sizes are zero until the view has been laid out, so scaling is deferred until
        // croppedImage has a measured width and height.
        ViewAnimations.onNextLayout(croppedImage, new Runnable() {
            @Override
            public void run() {
                if (bitmap != null && croppedImage != null) {
                    final Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, croppedImage.getMeasuredWidth(), croppedImage.getMeasuredHeight());
                    croppedImage.setImageBitmap(scaled);
                    // The cast assumes the image view sits directly in a LinearLayout; other
                    // parents would fail here.
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) croppedImage.getLayoutParams();
                    // make the image as tall as it is wide
                    params.height = params.width;
                    croppedImage.setLayoutParams(params);

                }
            }
        });
    }

    final void showThanksState()
    {
        // Upper-cases the username for the title, e.g. "ana" becomes "ANA"; with no user the empty
        // string selects the blank-name text below.
        final String userUser = (user != null ? user.getUsername().toUpperCase() : "");
        if(this.titleLabel != null)
        {
            if(userUser != null && !userUser.isEmpty()) {
                // Strings come from the application context rather than the activity.
                titleLabel.setText(Asap54App.getAppContext().getString(R.string.ask_stylist_thanks_user, userUser));
            }else
            {
                titleLabel.setText(Asap54App.getAppContext().getString(R.string.ask_stylist_thanks_user_blank));
            }
        }
        this.textLabel.setText(Asap54App.getAppContext().getString(R.string.ask_stylist_thanks_first_message));
        // Replaces the searched image with the app icon scaled to 80% of the view's measured size;
        // the int cast truncates, e.g. 301x301 gives 240x240.
        croppedImage.setImageBitmap(
                BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_asap_popup), (int)(croppedImage.getMeasuredWidth() * 0.8), (int)(croppedImage.getMeasuredHeight() * 0.8)));
        // Hiding OK prevents sending a second request from the thanks state, and the second thanks
        // message is revealed in its place.
        okButton.setVisibility(View.GONE);
        thanksMessageText.setVisibility(View.VISIBLE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
