/*
 * Assembles the HTTP stack behind ChatApi. One ObjectMapper setup feeds both the Retrofit
 * converter and the error interceptor. The OkHttpClient and converter go into a Retrofit builder,
 * which provideRetrofit finishes with the base URL.
 */
package com.dravetra.chat.di;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravetra.chat.api.interceptor.AuthHeaderInterceptor;
import com.dravetra.chat.api.interceptor.ErrorResponseInterceptor;
import com.dravetra.chat.util.UserStorage;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.schedulers.Schedulers;

public class NetworkModule {

    OkHttpClient provideOkHttpClient(UserStorage config, ObjectMapper mapper) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order added, so AuthHeaderInterceptor wraps
        // ErrorResponseInterceptor: it sees each request first and each response last.
        client.addInterceptor(new AuthHeaderInterceptor(config));
        client.addInterceptor(new ErrorResponseInterceptor(mapper, config));
        // Connect and read timeouts are each 30 seconds; write and call timeouts keep OkHttp's
        // defaults.
        client.connectTimeout(30L, TimeUnit.SECONDS);
        client.readTimeout(30L, TimeUnit.SECONDS);
        return client.build();
    }

    Converter.Factory provideConverterFactory(ObjectMapper mapper) {
        return JacksonConverterFactory.create(mapper);
    }

    ObjectMapper provideObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // An empty JSON array found where an object is expected is read as null instead of
        // failing.
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true);
        // JSON fields with no matching Java property are skipped rather than raising an error.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    Retrofit provideRetrofit(Retrofit.Builder builder) {
        // The chat.api.url system property overrides the built-in default; Retrofit rejects a base
        // URL whose path does not end in '/'.
        builder.baseUrl(System.getProperty("chat.api.url", "https://api.chat-widget.example/api/"));
        return builder.build();
    }

    Retrofit.Builder provideRetrofitBuilder(Converter.Factory converters, OkHttpClient okHttpClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Calls are created with the io() scheduler, so they do not run on the caller's thread
        // unless it is that scheduler.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        builder.client(okHttpClient);
        builder.addConverterFactory(converters);
        return builder;
    }
}
