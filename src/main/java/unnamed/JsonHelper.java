/*
 * Reads typed values from Jackson JsonNode objects with fallbacks, and parses JSON text with the
 * shared ObjectMapper. The scalar getters return the default only when the key is missing. A key
 * that is present, even holding JSON null, is converted with Jackson's asInt, asDouble, asBoolean
 * or asText. The list getters return null for a missing or non-array key, and both parse methods
 * return null when reading fails.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class JsonHelper {
	
	
	public static int getInt(final JsonNode next, final  String key,
			 int defaultValue ) {
		// asInt yields 0 for non-numeric text: "abc" gives 0, not defaultValue.
		return (next.get(key) != null) ? next.get(key).asInt() 
				: defaultValue;
	}

	public static float getFloat(final JsonNode next, final  String key,
		 float defaultValue ) {
		// The value is read as a double and then narrowed, so any precision beyond float is lost.
		return (next.get(key) != null) ? (float)next.get(key).asDouble() 
				: defaultValue;
	}

	public static boolean getBoolean(final JsonNode next, final String key,
		 boolean defaultValue) {
		return (next.get(key) != null) ? next.get(key).asBoolean() :
				defaultValue;
	}

	public static String getString(final JsonNode next, final String key,
		 String defaultValue) {
		JsonNode node = next.get(key);
		if (node == null) {
			return defaultValue;
		}
		// A JSON null node gives the text "null" here, so {"k":null} returns null rather than
		// defaultValue.
		String val = node.asText();
		// A literal "null" text counts as no value
		return (val != null && val.equals("null")) ? null : val;
		}

	public static <T> List<T> getObjectList(final JsonNode next2, final String key,
            Class<T> clazz) {
	    // Returns null, not an empty list, when the key is missing or not an array. An empty array
	    // gives an empty list.
	    List<T> ret = null;
	    JsonNode n = next2.get(key);
	    if(n != null && n.isArray()) {
	        ArrayNode array = (ArrayNode)n;
	        ret = new ArrayList<T>();
	        for(int i = 0; i < array.size(); i++) {
	            ret.add((T)array.get(i));
	        }
    	}
        return ret;
	}

	public static Date getDate(final JsonNode next2, final String key,
		Date defaultValue ) {
		JsonNode node = next2.get(key);
		 Date result = null;
		 String nodeValue = null;
		 if(node != null){
             // The text must match the pattern exactly, milliseconds included; a value without
             // milliseconds fails to parse.
             nodeValue = node.asText();
		      // 'Z' is matched as a literal, so the formatter is set to read the time in UTC.
		      // The formatter is created per call because SimpleDateFormat is not
		      // thread-safe.
		      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		      format.setTimeZone(TimeZone.getTimeZone("UTC"));

		     try {
		    	result = format.parse(nodeValue);
				return result;
			} catch (ParseException e) {
				e.printStackTrace();
			}	      
			// A present but unparseable value returns null. defaultValue is used only when the key
			// is missing.
			return null;
		 }
		return defaultValue;
	}
	
	
	public static List<String> getStringList(final JsonNode next2, final String key) {
		List<String> ret = null;
	    JsonNode n = next2.get(key);
	    if(n != null && n.isArray()) {
	        ArrayNode array = (ArrayNode)n;
	        ret = new ArrayList<String>();
	        for(int i = 0; i < array.size(); i++) {
	            // asText turns numbers into their text form and nested objects or arrays into
	            // empty strings.
	            ret.add(array.get(i).asText());
	        }
    	}
        return ret;		
	}

	public static JsonNode parse(String string) {
				ObjectMapper catsMapper = ObjectMapperHolder.getSharedMapper();
				JsonNode rootNode = null;

		try {

			rootNode = catsMapper.readTree(string);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rootNode;
	}

	public static String parseText(String string) {
		ObjectMapper catsMapper = ObjectMapperHolder.getSharedMapper();

        // This configures the factory of the shared mapper, so the setting stays in force for
        // every later use of it, not just this call.
        catsMapper.getFactory().configure(
        		JsonGenerator.Feature.QUOTE_FIELD_NAMES, true);
        String ret = null;
        try {
            
        	JsonNode rootNode = catsMapper.readTree(string);
            // A scalar root gives its text, so the input "\"abc\"" returns abc. An object or array
            // root gives an empty string.
            ret = rootNode.asText();
        } catch (IOException e) {
            e.printStackTrace();
        }
		return ret;
	}
}
