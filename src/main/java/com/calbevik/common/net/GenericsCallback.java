/*
 * Base class for request callbacks: HttpBuiler calls parse on its worker thread, then posts
 * onResponse or onError to the main thread, always with id 0.
 */
package com.calbevik.common.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Parses the reply body into the class given as this callback's type argument.
 */
public abstract class GenericsCallback<T> {

    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    T parse(String body) {
        // T is read from the subclass's generic superclass, so each callback must be a direct
        // subclass that names T, as the anonymous classes here do; a raw subclass makes this cast
        // throw.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return serializator.transform(body, type);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
