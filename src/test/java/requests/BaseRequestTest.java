package requests;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import constants.AppConstants;
import listener.ProfitResultCallback;
import support.TestSupport;
import util.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> replies = new ArrayList<>();
    private final ProfitResultCallback recorder = new ProfitResultCallback() {
        @Override
        public void onResponse(String method, String json) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            replies.add(method + "/" + json);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.waitFor(TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD)::isFinishing);
    }

    @After
    public void tearDown() {
        AppConstants.GLOBAL_RESPONSE_LISTENER = null;
    }

    @Test
    public void replyReachesTheListenerOnTheMainThread() throws Exception {
        WalletApi.getInstance(context).request(recorder, AppConstants.REQUEST_WALLET_INFO, new HashMap<>());
        TestSupport.waitFor(() -> !replies.isEmpty());
        assertEquals("ND/2", replies.get(0));
    }

    @Test
    public void nullListenerHandsTheReplyToTheGlobalListener() throws Exception {
        AppConstants.GLOBAL_RESPONSE_LISTENER = recorder;
        NotificationApi.getInstance(context).request(null, AppConstants.REQUEST_NOTIFICATIONS, new HashMap<>());
        TestSupport.waitFor(() -> !replies.isEmpty());
        assertEquals("ND/2", replies.get(0));
    }

    @Test
    public void lastTenRowsLandBeforeTheListenerHears() throws Exception {
        AppData.LAST_TEN = new ArrayList<>();
        ProfileApi.getInstance(context).request(new ProfitResultCallback() {
            @Override
            public void onResponse(String method, String json) {
                replies.add(method + "/" + AppData.LAST_TEN.size() + "/" + AppData.LAST_TEN.get(0).getProvidername());
            }
        }, AppConstants.REQUEST_LAST_TEN, new HashMap<>());
        TestSupport.waitFor(() -> !replies.isEmpty());
        assertEquals("LAST/5/Jio", replies.get(0));
    }

    @Test
    public void unknownSessionAnswersLoginFailed() throws Exception {
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("session", "expired").commit();
        BalanceApi.getInstance(context).request(recorder, AppConstants.REQUEST_BALANCE, new HashMap<>());
        TestSupport.waitFor(() -> !replies.isEmpty());
        assertEquals("FAILED/LOGIN FAILED", replies.get(0));
    }
}
