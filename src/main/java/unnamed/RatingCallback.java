package unnamed;

/**
 * Answers from RatingDialog. onDialogClosed gets the stars chosen (0 when none); the other three
 * report failures and progress of the store hand-off.
 */
public interface RatingCallback {
    void onRemindLater();

    void onRate();

    void onOtherFeedback();

    void onDialogClosed(int rateCount);

    void onFailure(Throwable error);

    void onMessage(String fileName, String action, String sourceUrl);

    void onProgressChanged(int progress);
}
