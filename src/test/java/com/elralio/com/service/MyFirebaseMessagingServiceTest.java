/*
 * Tests MyFirebaseMessagingService by starting it with intents that carry a "data" bundle, a
 * "notification" bundle or a "token" extra, then idling the main looper. The assertions read the
 * single posted notification and its PendingIntent, session preferences, local broadcasts, the
 * TextToSpeech shadow, or global AppData and listener state. tearDown clears the global action
 * listener so it cannot receive calls from later tests.
 */
package com.elralio.com.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elralio.com.R;
import com.elralio.com.model.RechargeBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import constants.AppConstants;
import helper.ProfitHelper;
import listener.ActionListener;
import server.StubServer;
import support.TestSupport;
import util.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppConstants.GLOBAL_ACTION_LISTENER = null;
    }

    /**
     * Arguments are read as alternating key and value, so an odd count throws
     * ArrayIndexOutOfBoundsException. Every message is sent as coming "from" "server".
     */
    private static Intent message(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        return new Intent().putExtra("from", "server").putExtra("data", data);
    }

    private ServiceController<MyFirebaseMessagingService> deliver(Intent intent) {
        ServiceController<MyFirebaseMessagingService> controller =
                Robolectric.buildService(MyFirebaseMessagingService.class, intent).create();
        // create then startCommand delivers the message; idling afterwards runs any work the
        // service posted before the assertions look.
        controller.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Notification posted() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must exist, so a test that delivers twice also checks that the
        // second replaced the first.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void dataMessageShowsANotificationThatOpensIt() {
        deliver(message("title", "Cashback", "body", "Get 5% back", "image", "", "tts", "false", "email", "new@example.com"));

        Notification notification = posted();
        // Non-spoken messages use this channel; the spoken test expects a different one.
        assertEquals("101010com.elralio.com", notification.getChannelId());
        assertEquals("Cashback", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Get 5% back", notification.extras.getString(NotificationCompat.EXTRA_BIG_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.elralio.com.activity.NotificationActivity", opens.getComponent().getClassName());
        assertEquals("Cashback", opens.getStringExtra("title"));
        assertEquals("Get 5% back", opens.getStringExtra("body"));
        // An empty image value comes through as an empty icon extra. The email field is copied
        // into session preferences.
        assertEquals("", opens.getStringExtra("icon"));
        assertEquals("new@example.com", app.getSharedPreferences("session", Context.MODE_PRIVATE).getString("email", ""));
    }

    @Test
    public void theSecondMessagesNotificationOpensTheSecondMessage() {
        // Two deliveries leave one notification whose intent holds the second message's title and
        // body, so the PendingIntent's extras must be refreshed, not kept.
        deliver(message("title", "First", "body", "one", "image", "", "tts", "false"));
        deliver(message("title", "Second", "body", "two", "image", "", "tts", "false"));
        Intent opens = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals("Second", opens.getStringExtra("title"));
        assertEquals("two", opens.getStringExtra("body"));
    }

    @Test
    public void newTokenIsSavedAndBroadcast() {
        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));

        // A token intent is stored in two preference files and sent as a local
        // "registrationComplete" broadcast.
        deliver(new Intent().putExtra("token", "tok-1"));
        assertEquals("tok-1", app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", ""));
        assertEquals("tok-1", app.getSharedPreferences("session", Context.MODE_PRIVATE).getString("firebase_token", ""));
        assertEquals("tok-1", heard.get(0));
    }

    @Test
    public void readyEngineSpeaksTheMessageWithTheLanguageSuffix() {
        // The default language is made available and voice is switched on so the service will
        // speak.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(AppConstants.LANGUAGE_DEFAULT));
        app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("voice", "true").commit();
        ServiceController<MyFirebaseMessagingService> controller = Robolectric.buildService(MyFirebaseMessagingService.class,
                message("title", "Paid", "body", "Rs 100 received", "image", "", "tts", "true", "tts_message", "Rs 100 received")).create();
        MyFirebaseMessagingService service = controller.get();
        // onInit is fired by hand before startCommand because ttsReady must already be true when
        // the message arrives.
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(service.ttsReady);
        controller.startCommand(0, 1);

        // The spoken text is tts_message followed by the string resource; it is also saved as
        // spoken_message, and the notification goes to a different channel.
        String spoken = "Rs 100 received" + app.getString(R.string.sending_beep_message_from_your_friend);
        assertTrue(shadowOf(service.tts).getSpokenTextList().contains(spoken));
        assertEquals(spoken, app.getSharedPreferences("session", Context.MODE_PRIVATE).getString("spoken_message", ""));
        assertEquals("123456com.elralio.com", posted().getChannelId());
    }

    @Test
    public void notificationOnlyMessageShowsThatNotification() {
        Bundle part = new Bundle();
        part.putString("title", "Offer");
        part.putString("body", "New DTH plans");
        // A message with only a notification bundle still posts a notification with its title, and
        // the body reaches the opening intent.
        deliver(new Intent().putExtra("from", "console").putExtra("notification", part));

        Notification notification = posted();
        assertEquals("Offer", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("New DTH plans", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("body"));
    }

    @Test
    public void reminderFetchesTheLastTenAndTellsTheApp() throws Exception {
        // The reminder needs a real stub and a signed-in session. LAST_TEN is reset so the size of
        // 5 counts only this fetch, and the listener records the data1 argument, which arrives
        // asynchronously.
        StubServer server = TestSupport.start();
        try {
            TestSupport.waitFor(TestSupport.signIn(TestSupport.MOBILE, TestSupport.PASSWORD)::isFinishing);
            AppData.LAST_TEN = new ArrayList<>();
            final List<String> commands = new ArrayList<>();
            AppConstants.GLOBAL_ACTION_LISTENER = new ActionListener() {
                @Override
                public void onActionRequested(ProfitHelper helper, RechargeBean data, String data1, String data2, String fragment) {
                    commands.add(data1);
                }
            };
            deliver(message("title", "Reminder", "body", "Check your last ten", "image", "", "tts", "false", "reminder", "true"));
            TestSupport.waitFor(() -> !commands.isEmpty());
            assertEquals("LAST10", commands.get(0));
            assertEquals(5, AppData.LAST_TEN.size());
        } finally {
            // Stopping in finally frees the stub even if an assertion fails.
            server.stop();
        }
    }
}
