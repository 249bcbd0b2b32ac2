/*
 * run does one full start. It brings up the stub server and the platform pieces the app expects,
 * types credentials into the login screen, and then follows the Intent the login starts into
 * whatever activity it names. settle is the only wait: every step that depends on a network reply
 * or an image load hands it a probe that returns null until the step is done. print walks just the
 * visible part of the window, and the picture is drawn from the same decor view.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralio.com.R;
import com.elralio.com.activity.LoginPageActivity;
import com.elralio.com.service.LocationUpdatesService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, beside the stub server: opens the launcher, signs in
 * as a seed user, prints the dashboard's texts and saves a picture of it, once the first banner
 * is loaded, to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * Runs under the JUnit runner so that Robolectric supplies the Android environment. It makes
     * no assertions and fails only by throwing.
     */
    @Test
    public void run() throws Exception {
        StubServer server = new StubServer("stubs/server/seed.txt");
        server.start(StubServer.DEFAULT_PORT);
        // Picasso gets its context from this provider, so the provider must exist before any
        // screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.elralio.com.com.squareup.picasso");
        // Granting these permissions beforehand makes the app's permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // Binding to LocationUpdatesService hands back the binder of a real, created service
        // instance, so the app's bindService call gets connected.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class),
                Robolectric.buildService(LocationUpdatesService.class).create().get().onBind(null));

        Activity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText("9000000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        // getNextStartedActivity stays null until the sign-in reply arrives and the login screen
        // starts its successor.
        Intent next = settle(() -> shadowOf(login).getNextStartedActivity());

        @SuppressWarnings("unchecked")
        Class<Activity> opened = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(opened, next).setup().get();
        // The ternary turns false into null, so settle keeps polling until the last-ten list has
        // laid out at least one row.
        settle(() -> ((ViewGroup) home.findViewById(R.id.last_ten_list)).getChildCount() > 0 ? true : null);
        // getDrawable stays null until Picasso delivers the first banner page's image into the
        // first child of that page.
        settle(() -> ((ImageView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_slider)).getChildAt(0))
                .getChildAt(0)).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // Picasso's fade-in
        View screen = home.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's measured size, which the @Config qualifiers fix at 360
        // by 640 dp.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: target/home.png");
        server.stop();
    }

    /**
     * Lets the app run until it produces a value, for at most ten seconds. The host's clock moves
     * on with it, so Picasso's delayed deliveries arrive.
     */
    private static <T> T settle(java.util.function.Supplier<T> value) throws InterruptedException {
        // Each round advances looper time by 20 ms, and 500 rounds × 20 ms is the ten seconds. The
        // real 20 ms sleep gives background network threads time to post their replies. If every
        // round is used up, the method returns null.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T found = value.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so returning here also skips all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
