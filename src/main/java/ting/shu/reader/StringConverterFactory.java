/*
 * Turns a response body into a String for service methods whose declared return type is String.
 */
package ting.shu.reader;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Lets a service return a page as a String; ResponseBody and RequestBody are left to Retrofit. */
public class StringConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for any other type lets Retrofit ask the next converter factory.
        return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
    }
}
