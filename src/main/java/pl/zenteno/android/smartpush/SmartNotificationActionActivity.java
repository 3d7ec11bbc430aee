/*
 * A short-lived activity that is launched with a notification or shortcut action, records a click
 * and then opens the target of that action. onResume reads the launching intent's action and
 * extras, sends one click line built by buildClickData and formatDate through the injected
 * ClickSender, and then starts an in-app web view, a browser, a market link, an SMS composer or a
 * call-number view. Whichever of the eight action branches matches, the activity finishes right
 * after. The public fields hold per-launch state: onCreate blanks them and onResume fills them.
 */
package pl.zenteno.android.smartpush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import pl.zenteno.android.InAppWebView;
import pl.zenteno.android.dieta.AppComponent;
import pl.zenteno.android.dieta.ClickSender;
import pl.zenteno.android.dieta.Logger;
import pl.zenteno.android.dieta.PrefUtils;

/**
 * Each branch in onResume calls finish() after its launch attempt, so this activity never stays on
 * screen.
 */
public class SmartNotificationActionActivity extends Activity {

    public static final String LOG_TAG = Logger.tag(SmartNotificationActionActivity.class.getSimpleName());

    /**
     * Holds the intent last built for launching. In the web branches it is replaced by a plain
     * ACTION_VIEW intent when the first launch attempt throws.
     */
    public Intent intent;
    /**
     * Extras of the launching intent. When it is null, a branch skips both the click and the
     * launch but still finishes.
     */
    public Bundle intentExtras;

    public String bigPictureButton;
    /**
     * Selects how a web URL opens: 0 opens InAppWebView with inapp_like_browser_view true, 1 opens
     * it with false, and any other value sends an external ACTION_VIEW.
     */
    public int browserType;
    public String clientId;
    public int campaignId;
    /**
     * The 14-digit timestamp from formatDate, taken once per onResume, so every click line from
     * one resume shares it.
     */
    public String formattedTime;

