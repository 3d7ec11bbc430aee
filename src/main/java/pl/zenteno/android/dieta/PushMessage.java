/*
 * Plain holder for one push server message, filled by Gson or through its setters, with getters
 * for a subset of its fields. getCategory tells which parts a message carries from whether title
 * and gettedTitle are set. getType and getCampaignId turn a missing number into 0.
 */
package pl.zenteno.android.dieta;

/**
 * A message from the push server (read by Gson): a notification part (title, text, action,
 * actionUrl, phoneNumber), a home-screen shortcut part (the getted* fields) or both.
 */
public class PushMessage {

    /**
     * Numbers are boxed so that a field missing from the JSON stays null rather than 0.
     */
    private Integer id;
    private String title;
    private Integer delay;
    private String date;
    private String image;
    private String statisticsTrack;
    private String clickUrl;
    /** WEB, MARKET, SMS or CLICK2CALL */
    private String action;
    private Integer count;
    /**
     * For an SMS action this holds the number and body joined by "#%#", which NotificationSender
     * splits.
     */
    private String actionUrl;
    private String phoneNumber;
    private String phoneCallingType;
    private Integer simId;
    private String sms;
    /**
     * The getted* fields make up the shortcut part, and gettedTitle alone decides whether there is
     * one.
     */
    private String gettedTitle;
    private String text;
    /** Browser type of a WEB action: 0 and 1 the in-app view, other values the system browser. */
    private Integer type;
    private String shortcutStatisticsTrack;
    private String iconId;
    private String customIcon;
    private String pendingIcon;
    private String gettedPhoneNumber;
    private String gettedSms;
    private String gettedActionUrl;
    private Integer campaignId;
    private String dialogButtonTitle;
    /** Time between notifications, in ms. */
    private Long timeout;

    /** 1 for a notification part, 2 for a shortcut part, 3 for both, 0 for neither. */
    public int getCategory() {
        // Each part adds its own value: title "Hi" with gettedTitle null gives 1 + 0 = 1, and both
        // set gives 3. Only presence counts, so an empty title still counts as a notification
        // part.
        return (title != null ? 1 : 0) + (gettedTitle != null ? 2 : 0);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getGettedTitle() {
        return gettedTitle;
    }

    public String getGettedPhoneNumber() {
        return gettedPhoneNumber;
    }

    public String getGettedSms() {
        return gettedSms;
    }

    public String getGettedActionUrl() {
        return gettedActionUrl;
    }

    public int getType() {
        // A missing type becomes 0, the in-app view.
        return type == null ? 0 : type;
    }

    public int getCampaignId() {
        // A missing campaign id becomes 0. NotificationSender uses this value as both notification
        // id and request code, so every message without one shares them.
        return campaignId == null ? 0 : campaignId;
    }

    /**
     * Unlike the other numbers, timeout is returned boxed and is null when the server sent none.
     */
    public Long getTimeout() {
        return timeout;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatisticsTrack(String statisticsTrack) {
        this.statisticsTrack = statisticsTrack;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneCallingType(String phoneCallingType) {
        this.phoneCallingType = phoneCallingType;
    }

    public void setSimId(Integer simId) {
        this.simId = simId;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public void setGettedTitle(String gettedTitle) {
        this.gettedTitle = gettedTitle;
    }

    /**
     * Setters only assign; nothing here checks the action name or the type value.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setShortcutStatisticsTrack(String shortcutStatisticsTrack) {
        this.shortcutStatisticsTrack = shortcutStatisticsTrack;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public void setPendingIcon(String pendingIcon) {
        this.pendingIcon = pendingIcon;
    }

    public void setGettedPhoneNumber(String gettedPhoneNumber) {
        this.gettedPhoneNumber = gettedPhoneNumber;
    }

    public void setGettedSms(String gettedSms) {
        this.gettedSms = gettedSms;
    }

    public void setGettedActionUrl(String gettedActionUrl) {
        this.gettedActionUrl = gettedActionUrl;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public void setDialogButtonTitle(String dialogButtonTitle) {
        this.dialogButtonTitle = dialogButtonTitle;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        // Lists a subset of the fields by their raw values, so missing ones print as null, and
        // type and campaignId are not defaulted to 0.
        return "PushMessage{id=" + id + ", campaignId=" + campaignId + ", title=" + title + ", text=" + text
                + ", action=" + action + ", actionUrl=" + actionUrl + ", phoneNumber=" + phoneNumber
                + ", gettedTitle=" + gettedTitle + ", gettedActionUrl=" + gettedActionUrl
                + ", gettedPhoneNumber=" + gettedPhoneNumber + ", gettedSms=" + gettedSms
                + ", type=" + type + ", timeout=" + timeout + "}";
    }
}
