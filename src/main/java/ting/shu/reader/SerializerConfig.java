/*
 * Supplies one shared filter that keeps a member unless its method has an Exclude annotation whose
 * value is true.
 */
package ting.shu.reader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SerializerConfig {
    public static final AnnotationFieldFilter INSTANCE = new AnnotationFieldFilter();

    public static class AnnotationFieldFilter implements FieldFilter {
        @Override
        public boolean isIncluded(Field field, Method method) {
            Exclude ex = method.getAnnotation(Exclude.class);
            // Exclude with value false counts as included.
            return ex == null || !ex.value();
        }
    }
}
