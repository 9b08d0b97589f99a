/*
 * Defines a typed conversion from F to T, and a factory base that supplies request-body,
 * response-body and string converters for a declared type, with reflection helpers for reading
 * generic type arguments.
 */
package http;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface Converter<F, T> {
    abstract class ConverterFactory {

        /**
         * Returns the type argument at index, unwrapping a wildcard to its first upper bound: for
         * List<? extends Foo> with index 0 the result is Foo, and for Map<String, Bar> with index
         * 1 it is Bar.
         */
        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type[] types = type.getActualTypeArguments();
            if (index < 0 || index >= types.length) {
                throw new IllegalArgumentException(
                        "Index " + index + " not in range [0," + types.length + ") for " + type);
            }
            Type paramType = types[index];
            if (paramType instanceof WildcardType) {
                return ((WildcardType) paramType).getUpperBounds()[0];
            }
            return paramType;
        }

        public static Class<?> getRawType(Type type) {
            return TypeUtils.getRawType(type);
        }

        public abstract Converter<?, RequestBody> requestBodyConverter(
                Type type,
                Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations,
                RestClient retrofit);

        public abstract Converter<ResponseBody, ?> responseBodyConverter(
                Type type,
                Annotation[] annotations,
                RestClient retrofit);

        /**
         * Returns null unless a subclass overrides it.
         */
        public Converter<?, String> stringConverter(
                Type type,
                Annotation[] annotations,
                RestClient retrofit) {
            return null;
        }
    }
}
