/*
 * Stores a String in a database column as a Gson JSON string literal and parses it back.
 */
package com.dalriro.reader.model.converter;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class StringConverter {
   public Object convertToDatabaseValue(Object o) {
      return convertToDatabaseValue((String) o);
   }

   public String convertToDatabaseValue(String text) {
      boolean empty = text == null || text.isEmpty();
      // For example, ab is stored as "ab" with quotes, and special characters are escaped; null
      // and the empty string both become null.
      return !empty ? (new Gson()).toJson(text) : null;
   }

   public Object convertToEntityProperty(Object o) {
      return convertToEntityProperty((String) o);
   }

   public String convertToEntityProperty(String databaseValue) {
      if (databaseValue == null) {
         return null;
      } else {
         TypeToken<String> typeToken = new TypeToken<String>() {
         };
         Type type = typeToken.getType();
         // Parsing removes the quotes and escapes, so the stored "ab" reads back as ab.
         return (new Gson()).fromJson(databaseValue, type);
      }
   }
}
