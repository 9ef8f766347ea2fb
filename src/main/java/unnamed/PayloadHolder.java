/*
 * Holds one Payload in a public field that callers may read or replace.
 */
package unnamed;

public class PayloadHolder {
    public Payload payload;

    public PayloadHolder(Payload payload) {
        this.payload = payload;
    }
}
