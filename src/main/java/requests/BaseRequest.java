/*
 * post builds the form and enqueues it on a shared OkHttpClient. From OkHttp's worker thread, it
 * hands a JSONObject to deliver, which runs the ReplyHandler on the main looper. Network failures
 * and unparseable bodies both become the error() object, so handlers always receive a reply with a
 * status. request layers a status-and-message callback on post and calls the read hook first;
 * subclasses override read to keep a reply's data.
 */
package requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elralio.com.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import constants.AppConstants;
import helper.ProfitHelper;
import listener.ProfitResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one HTTP call of the app's request classes: a form-encoded POST to the base url and a path,
 * with the session added, whose reply {"status", "message", "data"} is handed over on the main
 * thread. A reply that could not be had is {"status": "ERROR", "message": why}.
 */
public class BaseRequest {
    /**
     * A single client for every request class, so connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so every handler runs on the UI thread whichever thread OkHttp
     * replies on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;

    public BaseRequest(Context context) {
        // Only the application context is kept, so a request that outlives its screen does not
        // hold that screen.
        this.context = context.getApplicationContext();
    }

    public interface ReplyHandler {
        void onReply(JSONObject reply) throws JSONException;
    }

    public void post(String path, Map<String, String> params, final ReplyHandler handler) {
        ProfitHelper session = new ProfitHelper(context);
        // The stored session id always goes first. A missing id is sent as an empty value.
        FormBody.Builder form = new FormBody.Builder().add(AppConstants.PARAM_SESSION, session.getSessionId());
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are skipped. A caller's own session entry is dropped, so the stored id
            // is neither duplicated nor replaced.
            if (param.getValue() != null && !param.getKey().equals(AppConstants.PARAM_SESSION)) {
                form.add(param.getKey(), param.getValue());
            }
        }
        // The path is appended with no separator, so either the base url or the path must carry
        // the slash between them.
        Request request = new Request.Builder().url(session.getBaseUrl() + path).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches the handler as the same error object as an unreadable
                // body, so handlers cannot tell the two apart.
                deliver(handler, error());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not checked; any body, such as an error page, is parsed
                // like a normal one.
                String body = response.body().string();
                JSONObject reply;
                try {
                    reply = new JSONObject(body);
                } catch (JSONException e) {
                    // A body that is not a JSON object, such as an HTML page, becomes the error
                    // reply.
                    reply = error();
                }
                deliver(handler, reply);
            }
        });
    }

    private JSONObject error() {
        try {
            // Both keys and values are non-null strings, so put has nothing to reject here. The
            // wrap only satisfies the checked exception.
            return new JSONObject().put("status", "ERROR").put("message", context.getString(R.string.something_went_wrong));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deliver(final ReplyHandler handler, final JSONObject reply) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A JSONException thrown by the handler is logged and dropped. Other
                    // exceptions are not caught here.
                    handler.onReply(reply);
                } catch (JSONException e) {
                    logging.AppLogger.getInstance().recordException(e);
                }
            }
        });
    }

    /** Hands status and message to the listener, or to GLOBAL_RESPONSE_LISTENER when it is null. */
    public void request(final ProfitResultCallback listener, String path, Map<String, String> params) {
        post(path, params, new ReplyHandler() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // read runs before the listener, so data that a subclass stores is in place when
                // the listener reacts. ProfileApi does this with AppData.LAST_TEN.
                read(reply);
                // When both are null, the reply is still read and then dropped.
                ProfitResultCallback target = listener != null ? listener : AppConstants.GLOBAL_RESPONSE_LISTENER;
                if (target != null) {
                    target.onResponse(reply.optString("status"), reply.optString("message"));
                }
            }
        });
    }

    /** Takes what a reply carries before its listener hears of it. */
    protected void read(JSONObject reply) throws JSONException {
    }
}
