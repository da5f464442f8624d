/*
 * Background step for CategoriesRequest. It parses the "men" and "women" sections of one response
 * as Category objects and saves both under the request's category name. Then, on the main thread,
 * it reports success with no data and runs the runnable.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.Category;

class CategoriesResponseTask extends AsyncTask<Void, Void, Void> {

	final CategoriesRequest outer;
	final NetworkResponse response;
	final Runnable runnable;
	private BaseResponse<Category> menResponse;
	private BaseResponse<Category> womenResponse;

	CategoriesResponseTask(CategoriesRequest outer, NetworkResponse response, Runnable runnable) {
		this.outer = outer;
		this.response = response;
		this.runnable = runnable;
	}

	@Override protected Void doInBackground(Void... params) {
		menResponse = ResponseParser.parseResponseAt(response, "men", Category.class);
		womenResponse = ResponseParser.parseResponseAt(response, "women", Category.class);

		Category menCategory = menResponse.getData();
		Category womenCategory = womenResponse.getData();

        // The null fallback is repeated here so that saveCategories always gets a name.
        if (outer.category == null) {
            outer.category = "ImageSearch";
        }

		CategoryManager.saveCategories(menCategory, womenCategory, outer.category);

		// The background thread sleeps two seconds after saving, so the listener hears of success
		// at least that long after the response arrived.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Success is reported without checking the status of either parsed section.
		if (outer.listener != null) {
			outer.listener.onSuccess(null, outer.getApiType(), false);
		}

		runnable.run();
	}
}
