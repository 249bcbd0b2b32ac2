/*
 * A singleton holding one shared OkHttpClient. post builds a JSON POST for any full url and
 * returns the Call without running it, so the caller must execute or enqueue it.
 */
package http;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a JSON body to a full URL, such as an order's status url; the caller runs the call.
 */
public final class StatusClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final StatusClient INSTANCE = new StatusClient();

    public static StatusClient getInstance() {
        return INSTANCE;
    }

    public Call post(String url, String json) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        return CLIENT.newCall(request);
    }
}
