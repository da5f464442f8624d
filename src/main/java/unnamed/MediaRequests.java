/*
 * Static helpers for image uploads and searches. Each builds one request object from its arguments
 * and passes the requester to its setData, so results arrive only through the callback.
 */
package unnamed;

import com.lorvira.core.models.CropArea;
import com.lorvira.core.models.ImageDimensions;
import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.orm.entities.Category;

import java.util.List;

public class MediaRequests {

	public static void uploadCroppedImage(byte[] image, int categoryId, List<CropArea> searchAreas,
										  Category category, String link, ImageDimensions imageDimensions, 
										  String byteArrayTag, SimpleCallback listener, Object requester, 
										  int minImageArrayLength) {
		// The constructor's argument order differs from this method's: the listener comes first,
		// and the image follows categoryId.
		new ImageSearchRequest(listener, categoryId, image, searchAreas, category, link, imageDimensions, 
				byteArrayTag, minImageArrayLength).setData(requester) ;
	}
	
	public static void search(int addHintsCount, int currentBrand, int currentLocation, SearchCriteria criteria, int simSearchResId, 
							  String link, SimpleCallback searchSimilarResponseListener, Object requester){
		// The refine request takes currentBrand and currentLocation before addHintsCount, the
		// reverse of this method's parameter order, so swapping them here would send the brand as
		// the hint count.
		new ImageSearchRefineRequest(searchSimilarResponseListener,
				currentBrand, currentLocation, addHintsCount, criteria, simSearchResId, link).setData(requester);
	}
	
	public static void uploadImage(int categoryId, byte[] imageData, SimpleCallback uploadSearchImageCallback, 
								   Object name){
		new UploadSearchImageRequest(categoryId, imageData,
				uploadSearchImageCallback).setData(name);
	}

	public static void fetchById(int categoryId, SimpleCallback listener, Object requester){
		// Only categoryId and the listener reach the request.
		new CreatePostRequest(categoryId, listener).setData(requester);
	}
}
