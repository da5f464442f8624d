/*
 * Runs a paged search: processData posts the search criteria as one JSON multipart field to a URL
 * built from the page number and page size. handleResponse parses the SearchData reply on a
 * background thread and saves it as a Search row, then reports it and runs the base class's post
 * task on the main thread. Only the success path is handled here; errors are left to ApiRequest.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Search;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.http.entity.ContentType;

import java.sql.SQLException;

public class SearchRequest extends ApiRequest{
	SimpleCallback<Object> callback;

	/**
	 * Formatted into the request URL, e.g. page 2 and pageSize 20 fill the two slots of the
	 * service_post_search pattern.
	 */
	private int page, pageSize;

	private byte[] payload;

	private SearchCriteria searchCriteria;
	

	public SearchRequest(SimpleCallback<Object> callback,int page, int pageSize, byte[] payload, SearchCriteria searchCriteria) {
		this.callback=callback;
		this.page = page;
		this.pageSize = pageSize;
		this.payload = payload;
		this.searchCriteria = searchCriteria;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.SEARCH_RESULTS;
	}

	@Override
	protected void processData(Object tag)  {
		String url = Asap54.getAppContext().getResources().getString(StringIds.service_post_search, page, pageSize);

        String scString = null;
        try {
            ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
            // NON_EMPTY drops null and empty fields from the criteria JSON, so unset filters are
            // not sent.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
            if (this.searchCriteria.getGender()!=null) {
                // Lowercases the gender on the caller's SearchCriteria object itself, e.g.
                // "Female" becomes "female", before serialization.
                this.searchCriteria.setGender(this.searchCriteria.getGender().toLowerCase());
            }
            scString = mapper.writeValueAsString(this.searchCriteria);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ErrorAwareMultipartRequest request = RequestManager.createMultipartRequest(Request.Method.POST, url, this, this);
        // The whole criteria object travels as a single multipart part named searchCriteria.
        request.addBodyParam("searchCriteria", scString, ContentType.MULTIPART_FORM_DATA);

		request.setRetryPolicy(new ApiRetryPolicy());
		request.setPriority(com.android.volley.Request.Priority.IMMEDIATE);
		RequestManager.enqueue(request, tag);
	}

	@Override
	protected void handleResponse(final NetworkResponse response, final Runnable postTask) {
		new AsyncTask<Void, Void, Void>() {
			private BaseResponse<SearchData> result;

			@Override
			protected Void doInBackground(Void... params) {
				// Parsing and the database write run off the main thread; the result field carries
				// the parsed reply to onPostExecute.
				result = ResponseParser.parseResponse(response, SearchData.class);

				Search s = new Search();
				s.setSearchData(result.getData());

				try {
					DaoFactory.getInstance().getSearchDAO().createOrUpdate(s);
				} catch (SQLException e) {
					// A failed save is only printed; the callback still gets the results.
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);

				if (callback != null) {
					callback.onSuccess(result.getData(), getApiType(), false);
				}

				// Runs after the callback, on the main thread.
				postTask.run();
			}
		}.execute();
	}

	@Override
	protected SimpleCallback getListener() {
		return callback;
	}


	@Override
	protected String getLogTag() {
		return SearchRequest.class.getName();
	}
}
