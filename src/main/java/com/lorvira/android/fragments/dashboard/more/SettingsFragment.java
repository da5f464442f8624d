/*
 * Edits the signed-in profile. The fields are filled from a Profile held in this fragment, and
 * Save sends them, with the rest of that profile, through ProfileMutations.createProfile. Gender
 * and birth date are kept in their own fields because their pickers change them apart from the
 * views; the text fields are read straight from the views when saving. A picked gallery image is
 * resolved to a file path and uploaded at once, and after a successful upload the profile is
 * fetched from the server. A successful save and a successful fetch both end in reloadProfile,
 * which reads the stored profile and refills every field.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.pickers.country.date.DatePickerFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.Profile;

import java.sql.SQLException;

import unnamed.AccountRequests;
import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.CountryInfo;
import unnamed.CountrySelectListener;
import unnamed.ApiErrorMapper;
import unnamed.ImageRequestBuilder;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.ProfileMutations;
import unnamed.ProfileStore;
import unnamed.SaveActionBar;
import unnamed.SimpleCallback;
import unnamed.StringCallback;
import unnamed.ToastMessage;
import unnamed.TransformationFactory;
import unnamed.UserImageUploadRequest;

/**
 * Profile settings: picture, name, username, e-mail, website, about, gender and birth date, saved
 * together through the profile edit request; the picture is uploaded as soon as it is picked, and
 * the password is changed on its own screen.
 */
public class SettingsFragment extends BaseAsapFragment {

    /**
     * Request code of the gallery pick for a new profile picture.
     */
    private static final int PICK_PICTURE = 301;

    private ScrollView scrollView;
    private ImageView pictureImage;
    private EditText nameEdit;
    private EditText usernameEdit;
    private EditText emailEdit;
    private EditText websiteEdit;
    private EditText aboutEdit;
    private TextView genderText;
    private TextView birthDateText;
    private LinearLayout changePasswordLayout;

    /**
     * Switches the scroll view between please-wait and normal around the save and upload requests.
     */
    ListStateController listStateController;
    /**
     * Seeded only while null, so a rebuilt view keeps this instance's profile, gender and birth
     * date.
     */
    Profile profile;
    /**
     * The gender and birth date as chosen here, and the values sent on save. birthDate keeps the
     * full string from the picker or the profile, while only its first 10 characters are shown.
     */
    String gender;
    String birthDate;

