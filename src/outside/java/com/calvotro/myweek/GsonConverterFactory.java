/*
 * Builds Gson-backed body converters in two flavors picked by kind: kind 0 uses
 * GsonRequestConverter and a NotificationStyle response converter, while any other kind uses the
 * JsonBody and JsonResponse converters. Each converter gets the shared Gson and a TypeAdapter
 * looked up for the requested type.
 */
package com.calvotro.myweek;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends ConverterFactoryBase {

    public final int kind;
    public final Gson gson;

    public GsonConverterFactory(Gson gson, int kind) {
        this.kind = kind;
        this.gson = gson;
    }

    @Override
    public final BodyConverter requestConverter(Type type) {
        switch (this.kind) {
            case 0:
                TypeToken typeToken = TypeToken.get(type);
                Gson gson = this.gson;
                return new GsonRequestConverter(gson, gson.getAdapter(typeToken));
            default:
                TypeToken typeToken2 = TypeToken.get(type);
                Gson gson2 = this.gson;
                return new JsonBodyRequestConverter(gson2, gson2.getAdapter(typeToken2));
        }
    }

    @Override
    public final BodyConverter responseConverter(Type type, Annotation[] annotationArr, ApiClient client) {
        switch (this.kind) {
            case 0:
                // The response converter is marked when any annotation on the call is a
                // ResponseMarker; null or empty annotation arrays leave it unmarked, and the scan
                // stops at the first match.
                boolean marked = false;
                if (annotationArr != null && annotationArr.length > 0) {
                    for (Annotation annotation : annotationArr) {
                        if (annotation instanceof ResponseMarker) {
                            marked = true;
                            break;
                        }
                    }
                }
                TypeToken typeToken = TypeToken.get(type);
                Gson gson = this.gson;
                TypeAdapter adapter = gson.getAdapter(typeToken);
                // NotificationStyle is filled field by field here rather than through a
                // constructor, with the fixed key "track".
                NotificationStyle converter = new NotificationStyle();
                converter.gson = gson;
                converter.adapter = adapter;
                converter.marked = marked;
                converter.key = "track";
                return converter;
            default:
                TypeToken typeToken2 = TypeToken.get(type);
                Gson gson2 = this.gson;
                return new JsonResponseConverter(gson2, gson2.getAdapter(typeToken2));
        }
    }
}
