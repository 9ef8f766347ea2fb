/*
 * Holds a name and an enabled flag, both set in the constructor; only the name is exposed.
 */
package unnamed;

public class NamedFlag {
    private String name;
    private boolean enabled;
    public NamedFlag(String n, boolean e) {
        this.name = n;
        this.enabled = e;
    }
    public String getName() {
        return name;
    }
}
