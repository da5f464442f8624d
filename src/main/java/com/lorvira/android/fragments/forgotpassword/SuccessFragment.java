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
import unnamed.ActionBarButtonsHandler;

public class SuccessFragment extends BaseAsapFragment implements ActionBarButtonsHandler{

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

    @Override
    public void handleBackPressed(boolean superOnBackPressed) {
    }

    @Override
    public void handleKeyDown(int keyCode) {
    }

    @Override
    public void showActionBarButtons() {
        getActionBarHost().getActionBarView().setLogoVisible(true, null);
        // While this screen shows, the action bar holds only the logo and the back button.
        getActionBarHost().getActionBarView().setRightButtonsVisible(false, null);
        ActionBarButton backButton=new ActionBarButton(this);
        getActionBarHost().getActionBarView().setLeftButtons(backButton, true);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back here does not return to the code screen. It opens login, the same as the OK
                // button.
                openLoginFragment();
            }
        });
    }

    @Override
    public void hideActionBarButtons() {
        // This removes the back button set in showActionBarButtons.
        getActionBarHost().getActionBarView().setLeftButtons(null, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // definir el boton
        okButton= (Button) getView().findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openLoginFragment();

            }
        });

    }
    /**
     * The login fragment fills R.id.contentView in place of this flow.
     */
    final void openLoginFragment() {
        getNavigator().replaceContent(R.id.contentView,
                LoginFragment.class);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
