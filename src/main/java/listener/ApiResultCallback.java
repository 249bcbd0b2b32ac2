/*
 * A single-method callback; both arguments arrive as strings for the receiver to parse.
 */
package listener;

/** A payment order reply: "ORDERID" with the order's JSON, or another code with a message. */
public interface ApiResultCallback {
    void onResult(String callback, String json);
}
