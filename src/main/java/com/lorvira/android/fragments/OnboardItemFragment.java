/*
 * Shows one piece of onboarding text. The layout is inflated in onCreateView, and once the
 * activity exists the text field is copied into the onboardText view. The remaining overrides have
 * empty bodies, and getFragmentName returns null.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.zalrevo.commons.ui.components.ImmTextView;

import unnamed.OnRefreshListener;

public class OnboardItemFragment extends BaseAsapFragment implements OnRefreshListener {
	private String text;
	private ImmTextView textView;

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.onboard_item_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		textView = (ImmTextView) getView().findViewById(R.id.onboardText);
		// The text is set only once, here, so later changes to the text field don't reach the
		// view.
		textView.setText(text);
	}

	public void setToolbarHidden(boolean hidden) {

	}

	@Override
	public void onHidden() {
		
	}

	public void onProgress(int progress) {

	}

	public void onViewDestroyed() {

	}
}
