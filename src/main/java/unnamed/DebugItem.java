package unnamed;

/**
 * One row of the debug screen: a title, its check mark, and whether the switch shows.
 */
public class DebugItem {
    private String title;
    private boolean checked;
    private boolean enabled;
    private boolean switchVisible;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSwitchVisible() {
        return switchVisible;
    }

    public void setSwitchVisible(boolean switchVisible) {
        this.switchVisible = switchVisible;
    }
}
