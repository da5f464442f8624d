/*
 * Turns JSON response bodies of the form {"status": ..., "data": ...} into BaseResponse objects or
 * lists. The status is read as an int, a node under "data" is chosen, and each model is built by
 * calling the model class's public static load method through reflection. Parse failures are
 * printed and give null results rather than exceptions.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.lorvira.core.models.BaseResponse;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResponseParser {

    // Calls the static "load" method of the given class with the node followed by the extra arguments
    public static <T> T parseWithArgs(JsonNode dataNode, Class<T> clazz, Object... args) {
        T result = null;

        try {
            Method method = null;
            Object[] argsObserver = new Object[args.length + 1];
            // Parameter types are the runtime classes of the arguments, so load must declare
            // exactly those types; an Integer argument finds load(JsonNode, Integer) but not
            // load(JsonNode, int).
            Class[] classesObserver = new Class[args.length + 1];

            argsObserver[0] = dataNode;
            classesObserver[0] = JsonNode.class;

            for (int i = 1; i < argsObserver.length; i = i + 1) {
                argsObserver[i] = args[i - 1];
                // A null argument throws here and, caught below, makes the result null.
                classesObserver[i] = args[i - 1].getClass();
            }

            method = clazz.getMethod("load", classesObserver);

            result = (T) method.invoke(null, argsObserver);

        } catch (NoSuchMethodException nse) {
            nse.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (IllegalAccessException en) {
            en.printStackTrace();
        } catch (Exception e) {
            // Any failure, including an exception thrown inside load, is printed and null is
            // returned.
            e.printStackTrace();
        }

        return result;
    }

    public static <T> BaseResponse<List<T>> parseListResponse(NetworkResponse rawData, String key, Class<T> clazz, Object... args) {
        BaseResponse<List<T>> result = null;
        ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();

        try {

            // If the body cannot be read, result stays null and null is returned.
            JsonNode rootNode = mapper.readValue(rawData.data, JsonNode.class);

            JsonNode statusNode = rootNode.path("status");
            JsonNode dataNode = rootNode.path("data");

            JsonNode fetchNode = null;

            // Without a key the first field of the data node is used
            if (key == null) {
                Iterator<String> iterator = dataNode.fieldNames();

                // fetchNode stays null only when data has no fields, and then a response with only
                // the status is returned.
                if (iterator.hasNext())
                    fetchNode = dataNode.path(iterator.next());

            } else {
                fetchNode = dataNode.path(key);
            }

            result = new BaseResponse<>();

            // A missing or non-numeric status reads as 0.
            result.setStatus(statusNode.asInt());

            if (fetchNode == null)
                return result;

            List<T> list = new ArrayList<>();

            // A missing key gives a missing node, which iterates nothing, so data becomes an empty
            // list; for "data":{"users":[{},{}]} with key "users", two items are built.
            for (JsonNode nodeItem : fetchNode) {
                T item = parseWithArgs(nodeItem, clazz, args);

                // Items whose load failed are added as null, keeping positions aligned with the
                // JSON array.
                list.add(item);
            }

            result.setData(list);

        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static <T> BaseResponse<T> parseResponse(NetworkResponse rawData, Class<T> clazz) {
        return parseResponseAt(rawData, null, clazz);
    }

    public static <T> BaseResponse<T> parseResponseAt(NetworkResponse rawData, String key, Class<T> clazz) {
        BaseResponse<T> result = null;

        ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();

        try {

            JsonNode rootNode = mapper.readValue(rawData.data, JsonNode.class);

            JsonNode statusNode = rootNode.path("status");
            JsonNode dataNode = rootNode.path("data");

            result = new BaseResponse<>();

            result.setStatus(statusNode.asInt());

            JsonNode fetchNode = dataNode;

            if (key != null) {
                fetchNode = dataNode.path(key);

                // An unknown key falls back to the whole data node rather than failing.
                if (fetchNode == null || fetchNode.isMissingNode()) {
                    fetchNode = dataNode;
                }
            }

            // When the body has no data field, the response keeps its status but gets no data.
            if (fetchNode == null || fetchNode.getNodeType().equals(JsonNodeType.MISSING)) {
                return result;
            }

            T item = parseWithArgs(fetchNode, clazz);

            result.setData(item);

        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static <T> List<T> parseArray(JsonNode node, Class<T> clazz) {

        List<T> list = new ArrayList<>();

        for (JsonNode nodeItem : node) {
            T item = parseWithArgs(nodeItem, clazz);

            list.add(item);
        }

        return list;
    }

    public static int parseValue(final NetworkResponse rawData) {
        final ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
        try {
            JsonNode outerData = mapper.readValue(rawData.data, JsonNode.class);
            outerData = outerData.path("data");
            // path never returns null, so a missing data field is passed to getInt with 0 as the
            // default.
            if (outerData != null)
                return JsonHelper.getInt(outerData, "value", 0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
