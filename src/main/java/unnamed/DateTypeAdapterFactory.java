/*
 * Gson factory that serves Gson's own DateTypeAdapter only when the requested raw type is exactly
 * java.util.Date; for every other type it returns null, so Gson tries its other factories.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

final class DateTypeAdapterFactory implements TypeAdapterFactory {

  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson conv, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    return rawType == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
  }
}
