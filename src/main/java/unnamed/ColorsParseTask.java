/*
 * Parses the colors reply in the background and stores it. The body is read as a JSON array, each
 * element becomes an AsapColor, and the whole list is saved through ColorRepository. Afterwards
 * only the runnable is run; no listener is told.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.AsapColor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ColorsParseTask extends AsyncTask<Void, Void, Void> {

	final ColorsRequest outer;
	final NetworkResponse response;
	final Runnable runnable;
	private BaseResponse<List<AsapColor>> colorsResponse = null;

	ColorsParseTask(ColorsRequest outer, NetworkResponse response, Runnable runnable) {
		this.outer = outer;
		this.response = response;
		this.runnable = runnable;
	}

	@Override protected Void doInBackground(Void... params) {

		ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
		try {
			// Iterating a JsonNode visits array elements, so a reply of five objects gives five
			// colors; for an object node the loop would visit its field values.
			JsonNode node = objectMapper.readValue(response.data, JsonNode.class);
			colorsResponse = new BaseResponse<>();
			// The status is set to 200 without reading it from the response. An IOException
			// anywhere in the block leaves nothing saved, even for elements already parsed.
			colorsResponse.setStatus(200);
			List<AsapColor> colorList = new ArrayList<>();
			for (JsonNode node1 : node) {
				AsapColor color = ResponseParser.parseWithArgs(node1, AsapColor.class);
				colorList.add(color);
			}

			colorsResponse.setData(colorList);
			ColorRepository.saveColors(colorList);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		runnable.run();
	}
}
