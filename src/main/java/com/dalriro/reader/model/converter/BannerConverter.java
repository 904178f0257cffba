/*
 * Turns a list of BannerBean into one JSON string for a database column and back again, using a
 * new Gson instance for each direction.
 */
package com.dalriro.reader.model.converter;

import com.google.gson.Gson;
import com.dalriro.reader.model.readbean.BannerBean;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * descr 轮播图类型转换器
 */
public final class BannerConverter {
    public Object convertToDatabaseValue(Object o) {
        // The cast makes the call pick the List overload; without it this method would call
        // itself.
        return convertToDatabaseValue((List) o);
    }

    public String convertToDatabaseValue(List<? extends BannerBean> list) {
        boolean empty = list == null || list.isEmpty();
        // A null list and an empty list are both stored as null, so an empty list reads back as
        // null.
        return !empty ? (new Gson()).toJson(list) : null;
    }

    public Object convertToEntityProperty(Object o) {
        return convertToEntityProperty((String) o);
    }

    public List<BannerBean> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            TypeToken<List<? extends BannerBean>> typeToken = new TypeToken<List<? extends BannerBean>>() {
            };
            Type type = typeToken.getType();
            return (new Gson()).fromJson(databaseValue, type);
        }
    }
}
