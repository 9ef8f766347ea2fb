package unnamed;

import java.util.Date;

final class DateTypeAdapterFactory implements TypeAdapterFactory {

  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(JsonConverter conv, TypeInfo<T> type) {
    Class<? super T> rawType = type.getRawType();
    // Matches Date exactly; subclasses and every other type get null.
    return rawType == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
  }
}
