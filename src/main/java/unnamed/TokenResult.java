/*
 * Immutable value made of an auth token, its expiration timestamp and a response code, built
 * through the nested Builder. equals compares the three fields against any AuthTokenResult through
 * its getters, and hashCode mixes the same three fields. Only the timestamp is required at build
 * time, so the token and the response code may be null.
 */
package unnamed;

final class TokenResult extends AuthTokenResult {
  private final String token;
  
  private final long tokenExpirationTimestamp;

  private final AuthTokenResult.ResponseCode responseCode;

  @Override
  public AuthTokenResult.ResponseCode getResponseCode() {
    return responseCode;
  }

  @Override
  public String getToken() {
    return token;
  }

  @Override
  public long getTokenExpirationTimestamp() {
    return tokenExpirationTimestamp;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AuthTokenResult) {
      AuthTokenResult that = (AuthTokenResult) o;
      // Accepts any AuthTokenResult, not only this class; a null field matches only a null field.
      return ((this.token == null) ? (that.getToken() == null) : this.token.equals(that.getToken()))
          && (this.tokenExpirationTimestamp == that.getTokenExpirationTimestamp())
          && ((this.responseCode == null) ? (that.getResponseCode() == null)
          : this.responseCode.equals(that.getResponseCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field's hash is XORed in after a multiply by 1000003, so the order of the fields
    // changes the result.
    h$ *= 1000003;
    h$ ^= (token == null) ? 0 : token.hashCode();
    h$ *= 1000003;
    // The long is folded by XOR of its two halves, and the compound assignment narrows the result
    // to its low 32 bits.
    h$ ^= (tokenExpirationTimestamp >>> 32) ^ tokenExpirationTimestamp;
    h$ *= 1000003;
    h$ ^= (responseCode == null) ? 0 : responseCode.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "TokenResult{"
        + "token=" + token + ", "
        + "tokenExpirationTimestamp=" + tokenExpirationTimestamp + ", "
        + "responseCode=" + responseCode
        + "}";
  }

  /**
   * Private, so instances come only from Builder.build.
   */
  private TokenResult(
      String token,
      long tokenExpirationTimestamp,
      AuthTokenResult.ResponseCode responseCode) {
    this.token = token;
    this.tokenExpirationTimestamp = tokenExpirationTimestamp;
    this.responseCode = responseCode;
  }

  static final class Builder extends AuthTokenResult.Builder {
    private String token;
    /**
     * Boxed, so build can tell an unset timestamp from 0.
     */
    private Long tokenExpirationTimestamp;
    private AuthTokenResult.ResponseCode responseCode;

    @Override
    public AuthTokenResult.Builder setToken(String token) {
      this.token = token;
      return this;
    }

    @Override
    public AuthTokenResult.Builder setTokenExpirationTimestamp(long tokenExpirationTimestamp) {
      this.tokenExpirationTimestamp = tokenExpirationTimestamp;
      return this;
    }

    @Override
    public AuthTokenResult.Builder setResponseCode(AuthTokenResult.ResponseCode responseCode) {
      this.responseCode = responseCode;
      return this;
    }

    @Override
    public AuthTokenResult build() {
      // Names of missing required properties gather here; only the timestamp is checked, so an
      // unset one throws IllegalStateException naming tokenExpirationTimestamp.
      String missing = "";
      if (this.tokenExpirationTimestamp == null) {
        missing += " tokenExpirationTimestamp";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The timestamp is unboxed here, after the check has ruled out null.
      return new TokenResult(
          this.token,
          this.tokenExpirationTimestamp,
          this.responseCode);
    }
  }
}
