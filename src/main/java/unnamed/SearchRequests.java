/*
 * search builds a SearchByPostRequest from the value and typed callback, then passes the requester
 * to its setData.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.models.SearchData;

public class SearchRequests {

	public static void search(final Context applicationContext,
			String value, SimpleCallback<SearchData> callback, Object requester) {
		new SearchByPostRequest(value, callback).setData(requester);		
	}


}
