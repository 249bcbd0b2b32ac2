/*
 * BaseRequest.request and RequestManager call onResponse on the main thread.
 */
package listener;

/** A server reply: its status code and its message. */
public interface ProfitResultCallback {
    void onResponse(String method, String json);
}
