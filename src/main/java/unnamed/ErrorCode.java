package unnamed;

/**
 * Why a request ended without data.
 */
public enum ErrorCode {
    INVALID_LOGIN_INFORMATION,
    FREQUENT_REQUEST,
    PRIVATE_ACCOUNT,
    PARSING_DATA_ERROR,
    NETWORK_ERROR
}
