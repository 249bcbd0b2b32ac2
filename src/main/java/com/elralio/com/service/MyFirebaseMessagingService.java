/*
 * Receives push messages, turns them into system notifications, and can speak a message aloud with
 * text-to-speech. onCreate starts a TextToSpeech engine whose onInit callback arrives later.
 * onMessageReceived copies the speech flag and message into fields, so onInit can speak a message
 * that arrived before the engine was ready. Data payloads can also update stored account values
 * and trigger a last-10 refresh on the main thread. The payload then goes to showNotification when
 * speech is requested and allowed, and otherwise to showNotificationWithSound; both download an
 * optional large image and post under notification id 0. New tokens are saved in two preference
 * stores and broadcast locally.
 */
package com.elralio.com.service;

import res.ColorRes;
import res.DrawableIds;
import res.StringIds;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elralio.com.activity.NotificationActivity;

import helper.ProfitHelper;

import requests.ProfileApi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import listener.ActionListener;
import listener.ProfitResultCallback;

import constants.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

public class MyFirebaseMessagingService extends FirebaseMessagingService
        implements TextToSpeech.OnInitListener {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Channel name for the channel that showNotification uses; showNotificationWithSound uses a
     * fixed name instead.
     */
    public static final String CHANNEL_NAME = "Beep Notifications " + AppConstants.CHANNEL_NAME_SUFFIX;
    public ProfitHelper preferences;
    public Intent notificationIntent;
    /**
     * Shared by both notification methods and pre-incremented for each notification, so the first
     * badge number shown is 1; it starts again at 0 whenever the service instance is recreated.
     */
    public int notificationCount = 0;
    public TextToSpeech tts;
    /**
     * Speech flag and text from the latest data message, read by onInit; pendingMessage is null
     * when the payload lacks that key.
     */
    public String ttsEnabled = "false";
    public String pendingMessage = "";
    public String pendingBody = "";
    /**
     * True only after onInit succeeded and the engine accepted the preferred language;
     * onMessageReceived speaks at once only when this is set.
     */
    public boolean ttsReady;

    @Override
    public void onNewToken(String token) {
        // The token is persisted before the broadcast, so a receiver of "registrationComplete" can
        // read it from preferences as well as from the "token" extra.
        saveRegistrationId(token);
        sendRegistrationToServer(token);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        sendRegistrationToServer(token);
    }

    public final void sendRegistrationToServer(String token) {
    }

    /**
     * Writes the token under "regId" in the private "ah_firebase" preferences file with an
     * asynchronous apply, and also stores it through the app preferences helper.
     */
    public final void saveRegistrationId(String token) {
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("regId", token);
        editor.apply();
        new ProfitHelper(getApplicationContext()).setFirebaseToken(token);
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            preferences = new ProfitHelper(getApplicationContext());
            // The engine binds asynchronously; onInit on this service runs once it is ready, and
            // until then tts exists but cannot speak.
            tts = new TextToSpeech(getApplicationContext(), this,
                    AppConstants.TTS_ENGINE);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Stopping before shutdown cuts off any utterance in progress and then releases the
            // engine held since onCreate.
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            try {
                // The language comes from a stored language tag; if the engine lacks data for it
                // or does not support it, ttsReady stays false and later messages are shown but
                // not spoken.
                Locale lang = Locale.forLanguageTag(preferences.getLanguage());
                int result = tts.setLanguage(lang);

                if (result != TextToSpeech.LANG_MISSING_DATA &&
                        result != TextToSpeech.LANG_NOT_SUPPORTED) {
                    // Speaks a message that arrived while the engine was still initializing, under
                    // the same conditions that onMessageReceived checks.
                    if ("true".equals(ttsEnabled) && preferences.getVoiceEnabled().equals("true") &&
                            pendingMessage != null && !pendingMessage.isEmpty()) {
                        // Only the alternate language gets the audio-chat suffix; the default and
                        // every other language get the beep suffix, so a message "Hi" is saved and
                        // spoken as "Hi" followed by that string.
                        if (preferences.getLanguage().equals(AppConstants.LANGUAGE_DEFAULT)) {
                            preferences.setSpokenMessage(pendingMessage + getString(StringIds.
                                    sending_beep_message_from_your_friend));
                            speak(pendingMessage + getString(StringIds.
                                    sending_beep_message_from_your_friend));
                        } else if (preferences.getLanguage().equals(AppConstants.LANGUAGE_ALTERNATE)) {
                            preferences.setSpokenMessage(pendingMessage + getString(StringIds.
                                    sending_audiochat_message_from_friend));
                            speak(pendingMessage + getString(StringIds.
                                    sending_audiochat_message_from_friend));
                        } else {
                            preferences.setSpokenMessage(pendingMessage + getString(StringIds.
                                    sending_beep_message_from_your_friend));
                            speak(pendingMessage + getString(StringIds.
                                    sending_beep_message_from_your_friend));
                        }
                    }
                    ttsReady = true;
                }

                // All three callbacks are empty, so utterance progress has no effect.
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {
                    }

                    @Override
                    public void onDone(String s) {
                    }

                    @Override
                    public void onError(String s) {
                    }
                });
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            super.onMessageReceived(remoteMessage);

            if (AppConstants.DEBUG) {
                Log.e("From", " = " + remoteMessage.getFrom());
            }

            // Check if message contains a data payload.
            if (!remoteMessage.getData().isEmpty()) {
                if (AppConstants.DEBUG) {
                    Log.e("Data Payload: ", " = " + remoteMessage.getData().toString());
                }
                try {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa");
                    String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

                    String title = remoteMessage.getData().get(AppConstants.KEY_TITLE);
                    String body = remoteMessage.getData().get(AppConstants.KEY_BODY);
                    String imageUrl = remoteMessage.getData().get(AppConstants.KEY_IMAGE);
                    // These locals shadow the fields of the same names; the fields are assigned
                    // separately further down.
                    String ttsEnabled = remoteMessage.getData().get(AppConstants.KEY_TTS_ENABLED);
                    String pendingMessage = remoteMessage.getData().get(AppConstants.KEY_TTS_MESSAGE);
                    final String userId = remoteMessage.getData().get(AppConstants.KEY_USER_ID);
                    final String emailId = remoteMessage.getData().get(AppConstants.KEY_EMAIL_ID);
                    final String subscriptionDate = remoteMessage.getData().get(AppConstants.KEY_SUBSCRIPTION_DATE);
                    final String reminder = remoteMessage.getData().get(AppConstants.KEY_REMINDER);
                    try {
                        // The preference updates run later on the main thread, so they can finish
                        // after the notification below has been posted.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if (emailId!=null) {
                                    getPreferences(MyFirebaseMessagingService.this).setEmailId(emailId);
                                }

                                if (subscriptionDate!=null) {
                                    getPreferences(MyFirebaseMessagingService.this).setSubscriptionDate(subscriptionDate);
                                }

                                // Only a reminder value equal to "true", ignoring case, triggers
                                // the network refresh.
                                if (reminder!=null && reminder.equalsIgnoreCase("true")) {
                                    refreshLast10(MyFirebaseMessagingService.this);
                                }

                                // The user id is stored only when it is the word "true" in some
                                // letter case, so that word is the only value ever stored here.
                                if (userId != null && userId.equalsIgnoreCase("true")) {
                                    getPreferences(MyFirebaseMessagingService.this).setUserId(userId);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Exception ", " == " + e.toString());
                    }

                    try {
                        // Makes the same store immediately on this thread; a null userId throws
                        // here and is only logged.
                        if (userId.equalsIgnoreCase("true")) {
                            preferences.setUserId(userId);
                        }
                    } catch (Exception e) {
                        Log.e("Exception ", " == " + e.toString());
                    }
                    // Copied into fields so that onInit, if it runs after this message, can still
                    // speak it.
                    this.ttsEnabled = remoteMessage.getData().get(AppConstants.KEY_TTS_ENABLED);
                    this.pendingMessage = remoteMessage.getData().get(AppConstants.KEY_TTS_MESSAGE);

                    // Preparing Notification
                    JSONObject dataJson = new JSONObject();
                    // In org.json, putting a null value removes the key instead of storing it. A
                    // payload without a title, body or image therefore leaves that key absent, and
                    // the getString calls in the notification methods throw and skip the
                    // notification.
                    dataJson.put(AppConstants.KEY_TITLE, title);
                    dataJson.put(AppConstants.KEY_BODY, body);
                    dataJson.put(AppConstants.KEY_IMAGE, imageUrl);
                    dataJson.put(AppConstants.KEY_TTS_ENABLED, ttsEnabled);
                    dataJson.put(AppConstants.KEY_TTS_MESSAGE, pendingMessage);
                    dataJson.put("timestamp", currentDateandTime);

                    // A missing speech flag counts as off, so the message shows with sound.
                    if ("true".equals(ttsEnabled) && preferences.getVoiceEnabled().equals("true")) {
                        // When the engine is not ready the message is not spoken here; it depends
                        // on onInit, which reads the fields set above.
                        if (ttsReady) {
                            if (preferences.getLanguage().equals(AppConstants.LANGUAGE_DEFAULT)) {
                                preferences.setSpokenMessage(pendingMessage
                                        + getString(StringIds.sending_beep_message_from_your_friend));
                                speak(pendingMessage
                                        + getString(StringIds.sending_beep_message_from_your_friend));
                            } else if (preferences.getLanguage().equals(AppConstants.LANGUAGE_ALTERNATE)) {
                                preferences.setSpokenMessage(pendingMessage
                                        + getString(StringIds.sending_audiochat_message_from_friend));
                                speak(pendingMessage
                                        + getString(StringIds.sending_audiochat_message_from_friend));
                            } else {
                                preferences.setSpokenMessage(pendingMessage
                                        + getString(StringIds.sending_beep_message_from_your_friend));
                                speak(pendingMessage
                                        + getString(StringIds.sending_beep_message_from_your_friend));
                            }
                        }
                        // The speech path posts through showNotification, whose builder sets
                        // default vibration but no explicit sound.
                        showNotification(dataJson);
                    } else {
                        showNotificationWithSound(dataJson);
                    }
                } catch (Exception e) {
                    if (AppConstants.DEBUG) {
                        Log.e("Exception: ", e.getMessage());
                    }
                }
            } else {
                // Notification-only messages never trigger speech and always go to the sound
                // variant.
                if (remoteMessage.getNotification() != null) {
                    if (AppConstants.DEBUG) {
                        Log.e("Notification Body: ", " = " + remoteMessage.getNotification().getBody());
                    }
                    try {
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa");
                        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                        String title = remoteMessage.getNotification().getTitle();
                        String body = remoteMessage.getNotification().getBody();
                        Uri image = remoteMessage.getNotification().getImageUrl();
                        // A missing image becomes an empty string below, which the notification
                        // methods treat as no picture and answer with a big-text style.
                        String imageUrl = image == null ? null : image.toString();

                        JSONObject dataJson = new JSONObject();
                        if (imageUrl != null && !imageUrl.isEmpty()) {
                            dataJson.put(AppConstants.KEY_TITLE, title);
                            dataJson.put(AppConstants.KEY_BODY, body);
                            dataJson.put(AppConstants.KEY_IMAGE, imageUrl);
                            dataJson.put("timestamp", currentDateandTime);
                        } else {
                            dataJson.put(AppConstants.KEY_TITLE, title);
                            dataJson.put(AppConstants.KEY_BODY, body);
                            dataJson.put(AppConstants.KEY_IMAGE, "");
                            dataJson.put("timestamp", currentDateandTime);
                        }
                        showNotificationWithSound(dataJson);
                    } catch (JSONException e) {
                        if (AppConstants.DEBUG) {
                            Log.e("Json Exception: ", e.getMessage());
                        }
                    } catch (Exception e) {
                        if (AppConstants.DEBUG) {
                            Log.e("Exception: ", e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    private static ProfitHelper getPreferences(MyFirebaseMessagingService
                                                       myFirebaseMessagingService) {
        // Static access to the instance's preferences field, which stays null if onCreate threw
        // before assigning it.
        return myFirebaseMessagingService.preferences;
    }


    //this method will display the notification
    //We are passing the JSONObject that is received from
    //firebase cloud messaging
    public final void showNotification(JSONObject json) {
        //Getting the title and the body
        try {
            // Re-parsed from its string form, so the reads below work on a separate copy of the
            // passed object.
            JSONObject data = new JSONObject(json.toString());

            String title = data.getString(AppConstants.KEY_TITLE);
            String body = data.getString(AppConstants.KEY_BODY);
            String imageUrl = data.getString(AppConstants.KEY_IMAGE);
            String timestamp = data.getString("timestamp");
            notificationIntent = new Intent(MyFirebaseMessagingService.this,
                    NotificationActivity.class);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", body);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", imageUrl);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with this message's values.
            PendingIntent pintent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The LED flashes red, 1000 ms on and 300 ms off, and the badge number rises with each
            // notification from this service instance.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "123456com.elralio.com")
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setShowWhen(true)
                            .setContentIntent(pintent)
                            .setContentInfo(getString(StringIds.app_name))
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                    DrawableIds.beep_icon_attach_external))
                            .setColor(this.getColor(ColorRes.colorPrimaryDark))
                            .setLights(Color.RED, 1000, 300)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setNumber(++notificationCount)
                            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                            .setChannelId("123456com.elralio.com")
                            .setSmallIcon(DrawableIds.ic_notification);

            //Downloading Notification Large/Big Image
            try {
                // The download runs synchronously on the calling thread. A malformed URL or a read
                // failure is an IOException that is only logged, leaving no style set, and the
                // notification is still posted.
                if (!"".equals(imageUrl)) {
                    URL url = new URL(imageUrl);
                    try (InputStream in = url.openConnection().getInputStream()) {
                        Bitmap bigPicture = BitmapFactory.decodeStream(in);
                        mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(body));
                    }
                } else {
                    mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
                }
            } catch (IOException e) {
                Log.e("Exception", " == " + e);
            }

            //Display notification
            NotificationManager NM =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels exist only on API 26+
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Re-creating an existing channel id mostly leaves the settings from its first
                // creation in place. The vibration pattern waits 100 ms, vibrates 200, pauses 300,
                // vibrates 400 and pauses 500.
                NotificationChannel channel = new NotificationChannel("123456com.elralio.com",
                        CHANNEL_NAME, importance);
                channel.setDescription("Firebase Cloud Messaging");
                channel.setShowBadge(true);
                channel.canShowBadge();
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                NM.createNotificationChannel(channel);
            }
            // Fixed id 0, shared with showNotificationWithSound, so each new notification replaces
            // the one shown before.
            NM.notify(0, mBuilder.build());
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(MyFirebaseMessagingService.TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    private static void refreshLast10(MyFirebaseMessagingService myFirebaseMessagingService) {
        myFirebaseMessagingService.fetchLast10();
    }

    /**
     * Runs only with a network connection. It posts the account id and the default type to the
     * last-10 endpoint, and on a response signals the global action listener with action "LAST10",
     * ignoring the title and body.
     */
    public final void fetchLast10() {
        try {
            if (ProfitHelper.network.isConnected(getApplicationContext())) {
                final Map<String, String> postData = new HashMap<>();
                postData.put(AppConstants.PARAM_ACCOUNT_ID, preferences.getAccountId());
                postData.put(AppConstants.PARAM_TYPE, AppConstants.TYPE_DEFAULT);
                ProfileApi.getInstance(getApplicationContext()).request(new ProfitResultCallback() {
                    @Override
                    public void onResponse(String title, String body) {
                        ActionListener listener = AppConstants.GLOBAL_ACTION_LISTENER;
                        // The listener is a global that may be unset, in which case the response
                        // is dropped.
                        if (listener != null) {
                            listener.onActionRequested(null,
                                    null,
                                    "LAST10", "", "");
                        }
                    }
                }, AppConstants.API_LAST10, postData);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(MyFirebaseMessagingService.TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    public final void showNotificationWithSound(JSONObject json) {
        //Getting the title and the body
        try {
            JSONObject data = new JSONObject(json.toString());

            String title = data.getString(AppConstants.KEY_TITLE);
            String body = data.getString(AppConstants.KEY_BODY);
            String imageUrl = data.getString(AppConstants.KEY_IMAGE);
            String timestamp = data.getString("timestamp");
            notificationIntent = new Intent(MyFirebaseMessagingService.this,
                    NotificationActivity.class);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", body);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", imageUrl);
            PendingIntent pintent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Unlike showNotification, this builder sets the default notification sound explicitly
            // and uses a different channel and large icon; the other settings match.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "101010com.elralio.com")
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setSound(uri)
                            .setContentIntent(pintent)
                            .setContentInfo(getString(StringIds.app_name))
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                    DrawableIds.beep_logo_attach_external))
                            .setColor(this.getColor(ColorRes.colorPrimaryDark))
                            .setLights(Color.RED, 1000, 300)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setNumber(++notificationCount)
                            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                            .setChannelId("101010com.elralio.com")
                            .setSmallIcon(DrawableIds.ic_notification);

            //Downloading Notification Large/Big Image
            try {
                if (!"".equals(imageUrl)) {
                    URL url = new URL(imageUrl);
                    try (InputStream in = url.openConnection().getInputStream()) {
                        Bitmap bigPicture = BitmapFactory.decodeStream(in);
                        mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(body));
                    }
                } else {
                    mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
                }
            } catch (IOException e) {
                Log.e("Exception", " == " + e);
            }

            //Display notification
            NotificationManager NM =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels exist only on API 26+
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The channel name here is the fixed "Notifications", not CHANNEL_NAME.
                NotificationChannel channel = new NotificationChannel("101010com.elralio.com",
                        "Notifications", importance);
                channel.setDescription("Firebase Cloud Messaging");
                channel.setShowBadge(true);
                channel.canShowBadge();
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                NM.createNotificationChannel(channel);
            }
            // Same id 0 as showNotification, so a sound notification replaces a spoken one and the
            // reverse.
            NM.notify(0, mBuilder.build());
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(MyFirebaseMessagingService.TAG);
            AppLogger.getInstance().recordException(e);
        }
    }


    /**
     * Speaks only when the engine exists and voice is still enabled in preferences; pitch 1.05 and
     * rate 0.95 are relative to the normal 1.0.
     */
    public final void speak(String message) {
        try {
            if (tts != null && preferences.getVoiceEnabled().equals("true")) {
                tts.setPitch(1.05f);
                tts.setSpeechRate(0.95f);
                // Sending a single space with QUEUE_FLUSH first drops anything queued or being
                // spoken, and the message is then appended after it.
                tts.speak(" ", TextToSpeech.QUEUE_FLUSH, null, "tts1");
                tts.speak(message, TextToSpeech.QUEUE_ADD, null, "tts2");
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

}
