/*
 * Builds a Post from a JSON value by reading it as a tree and copying only its id field. Jackson
 * calls deserialize for Post through the module that ObjectMapperHolder registers.
 */
package unnamed;

import com.lorvira.core.orm.entities.Post;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class PostDeserializer extends JsonDeserializer{

    @Override
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {

        return deserializePost(jsonParser, deserializationContext);

    }

    public Post deserializePost(JsonParser p, DeserializationContext ctxt) throws IOException  {

        JsonNode node = p.readValueAsTree();

        ObjectMapperHolder.getSharedMapper();

        Post og = new Post();
        // Without an id field, node.get returns null and this line throws NullPointerException. A
        // non-numeric id becomes 0 through asInt.
        og.setId(node.get("id").asInt());
		return og;

    }
}
