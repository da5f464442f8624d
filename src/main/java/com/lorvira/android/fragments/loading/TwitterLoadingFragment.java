package com.lorvira.android.fragments.loading;

import com.lorvira.android.R;
import com.lorvira.android.fragments.TwitterSignupFragment;
import com.lorvira.core.models.SigninTwitter;

import unnamed.TwitterLogin;

/**
 * Shown while the app comes back from Twitter's authorization: with the token pair Twitter gave,
 * it goes on to the e-mail step of the Twitter sign-up; without one (cancelled), it goes back.
 */
public class TwitterLoadingFragment extends GenericLoadingFragment {

    @Override
    public void loadData() {
        if (TwitterLogin.getTokenKey() == null) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }
        SigninTwitter signinTwitter = new SigninTwitter(TwitterLogin.getTokenKey(), TwitterLogin.getTokenSecret());
        getNavigator().addFragmentAnimated(this, TwitterSignupFragment.newInstance(signinTwitter), getBaseActivity().getContainerId(),
                R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out, false);
    }
}
