/*
 * Mutable holder for a DownloadItem with an enabled flag, true after the no-argument constructor,
 * and a cached flag that starts false; setEnabled returns the holder for chaining.
 */
package unnamed;

public class OptionsHolder {
    private DownloadItem payload;
    private boolean enabled;
    private boolean cached;

    public OptionsHolder() {
        enabled = true;
    }

    public void setPayload(DownloadItem payload) {
        this.payload = payload;
    }

    public OptionsHolder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DownloadItem getPayload() {
        return payload;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public OptionsHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCached(boolean isCached) {
        this.cached = isCached;
    }
}
