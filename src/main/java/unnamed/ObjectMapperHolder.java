/*
 * Lazily creates one ObjectMapper with PostDeserializer registered for Post. Every caller of
 * getSharedMapper gets that same instance.
 */
package unnamed;

import com.lorvira.core.orm.entities.Post;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class ObjectMapperHolder {

    private static ObjectMapperHolder instance = null;
    private ObjectMapper mapper;

    public static ObjectMapper getSharedMapper() {
        if(instance == null) {
            instance = new ObjectMapperHolder();
        }

        return instance.getMapper();
    }

    private ObjectMapperHolder() {
        super();
        this.mapper = new ObjectMapper();

        // With this module registered, every Post this mapper reads goes through PostDeserializer.
        SimpleModule module = new SimpleModule();
        module.addDeserializer(Post.class, new PostDeserializer());
        mapper.registerModule(module);
    }

    public ObjectMapper getMapper() {
        return mapper;
    }
}
