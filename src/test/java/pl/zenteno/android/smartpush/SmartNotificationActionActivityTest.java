/*
 * Checks SmartNotificationActionActivity, which handles taps on push notifications and pinned
 * shortcuts. Each tap must send exactly one click record, start the action's target and finish.
 * tap() builds the activity, swaps its clickSender for one that appends to the sent list, and
 * returns the next activity the application started. tapBoth() shows a notification and creates a
 * shortcut for one fresh message, then taps each. It checks the two records, notification first
 * with N and shortcut second with S, and returns both started intents in that order. The tests
 * cover every action and browser type, targets that no app resolves, InAppWebView's address bar
 * and a bare action intent.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import pl.zenteno.android.InAppWebView;
import pl.zenteno.android.dieta.ClickSender;
import pl.zenteno.android.dieta.NotificationSender;
import pl.zenteno.android.dieta.PrefUtils;
import pl.zenteno.android.dieta.PushMessage;
import pl.zenteno.android.dieta.ShortcutSender;

@RunWith(RobolectricTestRunner.class)
public class SmartNotificationActionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Click records in the order the replaced sender received them. tapBoth clears it before each
     * pair of taps.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * Incremented per message so that each notification id and shortcut label is unique within a
     * test. getNotification finds the notification by this campaign id.
     */
    private int campaign = 40;

    /** Runs the activity on the tap's intent; returns what it started. */
    private Intent tap(Intent intent) {
        ActivityController<SmartNotificationActionActivity> controller =
                Robolectric.buildActivity(SmartNotificationActionActivity.class, intent).create();
        // The swap happens between create() and start(), so a record reaches this list only if the
        // activity sends it in onStart or later. The completed future keeps any caller that waits
        // on it from blocking.
        controller.get().clickSender = new ClickSender(app, PrefUtils.pushPreferences(app)) {
            @Override
            public Future<?> send(String clicks) {
                sent.add(clicks);
                return CompletableFuture.completedFuture(null);
            }
        };
        controller.start().resume();
        // Every tap must finish the activity, including taps that start nothing.
        assertTrue(controller.get().isFinishing());
        // Returns null when nothing was started, which the no-app and no-extras tests rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Notification and shortcut of one message, each tapped: one click record each, then the target. */
    private Intent[] tapBoth(String action, int browserType) {
        PushMessage message = new PushMessage();
        message.setCampaignId(campaign++);
        message.setTitle("Tytuł");
        message.setGettedTitle("Skrót " + message.getCampaignId());
        message.setAction(action);
        message.setType(browserType);
        // For SMS, the action URL carries a number and a body split at "#%#", and the SMS test
        // expects "treść" as the body. The other actions use the market link.
        message.setActionUrl("SMS".equals(action) ? "123#%#treść" : "market://details?id=pl.x");
        message.setPhoneNumber("123");
        // The getted fields differ from the notification's own where they can (456 against 123,
        // "tekst"), so the tests can tell which source each tap used.
        message.setGettedActionUrl("market://details?id=pl.x");
        message.setGettedPhoneNumber("456");
        message.setGettedSms("tekst");
        NotificationSender.show(app, message);
        ShortcutSender.create(app, message);

        // Cleared after show and create, so that only the records from the two taps are counted.
        sent.clear();
        Intent fromNotification = tap(shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(message.getCampaignId()).contentIntent).getSavedIntent());
        Intent fromShortcut = null;
        // Pinned shortcuts from earlier tapBoth calls are still present, so this message's
        // shortcut is picked by its unique label.
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (shortcut.getShortLabel().toString().equals("Skrót " + message.getCampaignId())) {
                fromShortcut = tap(shortcut.getIntent());
            }
        }
        String clientId = PrefUtils.getClientId(app);
        assertEquals(2, sent.size());
        // Each record is the client id, the campaign id, fourteen digits and N or S, ended by #$#.
        // The notification is tapped first, so its record comes first.
        assertTrue(sent.get(0), sent.get(0).matches(clientId + ";" + message.getCampaignId() + ";\\d{14};N#\\$#"));
        assertTrue(sent.get(1), sent.get(1).matches(clientId + ";" + message.getCampaignId() + ";\\d{14};S#\\$#"));
        return new Intent[]{fromNotification, fromShortcut};
    }

    @Test
    public void eachActionSendsOneClickAndOpensItsTarget() {
        // Types 0 and 1 both open InAppWebView, and only type 0 sets inapp_like_browser_view.
        for (int browserType = 0; browserType <= 1; browserType++) {
            for (Intent opened : tapBoth("WEB", browserType)) {
                assertEquals(InAppWebView.class.getName(), opened.getComponent().getClassName());
                assertEquals(browserType == 0, opened.getBooleanExtra("inapp_like_browser_view", false));
            }
        }
        // Type 2 sends WEB to a system ACTION_VIEW intent. The shortcut opens its gettedActionUrl,
        // which is the market link in every message here.
        Intent[] system = tapBoth("WEB", 2);
        assertEquals(Intent.ACTION_VIEW, system[0].getAction());
        assertEquals("market://details?id=pl.x", system[1].getDataString());

        Intent[] market = tapBoth("MARKET", 0);
        assertEquals("market://details?id=pl.x", market[0].getDataString());
        assertEquals("market://details?id=pl.x", market[1].getDataString());

        Intent[] sms = tapBoth("SMS", 0);
        // The notification uses number 123 and the body after #%#. The shortcut uses its getted
        // number and SMS text.
        assertEquals("smsto:123", sms[0].getDataString());
        assertEquals("treść", sms[0].getStringExtra("sms_body"));
        assertEquals("smsto:456", sms[1].getDataString());
        assertEquals("tekst", sms[1].getStringExtra("sms_body"));

        Intent[] call = tapBoth("CLICK2CALL", 0);
        assertEquals("tel:123", call[0].getDataString());
        assertEquals("tel:456", call[1].getDataString());
    }

    @Test
    public void linkThatNoAppOpensIsDroppedWithoutACrash() {
        // With checkActivities on, Robolectric's startActivity throws when nothing resolves the
        // intent. The activity must drop the intent, so nothing is recorded and no exception
        // escapes.
        shadowOf(app).checkActivities(true);
        for (String action : new String[]{"WEB", "MARKET", "SMS", "CLICK2CALL"}) {
            // Type 2 sends WEB to a system intent too, so every action here needs an outside app.
            Intent[] opened = tapBoth(action, 2);
            assertNull(opened[0]);
            assertNull(opened[1]);
        }
    }

    @Test
    public void inAppViewShowsTheAddressOnlyLikeABrowser() {
        InAppWebView browserLike = Robolectric.buildActivity(InAppWebView.class, new Intent(app, InAppWebView.class)
                .putExtra("REDIRECT_URI", "http://127.0.0.1/p").putExtra("inapp_like_browser_view", true)).setup().get();
        assertEquals("http://127.0.0.1/p", browserLike.addressBar.getText().toString());
        assertEquals("http://127.0.0.1/p", shadowOf(browserLike.webView).getLastLoadedUrl());

        InAppWebView plain = Robolectric.buildActivity(InAppWebView.class, new Intent(app, InAppWebView.class)
                .putExtra("REDIRECT_URI", "http://127.0.0.1/p")).setup().get();
        // Without the extra, addressBar is never created.
        assertNull(plain.addressBar);
    }

    @Test
    public void actionWithoutExtrasSendsNothing() {
        // An action with no extras must start nothing and send no click, while tap() still
        // requires the activity to finish.
        assertNull(tap(new Intent("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_WEB")));
        assertEquals(0, sent.size());
    }
}
