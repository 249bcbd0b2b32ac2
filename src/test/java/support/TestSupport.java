package support;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elralio.com.R;
import com.elralio.com.activity.LoginPageActivity;
import com.elralio.com.service.LocationUpdatesService;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stub server on the port the app's base url names, and waiting for the app's replies. */
public final class TestSupport {
    public static final String MOBILE = "9000000001";
    public static final String PASSWORD = "secret1";

    /**
     * Starts the stub server, and does the host's part that a device does: installs the manifest's
     * content provider, runs the location service that the dashboard binds, and grants the
     * permissions that the dashboard asks for, as the user would.
     */
    public static StubServer start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.elralio.com.com.squareup.picasso");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                Robolectric.buildService(LocationUpdatesService.class).create().get().onBind(null));
        StubServer server = new StubServer("stubs/server/seed.txt");
        server.start(StubServer.DEFAULT_PORT);
        return server;
    }

    /** The stub server around each test of a class. */
    public static class Server extends ExternalResource {
        public StubServer stub;

        @Override
        protected void before() throws Exception {
            stub = start();
        }

        @Override
        protected void after() {
            stub.stop();
        }
    }

    /** Waits for the app's dialog with its OK button on screen. */
    public static Dialog alert() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).isShown());
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", false);
    }

    /** Signs in on the login page as a user would; returns the login page, which finishes once the reply is in. */
    public static Activity signIn(String mobile, String password) throws InterruptedException {
        ActivityController<LoginPageActivity> controller = Robolectric.buildActivity(LoginPageActivity.class).setup();
        final LoginPageActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private TestSupport() {
    }
}
