/*
 * Holds one JSON primitive, a Boolean, a Number or a String, with a Character stored as a
 * one-character String. The typed accessors convert between these forms: numbers come from the
 * stored Number or are parsed from the text, and the text is built from a number or a boolean.
 * equals treats integral numbers by their long value and other numbers by their double value, and
 * hashCode follows the same split.
 */
package unnamed;

import java.math.BigInteger;

public final class JsonPrimitiveValue extends JsonElement {

  /**
   * Primitive classes and their wrapper classes accepted by isSupportedType; any Number is already
   * let through in setValue.
   */
  private static final Class<?>[] WRAPPER_TYPES = { Integer.TYPE, Long.TYPE, Short.TYPE,
      Float.TYPE, Double.TYPE, Byte.TYPE, Boolean.TYPE, Character.TYPE, Integer.class, Long.class,
      Short.class, Float.class, Double.class, Byte.class, Boolean.class, Character.class };

  private Object value;

  public JsonPrimitiveValue(Boolean bool) {
    setValue(bool);
  }

  /**
   * A Character is turned into a String so it later reads as a string; any other value must be a
   * Number, a String or one of the listed types for checkArgument to pass, and a null value
   * reaches value.getClass() in isSupportedType.
   */
  void setValue(Object value) {
    if (value instanceof Character) {
      char c = ((Character) value).charValue();
      this.value = String.valueOf(c);
    } else {
      Preconditions.checkArgument(value instanceof Number || isSupportedType(value));
      this.value = value;
    }
  }

  @Override
  public boolean booleanValue() {
    if (isBoolean()) {
      return booleanObject();
    }
    // Any value that isn't a Boolean is parsed from its text, so the string "TRUE" gives true and
    // the number 1 gives false.
    return Boolean.parseBoolean(stringValue());
  }

  @Override
  public double doubleValue() {
    // A String value is parsed directly, so text that isn't numeric throws NumberFormatException;
    // a stored boolean goes the same way through its "true" or "false" text.
    return isNumber() ? numberValue().doubleValue() : Double.parseDouble(stringValue());
  }

  @Override
  public float floatValue() {
    return isNumber() ? numberValue().floatValue() : Float.parseFloat(stringValue());
  }

  @Override
  public int intValue() {
    return isNumber() ? numberValue().intValue() : Integer.parseInt(stringValue());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    JsonPrimitiveValue other = (JsonPrimitiveValue) obj;
    // Two null values are equal.
    if (value == null) {
      return other.value == null;
    }
    // Integral types compare by long value, so Integer 5 equals Long 5.
    if (isIntegral(this) && isIntegral(other)) {
      return numberValue().longValue() == other.numberValue().longValue();
    }
    // Other numbers compare as doubles, so Integer 5 equals Double 5.0; unlike plain ==, NaN is
    // counted equal to NaN.
    if (value instanceof Number && other.value instanceof Number) {
      double a = numberValue().doubleValue();
      double b = other.numberValue().doubleValue();
      return a == b || (Double.isNaN(a) && Double.isNaN(b));

    }
    // Strings and booleans fall back to their own equals, so the string "5" is not equal to the
    // number 5.
    return value.equals(other.value);
  }

  @Override
  public long longValue() {
    return isNumber() ? numberValue().longValue() : Long.parseLong(stringValue());
  }

  @Override
  public int hashCode() {
    if (value == null) {
      return 31;
    }
    long value2;
    // Integral numbers hash their long value and other numbers the bits of their double; the final
    // line folds the high 32 bits into the low ones, so Long 5 hashes to 5.
    if (isIntegral(this)) {
      value2 = numberValue().longValue();
    } else if (value instanceof Number) {
      value2 = Double.doubleToLongBits(numberValue().doubleValue());
    } else {
      return value.hashCode();
    }
    return (int) (value2 ^ (value2 >>> 32));
  }

  @Override
  public String stringValue() {
    if (isNumber()) {
      return numberValue().toString();
    } else if (isBoolean()) {
      return booleanObject().toString();
    } else {
      return (String) value;
    }
  }

  Boolean booleanObject() {
    return (Boolean) value;
  }

  public Number numberValue() {
    // A String value is wrapped in LazyNumber; a Boolean value fails the cast with
    // ClassCastException.
    return value instanceof String ? new LazyNumber((String) value) : (Number) value;
  }

  public boolean isBoolean() {
    return value instanceof Boolean;
  }

  public boolean isNumber() {
    return value instanceof Number;
  }

  public boolean isString() {
    return value instanceof String;
  }

  private static boolean isSupportedType(Object value) {
    if (value instanceof String) {
      return true;
    }
    Class<?> valueClass = value.getClass();
    for (Class<?> wrapperClass : WRAPPER_TYPES) {
      if (wrapperClass.isAssignableFrom(valueClass)) {
        return true;
      }
    }
    return false;
  }

  public JsonPrimitiveValue(Number number) {
    setValue(number);
  }

  public JsonPrimitiveValue(String string) {
    setValue(string);
  }

  JsonPrimitiveValue(Object primitive) {
    setValue(primitive);
  }

  /**
   * BigInteger counts as integral here, and equals then compares it through longValue, which keeps
   * only the low 64 bits.
   */
  private static boolean isIntegral(JsonPrimitiveValue primitive) {
    Object value = primitive.value;
    if (value instanceof Number) {
      Number number = (Number) value;
      return number instanceof BigInteger
          || number instanceof Long || number instanceof Integer
          || number instanceof Short || number instanceof Byte;
    }
    return false;
  }
}
