/*
 * Collects a username, password, email, gender and optional profile photo for email signup,
 * validates them and passes them on to LoginWaitFragment inside a nested bundle. A bottom panel of
 * photo options slides up over a fading background through showPictureOptions and slides away
 * through hidePictureOptions, and pictureOptionsVisible lets a back press close the panel first.
 * Taking or choosing a photo builds a MediaChooser with a type code; its result returns through
 * onActivityResult and onPhotoReady, which set mediaPath and the placeholder image. chooserType
 * and mediaPath are saved in onSaveInstanceState and restored in onActivityCreated, so the chooser
 * can be rebuilt if the activity was recreated while the picker was open.
 */
package com.lorvira.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.nineoldandroids.view.ViewHelper;
import com.zalrevo.commons.ui.components.IMMLinearLayout;

import java.io.File;

import unnamed.PendingAction;
import unnamed.ActionBarConfigurer;
import unnamed.EmptyTransitionListener;
import unnamed.FontProvider;
import unnamed.ChosenMedia;
import unnamed.MediaChooserListener;
import unnamed.MediaChooser;
import unnamed.ActionBarButton;
import unnamed.ToastMessage;
import unnamed.ValidationCode;
import unnamed.SignupValidation;
import unnamed.SignupResult;

public class SignupEmailFragment extends BaseAsapFragment implements ActionBarConfigurer, MediaChooserListener {
   /**
    * Full-screen layer behind the panel; tapping it hides the panel, and it is set to GONE once
    * the hide finishes.
    */
   ViewGroup pictureOptionsRoot;
    IMMLinearLayout pictureOptionsContainer;
    private ViewGroup rootLayout;
    private RadioButton femaleRadio;
    EditText usernameField;
    EditText passwordField;
    private RadioButton maleRadio;
    RadioGroup genderGroup;
    EditText emailField;
    private Button submitButton;
    private Button takePhotoButton;
    private Button choosePhotoButton;
    private Button cancelPhotoButton;
    private Button userPlaceholderButton;
    ImageView userPlaceholder;

