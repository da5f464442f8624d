package unnamed;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Parse target for replies whose data carries nothing the app reads; only the status counts.
 */
public class EmptyResponse {

	public static EmptyResponse load(JsonNode node) {
		return new EmptyResponse();
	}

}
