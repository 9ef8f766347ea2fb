/*
 * Holds a boolean fixed at construction and exposes it read-only.
 */
package unnamed;

public class EnabledHolder {
    private boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
