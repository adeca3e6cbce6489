/*
 * Retrofit converter factory that accepts only String response types and reads the raw body as
 * text. For any other type it returns null, so Retrofit tries the next factory.
 */
package com.alsaria.http;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;

/**
 * 接口返回的内容原样作为String交给调用方
 */
public class StringConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory using the body's charset, and
                    // finally closes the body even when reading fails.
                    return value.string();
                } finally {
                    value.close();
                }
            }
        };
    }
}
