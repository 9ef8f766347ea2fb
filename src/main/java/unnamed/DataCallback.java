package unnamed;

import java.util.List;

/**
 * Receives the outcome of an ApiRequest on the network thread: onStart, then onSuccess or
 * onFailure, then onComplete.
 */
public interface DataCallback<T> {

    void onStart();

    void onComplete();

    /**
     * @param cursor the cursor of the next page, or null on the last page
     */
    void onSuccess(List<T> list, String cursor);

    void onFailure(ErrorCode code, String message);
}