    /**
     * Injected in onCreate; the Android lifecycle runs onCreate before onResume, so sendClick
     * always finds it set.
     */
    @Inject
    public ClickSender clickSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent.get(this).inject(this);
        // Starts each instance with blank per-launch state; onResume overwrites the fields it
        // needs.
        intent = null;
        intentExtras = null;
        clientId = null;
        bigPictureButton = null;
        campaignId = 0;
        formattedTime = null;
        browserType=0;
        Logger.debug(LOG_TAG,"onCreate package: " + this.getApplicationInfo().processName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        intent = null;
        intentExtras = null;
        clientId = null;
        bigPictureButton = null;
        campaignId = 0;
        formattedTime = null;
        Logger.debug(LOG_TAG,"onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called here, so onResume keeps reading the intent that first created
        // the activity; this method only logs.
        Bundle extras = intent.getExtras();
        Logger.debug(LOG_TAG,"onNewIntent");
        if (extras != null) {
            Logger.debug(LOG_TAG,"onNewIntent bundle not null!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(LOG_TAG,"onResume");
        // The client id is read again on every resume, so a value changed in preferences shows up
        // in the next click line.
        clientId = PrefUtils.getClientId(getApplicationContext());
        formattedTime = formatDate(Calendar.getInstance().getTime());

        String action = getIntent().getAction();
        if (getIntent() != null) {
            Logger.debug(LOG_TAG,"intent nie null, action = "+ action + " dataString:"+getIntent().getDataString());
            // With no action there is nothing to route, so the activity closes without sending a
            // click.
            if (action == null) {
                finish();
                return;
            }
            if (action.equals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_WEB")) {
                this.intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    this.campaignId = intentExtras.getInt("campaign_id", 0);
                    this.browserType = intentExtras.getInt("browser_type", 0);
                    Logger.debug(LOG_TAG, "ACTION_WEB browserType="+browserType);
                    this.bigPictureButton = intentExtras.getString("big_picture_button");
                    // With no button extra the click key is "N"; otherwise the button string
                    // itself becomes the fourth field of the click line.
                    if (this.bigPictureButton == null) {
                        // Example: client id "abc" and campaign 7 give "abc;7;" followed by the
                        // 14-digit time and ";N#$#".
                        sendClick(buildClickData(clientId, campaignId, formattedTime, "N"));
                    } else {
                        sendClick(buildClickData(clientId, campaignId, formattedTime, bigPictureButton));
                    }
                    String url = intentExtras.getString("notification_web_url");
                    Logger.debug(LOG_TAG,"url = "+url);
                    // A null or empty URL still records the click, but nothing is launched.
                    if (url != null && url.length() > 0) {

                        switch (browserType) {
                            case 0:
                                intent = new Intent(this, InAppWebView.class);
                                intent.putExtra("REDIRECT_URI", url);
                                intent.putExtra("inapp_like_browser_view", true);
                                break;
                            case 1:
                                intent = new Intent(this, InAppWebView.class);
                                intent.putExtra("REDIRECT_URI", url);
                                intent.putExtra("inapp_like_browser_view", false);
                                break;
                            default:
                                intent = new Intent(android.content.Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                break;
                        }
                        // Both flags are added to whichever intent the switch built, including the
                        // in-app web view.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // If the first launch throws, the URL is retried with a plain ACTION_VIEW.
                        try {
                            // The first attempt catches any Exception, but the retry below catches
                            // only ActivityNotFoundException, so any other failure on the retry
                            // propagates out of onResume.
                            startActivity(intent);
                        }catch (Exception e) {
                            Logger.error(LOG_TAG,"ACTION_WEB startActivity start default system because error: "+ e.toString());
                            intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e2) {
                                Logger.error(LOG_TAG, "Handle web error: " + e2.toString());
                            }
                        }
                    }
                }
                finish();
                return;
            }
            // The market branch checks the URL neither for null nor for empty; the extra is parsed
            // and viewed as it is.
            if (action.equals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_MARKET")) {
                this.intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    this.campaignId = intentExtras.getInt("campaign_id", 0);
                    this.bigPictureButton = intentExtras.getString("big_picture_button");
                    if (this.bigPictureButton == null) {
                        sendClick(buildClickData(clientId, campaignId, formattedTime, "N"));
                    } else {
                        sendClick(buildClickData(clientId, campaignId, formattedTime, bigPictureButton));
                    }
                    String marketName = intentExtras.getString("notification_market_name");
                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    // Uri.parse does not validate, so an unusable string only fails when
                    // startActivity finds no handler.
                    intent.setData(Uri.parse(marketName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Logger.error(LOG_TAG, "Handle market error: " + e.toString());
                    }
                }
                finish();
                return;
            }
            // The recipient URI comes from notification_smsto, and the message text goes along as
            // the sms_body extra of the view intent.
            if (action.equals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_SMS")) {
                this.intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    this.campaignId = intentExtras.getInt("campaign_id", 0);
                    this.bigPictureButton = intentExtras.getString("big_picture_button");
                    if (this.bigPictureButton == null) {
                        sendClick(buildClickData(clientId, campaignId, formattedTime, "N"));
                    } else {
                        sendClick(buildClickData(clientId, campaignId, formattedTime, bigPictureButton));
                    }
                    String smsto = intentExtras.getString("notification_smsto");
                    String body = intentExtras.getString("sms_body");
                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(smsto));
                    intent.putExtra("sms_body", body);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Logger.error(LOG_TAG, "Handle sms error: " + e.toString());
                    }
                }
                finish();
                return;
            }
            // The number extra is used as the data URI of a plain ACTION_VIEW, so its scheme
            // decides which app handles it.
            if (action.equals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_CLICK2CALL")) {
                this.intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    this.campaignId = intentExtras.getInt("campaign_id", 0);
                    this.bigPictureButton = intentExtras.getString("big_picture_button");
                    if (this.bigPictureButton == null) {
                        sendClick(buildClickData(clientId, campaignId, formattedTime, "N"));
                    } else {
                        sendClick(buildClickData(clientId, campaignId, formattedTime, bigPictureButton));
                    }
                    String callNumber = intentExtras.getString("notification_call_number");
                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(callNumber));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Logger.error(LOG_TAG, "Handle click2call error: " + e.toString());
                    }
                }
                finish();
                return;
            }
            // Works like the notification web branch, except that the URL comes from
            // shortcut_web_url and the click key is always "S", whatever big_picture_button holds.
            if (action.equals("pl.zenteno.android.mobiempush.ACTION_SHORTCUT_WEB")) {
                this.intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    this.campaignId = intentExtras.getInt("campaign_id", 0);
                    this.browserType = intentExtras.getInt("browser_type", 0);
                    // Shortcut actions ignore big_picture_button and always report the key "S".
                    sendClick(buildClickData(clientId, campaignId, formattedTime, "S"));
                    String url = intentExtras.getString("shortcut_web_url");
                    if (url != null && url.length() > 0) {
                        switch (browserType) {
                            case 0:
                                intent = new Intent(this, InAppWebView.class);
                                intent.putExtra("REDIRECT_URI", url);
                                intent.putExtra("inapp_like_browser_view", true);
                                break;
                            case 1:
                                intent = new Intent(this, InAppWebView.class);
                                intent.putExtra("REDIRECT_URI", url);
                                intent.putExtra("inapp_like_browser_view", false);
                                break;
                            default:
                                intent = new Intent(android.content.Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                break;
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(intent);
                        }catch (Exception e){
                            Logger.error(LOG_TAG,"ACTION_WEB startActivity start default system because error: "+ e.toString());
                            intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e2) {
                                Logger.error(LOG_TAG, "Handle web error: " + e2.toString());
                            }
                        }
                    }
                }
                finish();
                return;
            }
            // Shortcut counterpart of the market branch: the link comes from shortcut_market_name
            // and the click key is "S".
            if (action.equals("pl.zenteno.android.mobiempush.ACTION_SHORTCUT_MARKET")) {
                this.intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    this.campaignId = intentExtras.getInt("campaign_id", 0);
                    sendClick(buildClickData(clientId, campaignId, formattedTime, "S"));
                    String marketName = intentExtras.getString("shortcut_market_name");
                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(marketName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Logger.error(LOG_TAG, "Handle market error: " + e.toString());
                    }
                }
                finish();
                return;
            }
            // Shortcut counterpart of the SMS branch: the recipient comes from shortcut_smsto, the
            // body from sms_body, and the click key is "S".
            if (action.equals("pl.zenteno.android.mobiempush.ACTION_SHORTCUT_SMS")) {
                this.intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    this.campaignId = intentExtras.getInt("campaign_id", 0);
                    sendClick(buildClickData(clientId, campaignId, formattedTime, "S"));
                    String smsto = intentExtras.getString("shortcut_smsto");
                    String body = intentExtras.getString("sms_body");
                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(smsto));
                    intent.putExtra("sms_body", body);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Logger.error(LOG_TAG, "Handle sms error: " + e.toString());
                    }
                }
                finish();
                return;
            }
            // Shortcut counterpart of the click-to-call branch: the URI comes from
            // shortcut_call_number and the click key is "S".
            if (action.equals("pl.zenteno.android.mobiempush.ACTION_SHORTCUT_CLICK2CALL")) {
                this.intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    this.campaignId = intentExtras.getInt("campaign_id", 0);
                    sendClick(buildClickData(clientId, campaignId, formattedTime, "S"));
                    String callNumber = intentExtras.getString("shortcut_call_number");
                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(callNumber));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Logger.error(LOG_TAG, "Handle click2call error: " + e.toString());
                    }
                }
                finish();
                return;
            }
        }
        // An action that matches none of the eight branches ends up here and closes the activity
        // without sending a click.
        finish();
    }

    /**
     * Builds a new formatter on each call, using the device's default time zone. The pattern
     * always gives 14 digits: four for the year, then two each for month, day, 24-hour hour,
     * minute and second.
     */
    @SuppressLint("SimpleDateFormat")
    public final String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    /**
     * Joins the four fields with ";" and ends the line with "#$#". A null clientId is appended as
     * the text "null". Example: ("abc", 7, t, "S") gives "abc;7;" + t + ";S#$#".
     */
    public final String buildClickData(String clientId, int campaignId, String formattedTime, String clickKey) {
        StringBuilder sb = new StringBuilder();
        sb.append(clientId).append(";").append(campaignId).append(";").append(formattedTime).append(";").append(clickKey).append("#$#");
        return sb.toString();
    }

    /**
     * Hands the finished line to the injected ClickSender; this method adds nothing to it.
     */
    public final void sendClick(String clickData) {
        clickSender.send(clickData);
    }
}
