/*
 * Fills a concurrent table from Java types to converters at construction, covering Date, primitive
 * and boxed arrays, and the JSON container types; the JSON serializers are built with the registry
 * itself.
 */
package ting.shu.reader;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Registry of converters keyed by target type.
 */
public class SerializerRegistry {
    /**
     * ConcurrentHashMap permits reads and puts from several threads, and it is sized at 100, above
     * the 21 entries the constructor adds.
     */
    public final ConcurrentHashMap<Type, Converter<?>> serializers = new ConcurrentHashMap<>(100);
    public Converter<JsonObject> jsonObjectSerializer;
    public Converter<JsonObject> jsonArraySerializer;

    public SerializerRegistry() {
        // DateAdapter
        serializers.put(Date.class, DateAdapter.dateConverter);
        // Array types
        serializers.put(int[].class, ArraySerializer.intArraySerializer);
        serializers.put(Integer[].class, ArraySerializer.integerArraySerializer);
        // Short arrays reuse the int-array converter instances, so short and int arrays go through
        // the same converter.
        serializers.put(short[].class, ArraySerializer.intArraySerializer);
        serializers.put(Short[].class, ArraySerializer.integerArraySerializer);
        serializers.put(long[].class, ArraySerializer.longArraySerializer);
        serializers.put(Long[].class, ArraySerializer.longObjectArraySerializer);
        serializers.put(byte[].class, ArraySerializer.byteArraySerializer);
        serializers.put(Byte[].class, ArraySerializer.byteObjectArraySerializer);
        serializers.put(char[].class, ArraySerializer.charArraySerializer);
        serializers.put(Character[].class, ArraySerializer.characterArraySerializer);
        serializers.put(float[].class, ArraySerializer.floatArraySerializer);
        serializers.put(Float[].class, ArraySerializer.floatObjectArraySerializer);
        serializers.put(double[].class, ArraySerializer.doubleArraySerializer);
        serializers.put(Double[].class, ArraySerializer.doubleObjectArraySerializer);
        serializers.put(boolean[].class, ArraySerializer.booleanArraySerializer);
        serializers.put(Boolean[].class, ArraySerializer.booleanObjectArraySerializer);

        // JSON objects
        jsonObjectSerializer = new JsonObjectSerializer<>(this);
        // Both JSON serializers receive this registry while the constructor is still running; the
        // Date and array entries are already in the map, but the JSON keys are not yet.
        jsonArraySerializer = new JsonArraySerializer(this);
        // The map keeps one converter per key, so a later put for any of these types replaces the
        // entry set here.
        serializers.put(JsonObject.class, jsonObjectSerializer);
        serializers.put(JsonArray.class, jsonObjectSerializer);
        serializers.put(JSONArray.class, jsonObjectSerializer);
        serializers.put(JSONObject.class, jsonObjectSerializer);
    }
}
