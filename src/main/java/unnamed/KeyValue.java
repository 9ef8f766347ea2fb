/*
 * Holds a mutable pair of public strings, value and name, which the constructor sets through the
 * setters.
 */
package unnamed;

public class KeyValue {
    public String value;
    public String name;
    public KeyValue(String value, String name)
    {
        setValue(value);
        setName(name);
    }
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setName(String value) {
        this.name = value;
    }

}
