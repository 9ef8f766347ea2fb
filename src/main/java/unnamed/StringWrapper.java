/*
 * Mutable holder for a single string, with a public field beside its getter and setter.
 */
package unnamed;

public class StringWrapper {

    public String value;

    public StringWrapper(String url) {
        setValue(url);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