    @Override
    public String getScreenTag() {
        return SettingsFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
        pictureImage = (ImageView) getView().findViewById(R.id.img);
        nameEdit = (EditText) getView().findViewById(R.id.txtName);
        usernameEdit = (EditText) getView().findViewById(R.id.txtUsername);
        emailEdit = (EditText) getView().findViewById(R.id.txtEmail);
        websiteEdit = (EditText) getView().findViewById(R.id.txtWebsite);
        aboutEdit = (EditText) getView().findViewById(R.id.txtAbout);
        genderText = (TextView) getView().findViewById(R.id.txtGender);
        birthDateText = (TextView) getView().findViewById(R.id.txtBirthDate);
        changePasswordLayout = (LinearLayout) getView().findViewById(R.id.btChangePassword);

        listStateController = ListStateController.create(this, scrollView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        if (profile == null) {
            profile = Asap54.getCurrentProfile();
            gender = profile.getGender();
            birthDate = profile.getBirthDate();
        }
        showProfile();

        pictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery; the picked image comes back in onActivityResult under
                // PICK_PICTURE.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, PICK_PICTURE);
            }
        });

        genderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGenderPicker();
            }
        });

        birthDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment picker = new DatePickerFragment();
                // The picker starts at the current birth date, and its reply replaces the full
                // value.
                picker.setSelectedDate(birthDate);
                picker.setListener(new StringCallback() {
                    @Override
                    public void onSelected(String selected) {
                        birthDate = selected;
                        // The reply must be at least 10 characters long, because substring is
                        // taken here without the length check that showProfile makes.
                        birthDateText.setText(selected.substring(0, 10));
                    }
                });
                picker.show(getActivity().getFragmentManager(), DatePickerFragment.class.getName());
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ChangePasswordFragment in the activity's container with slide animations
                // for entering and going back.
                getNavigator().addFragment(SettingsFragment.this, new ChangePasswordFragment(),
                        getBaseActivity().getContainerId(),
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        });
    }

    /**
     * Fills the fields from the profile held by this screen, with the gender and birth date chosen
     * here.
     */
    final void showProfile() {
        // The picture is loaded by its stored name through the rotate-crop transform, with the
        // placeholder shown until it arrives.
        ImageRequestBuilder.with(getActivity())
                .setName(profile.getPicture())
                .transform(TransformationFactory.getInstance().createRotateCrop())
                .placeholder(R.drawable.user_placeholder)
                .into(pictureImage);
        nameEdit.setText(profile.getName());
        usernameEdit.setText(profile.getUsername());
        emailEdit.setText(profile.getEmail());
        websiteEdit.setText(profile.getWebsite());
        aboutEdit.setText(profile.getAbout());
        genderText.setText(gender);
        // Only the first 10 characters of the birth date are shown; a null or shorter value is
        // shown as it is.
        birthDateText.setText(birthDate != null && birthDate.length() >= 10 ? birthDate.substring(0, 10) : birthDate);
    }

    /**
     * GenderFragment reports a label, or "" when closed; it is removed either way.
     */
    final void openGenderPicker() {
        // The picker is added as a child fragment in genderContainer and is removed through its
        // own listener. It reuses the country listener, whose country callback does nothing here.
        final GenderFragment picker = new GenderFragment();
        picker.setListener(new CountrySelectListener() {
            @Override
            public void onCountrySelected(CountryInfo country) {
            }

            @Override
            public void onCodeSelected(String code) {
                // An empty code keeps the previous gender; the picker is removed in both cases.
                if (code.length() > 0) {
                    gender = code;
                    genderText.setText(code);
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(picker);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.commit();
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.genderContainer, picker);
        transaction.commit();
    }

    /**
     * The left side gets a back tab and the right side a Save button that starts saveProfile;
     * nothing is set while detached.
     */
    public void setupActionBar() {
        if (getActivity() == null) {
            return;
        }
        getActivityHelper().getActionBarView().setTitle(getString(R.string.profile_settings_title));

        ActionBarTab backTab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
        backTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        SaveActionBar saveBar = new SaveActionBar(this);
        saveBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        getActivityHelper().getActionBarView().setRightButtons(saveBar, true);
    }

    /**
     * Sends the edited fields with the rest of the profile as stored; location, sharing and
     * e-mail choices are edited in account settings. The request refreshes the stored profile
     * before it reports success.
     */
    final void saveProfile() {
        listStateController.setState(LoadingState.PLEASEWAIT);
        // Argument order matters. Social location and its code are passed twice, once after the
        // e-mail and once after the website, both taken from the held profile. The sharing and
        // promotional e-mail flags also come from the profile unchanged.
        ProfileMutations.createProfile(nameEdit.getText().toString(), usernameEdit.getText().toString(),
                emailEdit.getText().toString(), profile.getSocialLocation(), profile.getSocialLocationCode(),
                gender, aboutEdit.getText().toString(), profile.isShareAsaps(),
                profile.isReceivePromotionalEmails(), websiteEdit.getText().toString(), profile.getSocialLocation(),
                profile.getSocialLocationCode(), birthDate,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(Object response, ApiEndpoint caller, boolean fromCache) {
                        listStateController.setState(LoadingState.NORMAL);
                        // After success the fields are refilled from the store rather than kept as
                        // typed, so the screen shows what was stored.
                        reloadProfile();
                    }

                    @Override
                    public boolean onFailCode(ApiEndpoint caller, int statusCode) {
                        listStateController.setState(LoadingState.NORMAL);
                        // Status codes are mapped to error types, so both failure paths share
                        // showError's messages.
                        showError(ApiErrorMapper.fromStatusCode(statusCode));
                        return true;
                    }

                    @Override
                    public boolean onError(ApiEndpoint caller, ApiErrorType errorType) {
                        listStateController.setState(LoadingState.NORMAL);
                        showError(errorType);
                        return true;
                    }
                }, getScreenTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a data Uri is handled; a cancel or another request
        // code goes only to the base call.
        if (requestCode == PICK_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            uploadPicture(getImagePath(data.getData()));
        }
    }

    /**
     * A file Uri gives its path; a media Uri is looked up for the file it stands for.
     */
    private String getImagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A media Uri with no row, or a null cursor, gives null, and onActivityResult passes that
        // on to uploadPicture as it is.
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    /**
     * After the upload the profile is fetched again, so the new picture is shown here and in the
     * drawer.
     */
    final void uploadPicture(String imagePath) {
        listStateController.setState(LoadingState.PLEASEWAIT);
        // The loading state stays on across both requests. It is cleared only when the profile
        // fetch ends or when the upload itself fails.
        new UserImageUploadRequest(getActivity(), imagePath, new SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object response, ApiEndpoint caller, boolean fromCache) {
                // A failed fetch only clears the loading state, with no message, and the fields
                // keep the old profile.
                AccountRequests.fetchProfile(getActivity(), new SimpleCallback() {
                    @Override
                    public void onSuccess(Object result, ApiEndpoint caller, boolean fromCache) {
                        listStateController.setState(LoadingState.NORMAL);
                        reloadProfile();
                    }

                    @Override
                    public boolean onFailCode(ApiEndpoint caller, int statusCode) {
                        listStateController.setState(LoadingState.NORMAL);
                        return true;
                    }

                    @Override
                    public boolean onError(ApiEndpoint caller, ApiErrorType errorType) {
                        listStateController.setState(LoadingState.NORMAL);
                        return true;
                    }
                }, false, getScreenTag());
            }

            @Override
            public boolean onFailCode(ApiEndpoint caller, int statusCode) {
                listStateController.setState(LoadingState.NORMAL);
                showError(ApiErrorMapper.fromStatusCode(statusCode));
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint caller, ApiErrorType errorType) {
                listStateController.setState(LoadingState.NORMAL);
                showError(errorType);
                return true;
            }
        }).dispatch(getScreenTag());
    }

    /**
     * Reads the stored profile again and shows it; on an SQLException the fields stay as they are.
     */
    final void reloadProfile() {
        // A detached call changes nothing, not even the held profile.
        if (getActivity() == null) {
            return;
        }
        try {
            profile = ProfileStore.loadProfile();
            gender = profile.getGender();
            birthDate = profile.getBirthDate();
            showProfile();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void showError(ApiErrorType errorType) {
        // errorType must not be null, since a switch on an enum throws NullPointerException for
        // null. Only two types get their own message; any other type, BAD_REQUEST included, shows
        // the generic error.
        switch (errorType) {
            case NO_CONNECTION:
                ToastMessage.makeToast(getActivity(), getString(R.string.error_no_connection)).show();
                break;
            case USERNAME_OR_EMAIL_ALREADY_REGISTERED:
                ToastMessage.makeToast(getActivity(), getString(R.string.profile_settings_taken)).show();
                break;
            default:
                ToastMessage.makeToast(getActivity(), getString(R.string.error_unknown)).show();
                break;
        }
    }
}
