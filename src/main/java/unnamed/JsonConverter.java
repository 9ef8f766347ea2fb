/*
 * A thin Gson wrapper; one Gson instance per converter is reused for every call.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from objects, through Gson.
 */
public class JsonConverter {

    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * This overload takes a Type, such as a TypeToken's type, for generic targets that a Class
     * cannot express.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
