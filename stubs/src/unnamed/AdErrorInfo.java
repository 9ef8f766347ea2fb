// Stand-in error type of the ad library (see AdList).
package unnamed;

public class AdErrorInfo {
    private final String message;

    public AdErrorInfo(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
