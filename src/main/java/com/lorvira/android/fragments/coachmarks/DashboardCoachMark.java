/*
 * Shows a coach-mark overlay with a header view above a grid of images. The image list comes from
 * Asap54.getCurrentPopularImages() and is handed to a CoachMarkImageAdapter once the activity
 * exists. The page-callback methods at the end are empty.
 */
package com.lorvira.android.fragments.coachmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.Asap54;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoachMarkImageAdapter;

public class DashboardCoachMark extends BaseAsapFragment 
{	
	/**
	 * Kept across view recreation: once set, later onActivityCreated calls reuse it rather than
	 * reading the popular images again.
	 */
	private List<String> imageList;
	private GridViewWithHeaderAndFooter gridView;
	private CoachMarkImageAdapter adapter;
	private int index = 0;

	@Override
	public String getFragmentName() 
	{
		return DashboardCoachMark.class.getName();
	}
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	    {
		 return inflater.inflate(R.layout.coach_mark_overlay_1, container, false);
	    }
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		gridView = (GridViewWithHeaderAndFooter)getView().findViewById(R.id.image_grid);
		
		// If getCurrentPopularImages() returns null, the list stays empty, so the grid shows only
		// the header.
		if (imageList == null)
		{
			imageList = new ArrayList<String>();
			if (Asap54.getCurrentPopularImages() != null)
				imageList = Asap54.getCurrentPopularImages().getImageList();
		}

		adapter = new CoachMarkImageAdapter(this, imageList);
		
		View headerView = LayoutInflater.from(getBaseActivity().getBaseContext())
				.inflate(R.layout.coach_mark_overlay_1_header, (ViewGroup)getView(), false);
		// The header is added before setAdapter, which this grid type requires.
		gridView.addHeaderView(headerView);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	 

	 @Override
	public void onVisibilityChanged(boolean isVisible) {
		}
	public void onPageSelected(int position) {
		}

		public void onPageReset() {
		}
}
