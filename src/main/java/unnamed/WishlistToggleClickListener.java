/*
 * Forwards each click on the view to the adapter's wishlistListener, passing the one SearchResult
 * this listener was built with.
 */
package unnamed;

import android.view.View;

import com.lorvira.core.models.SearchResult;

class WishlistToggleClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	final SearchResult result;

	WishlistToggleClickListener(SearchResultAdapter adapter, SearchResult result) {
		this.adapter = adapter;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		// The adapter's wishlistListener is read on each click rather than stored at construction,
		// so replacing it on the adapter changes where existing listeners forward.
		adapter.wishlistListener.onSearchResult(result);
	}
}