    /**
     * True from the start of showPictureOptions until the hide animation ends.
     */
    boolean pictureOptionsVisible;
    View pictureOptionsBackground;
    private ImageView seePasswordButton;
    private MediaChooser mediaChooser;
    /**
     * 294 after takePhoto and 291 after choosePhoto; createMediaChooser reuses it when it rebuilds
     * the chooser.
     */
    private int chooserType;
    /**
     * Path of the chosen photo; null until one is picked, and sent as imagePath on submit.
     */
    String mediaPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup_email, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are needed to rebuild the chooser if the result reaches a new instance of
        // this fragment.
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", mediaPath);
    }

    public void onChildStateChanged(final int newChooserType) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootLayout = (ViewGroup) getView().findViewById(R.id.rootLayout);
        usernameField = (EditText) getView().findViewById(R.id.username);
        passwordField = (EditText) getView().findViewById(R.id.password);
        emailField = (EditText) getView().findViewById(R.id.email);
        genderGroup = (RadioGroup) getView().findViewById(R.id.genderContainer);
        femaleRadio = (RadioButton) getView().findViewById(R.id.radioFemale);
        maleRadio = (RadioButton) getView().findViewById(R.id.radioMale);
        submitButton = (Button) getView().findViewById(R.id.submit);
        takePhotoButton = (Button) getView().findViewById(R.id.btnTakePhoto);
        choosePhotoButton = (Button) getView().findViewById(R.id.btnChoosePhoto);
        cancelPhotoButton = (Button) getView().findViewById(R.id.btnCancelPhoto);
        pictureOptionsContainer = (IMMLinearLayout) getView().findViewById(R.id.pictureOptionsContainer);
        pictureOptionsRoot = (ViewGroup) getView().findViewById(R.id.pictureOptionsContainerRoot);
        pictureOptionsBackground = getView().findViewById(R.id.pictureOptionsContainerBackground);
        userPlaceholderButton = (Button) getView().findViewById(R.id.btnUserPlaceholder);
        userPlaceholder = (ImageView) getView().findViewById(R.id.userPlaceholder);
        seePasswordButton = (ImageView) getView().findViewById(R.id.seePasswordButton);

        seePasswordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The password shows only while a finger is held: DOWN makes it visible and UP
                // masks it again; with an empty field nothing changes and false is returned, so
                // the touch is not consumed.
                boolean ret = false;
                if (passwordField.length() != 0)
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            // Changing the input type can move the cursor, so it is put back at
                            // the end of the text.
                            passwordField.setSelection(passwordField.length());
                            ret = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordField.setSelection(passwordField.length());
                            ret = true;
                            break;
                        default:
                            break;
                    }
                return ret;
            }
        });

        // Keep the picture options panel pushed down by its own height until it is shown
        pictureOptionsContainer.addPendingAction(new PendingAction() {
            @Override
            public void perform() {
                ViewHelper.setTranslationY(pictureOptionsContainer, pictureOptionsContainer.getHeight());
            }
        });
        // The background starts transparent so the show animation can fade it in from 0 to 1.
        ViewHelper.setAlpha(pictureOptionsBackground, 0);
        // Does nothing on a fresh start because mediaPath is still null; the call after restoring
        // shows a saved photo again.
        updatePlaceholderImage();
        if (savedInstanceState != null) {
            // Each key is checked on its own, so a bundle without it leaves the field at its
            // default.
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }

            if (savedInstanceState.containsKey("media_path")) {
                mediaPath = savedInstanceState.getString("media_path");
                updatePlaceholderImage();
            }
        }
        if (getActivity() != null) {
            femaleRadio.setTypeface(FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Medium.ttf"));
            maleRadio.setTypeface(FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Medium.ttf"));
        }

        userPlaceholderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showPictureOptions();
            }
        });

        pictureOptionsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hidePictureOptions();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no radio checked the id is -1 and findViewById returns null, so an empty
                // gender goes to the validator.
                final RadioButton selectedButton = (RadioButton) getView().findViewById(genderGroup.getCheckedRadioButtonId());
                String gender;

                if (selectedButton != null) {
                    // The gender is the button's visible text in lower case, for example "Female"
                    // becomes "female".
                    gender = selectedButton.getText().toString().toLowerCase();
                } else {
                    gender = "";
                }
                final SignupResult validity = SignupValidation.validateSignup(usernameField.getText().toString(), passwordField.getText().toString(), emailField.getText().toString().replaceAll("\\s+$",""), gender);

                // A non-OK code shows that code's message and sends nothing on.
                if (validity.getCode() != ValidationCode.OK) {
                    if (getActivity() != null) {
                        showError(getActivity().getString(validity.getMessageId()));
                    }
                } else {
                    // The fields travel as a "signup" bundle inside the login bundle; imagePath is
                    // null if no photo was chosen.
                    final Bundle signupBundle = new Bundle();
                    signupBundle.putString("username", usernameField.getText().toString());
                    signupBundle.putString("password", passwordField.getText().toString());
                    signupBundle.putString("email", emailField.getText().toString().replaceAll("\\s+$",""));
                    signupBundle.putString("gender", gender);
                    signupBundle.putString("imagePath", mediaPath);
                    final Bundle loginBundle = new Bundle();
                    loginBundle.putBundle("signup", signupBundle);
                    final LoginWaitFragment loginWaitFragment = LoginWaitFragment.newInstance(loginBundle);
                    // LoginWaitFragment is added over this one in contentView, with fades for
                    // enter, exit and pop.
                    getNavigator().addFragment(SignupEmailFragment.this, loginWaitFragment, R.id.contentView, R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                takePhoto();
            }
        });

        choosePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                choosePhoto();
            }
        });

        cancelPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hidePictureOptions();
            }
        });
    }

    private void updatePlaceholderImage() {
        // The image is only replaced when a path exists, so the default placeholder stays
        // otherwise.
        if (mediaPath != null)
            userPlaceholder.setImageURI(Uri.parse(new File(mediaPath).toString()));
    }

    final void showPictureOptions() {
        pictureOptionsVisible = true;
        pictureOptionsRoot.setVisibility(View.VISIBLE);

        // Waits for the next layout after the root becomes visible so the views are measured
        // before animating; the listener removes itself so it runs once per show.
        pictureOptionsRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pictureOptionsRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AnimatorSet set = new AnimatorSet();
                // Both animations start from the current values, so a show begun mid-hide carries
                // on from where the panel is; for example alpha 0.4 rises to 1 while the panel
                // slides back to translationY 0.
                set.playTogether(ObjectAnimator.ofFloat(pictureOptionsBackground, "alpha",
                                ViewHelper.getAlpha(pictureOptionsBackground),
                                1),
                        ObjectAnimator.ofFloat(pictureOptionsContainer, "translationY",
                                ViewHelper.getTranslationY(pictureOptionsContainer),
                                0));
                set.setDuration(getResources().getInteger(R.integer.actionbar_show_hide_anim));
                set.start();

            }
        });
    }

    final void hidePictureOptions() {
        final AnimatorSet set = new AnimatorSet();

        // The panel slides down by the root's height and fades the background to 0, and the root
        // only becomes GONE once the animation ends.
        set.playTogether(ObjectAnimator.ofFloat(pictureOptionsBackground, "alpha",
                        ViewHelper.getAlpha(pictureOptionsBackground),
                        0),
                ObjectAnimator.ofFloat(pictureOptionsContainer, "translationY",
                        ViewHelper.getTranslationY(pictureOptionsContainer),
                        pictureOptionsRoot.getHeight()));
        set.addListener(new EmptyTransitionListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Cleared only at the end of the animation, so a back press during the hide starts
                // the hide again.
                pictureOptionsVisible = false;
                pictureOptionsRoot.setVisibility(View.GONE);
            }
        });
        set.setDuration(getResources().getInteger(R.integer.actionbar_show_hide_anim));
        set.start();
    }

    @Override
    public boolean handleBackPressed() {
        boolean handled;
        // While the panel is visible a back press only starts the hide and does not pass on to the
        // base class.
        if (pictureOptionsVisible) {
            hidePictureOptions();
            handled = false;
        } else {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            handled = super.handleBackPressed();
        }
        return handled;
    }

    @Override
    public String getFragmentName() {
        return SignupEmailFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(final boolean visible) {


    }

    @Override
    public void setupActionBar() {
        // Shows the action bar with its right buttons hidden and a left button that acts as back.
        getActivityHelper().getActionBarView().show(true, null);
        getActivityHelper().getActionBarView().setRightButtonsVisible(false, null);
        final ActionBarButton bt = new ActionBarButton(this);
        getActivityHelper().getActionBarView().setLeftButtons(bt, true);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onHidden() {
        // The host or its action bar may already be gone when the action bar is cleared.
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            getActivityHelper().getActionBarView().setLeftButtons(null, true);
        }
    }

    final void showError(String error) {
        ToastMessage.makeToast(getActivity(), error).show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The panel root is hidden at once, without the slide, whenever any result arrives.
        pictureOptionsRoot.setVisibility(View.GONE);
        if (getActivity() != null) {
            // Only successful results for the two chooser codes are passed on; anything else is
            // ignored.
            if (resultCode == Activity.RESULT_OK && (requestCode == 291 || requestCode == 294)) {
                // After the activity is recreated the chooser field is null, so it is rebuilt from
                // the restored chooserType and mediaPath.
                if (mediaChooser == null) {
                    createMediaChooser();
                }
                mediaChooser.handleResult(requestCode, data);
            }
        }
    }

    private void createMediaChooser() {
        mediaChooser = new MediaChooser(this, chooserType, "temp", true);
        mediaChooser.setListener(this);
        mediaChooser.setMediaPath(mediaPath);
    }

    @Override
    public void onMediaPathChanged(final String newMediaPath) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands this fragment to the navigator under the nested email-signup id each time it
        // pauses.
        getNavigator().putFragment(Integer.valueOf(R.id.nestedfragment_email_signup), this);
    }

    final void takePhoto() {
        // choose() returns the path stored in mediaPath; if it throws, only the stack trace is
        // printed and the earlier path is kept.
        chooserType = 294;
        mediaChooser = new MediaChooser(this, chooserType, "temp", true);
        mediaChooser.setListener(this);
        try {
            mediaPath = mediaChooser.choose();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    final void choosePhoto() {
        // Same steps as takePhoto, but with the 291 code that onActivityResult also accepts.
        chooserType = 291;
        mediaChooser = new MediaChooser(this, chooserType, "temp", true);
        mediaChooser.setListener(this);
        try {
            mediaPath = mediaChooser.choose();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoReady(final ChosenMedia photoData) {
        if (getActivity() != null) {
            // The image view is updated on the UI thread; a null photoData keeps the previous path
            // and image.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (photoData != null) {
                        mediaPath = photoData.getFilePath();
                        userPlaceholder.setImageURI(Uri.parse(new File(mediaPath).toString()));
                    }
                }
            });
        }
    }
}
