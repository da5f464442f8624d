/*
 * Screen whose two exits, the OK button and the action bar back button, both lead to login. Each
 * calls openLoginFragment, which makes a new LoginFragment the root of R.id.contentView.
 * setupActionBar hides the right-side buttons and installs the back button, and onHidden removes
 * it again.
 */
package com.lorvira.android.fragments.forgotpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.LoginFragment;

import unnamed.ActionBarButton;
import unnamed.ActionBarConfigurer;

public class SuccessFragment extends BaseAsapFragment implements ActionBarConfigurer {

    private Button okButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_success, container, false);
    }
    @Override
    public String getFragmentName() {
        return SuccessFragment.class.getSimpleName();
    }

    public void handleBackPressed(boolean superOnBackPressed) {
    }

    public void handleKeyDown(int keyCode) {
    }

    @Override
    public void setupActionBar() {
        getActivityHelper().getActionBarView().setLogo(R.drawable.logotipo_header);
        // Hides the right-side buttons so the left back button is the only action bar control
        // here.
        getActivityHelper().getActionBarView().setRightButtonsVisible(false, null);
        ActionBarButton backButton=new ActionBarButton(this);
        getActivityHelper().getActionBarView().setLeftButtons(backButton, true);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back here does not return to the previous screen; it goes to login, just like
                // the OK button.
                openLoginFragment();
            }
        });
    }

    @Override
    public void onHidden() {
        // This removes the back button set in setupActionBar.
        getActivityHelper().getActionBarView().setLeftButtons(null, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // definir el boton
        okButton= (Button) getView().findViewById(R.id.btn_ok);
        // The button is looked up from getView(), which is available here because onCreateView has
        // already inflated the layout.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openLoginFragment();

            }
        });

    }
    /**
     * Shared by both buttons; each call creates a fresh LoginFragment and sets it as the root in
     * R.id.contentView rather than adding it on top of this fragment.
     */
    final void openLoginFragment() {
        getNavigator().setRootFragment(this, new LoginFragment(),
                R.id.contentView);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
