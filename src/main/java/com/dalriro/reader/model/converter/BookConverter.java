/*
 * Stores a list of ReadBookBean as one JSON string in a database column and rebuilds the list from
 * that string, using a new Gson for each call.
 */
package com.dalriro.reader.model.converter;

import com.google.gson.Gson;
import com.dalriro.reader.model.readbean.ReadBookBean;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * descr 类型转换器
 */
public final class BookConverter {
    public Object convertToDatabaseValue(Object o) {
        // Casting to List routes the call to the typed overload rather than back into this one.
        return convertToDatabaseValue((List) o);
    }

    public String convertToDatabaseValue(List<? extends ReadBookBean> list) {
        boolean empty = list == null || list.isEmpty();
        // An empty list becomes null, the same as a null list, so it does not come back as an
        // empty list.
        return !empty ? (new Gson()).toJson(list) : null;
    }

    public Object convertToEntityProperty(Object o) {
        return convertToEntityProperty((String) o);
    }

    public List<ReadBookBean> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            TypeToken<List<? extends ReadBookBean>> typeToken = new TypeToken<List<? extends ReadBookBean>>() {
            };
            Type type = typeToken.getType();
            return (new Gson()).fromJson(databaseValue, type);
        }
    }
}
