/*
 * Row click handler that passes its fixed row position to the adapter's product selection
 * listener.
 */
package unnamed;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	final int position;

	PositionClickListener(SearchResultAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.clickListener.onProductSelected(position);
	}
}
