/*
 * Lists the tracked user actions. Each carries one Firebase event name and the iwa category,
 * action and optional label used for the same action.
 */
package pl.zenteno.android.dieta.analytics

enum class TrackingEvent(
    val firebaseEvent: String,
    val iwaCategory: String,
    val iwaAction: String,
    val iwaLabel: String? = null
) {
    CLICK_MENU("menu_klik", "menu", "klik"),
    CLICK_DESCRIPTION("opis_klik", "opis", "klik"),
    CLICK_BELL_DAY("dzwoneczek_klik_tydzien", "dzwoneczek", "klik", "tydzien"),
    CLICK_BELL_DIET("dzwoneczek_klik", "dzwoneczek", "klik", "opis_diety"),
    CLICK_WEEK_DAY("dzien_tygodnia_klik", "dzien tygodnia", "klik"),
    CLICK_SHARE("udostepnij_klik", "udostepnij", "klik", ""),
    CLICK_REMINDER_ON("przypomnienie_swipe_wl", "przypomnienie", "swipe", "wl"),
    CLICK_REMINDER_OFF("przypomnienie_swipe_wyl", "przypomnienie", "swipe", "wyl"),
    CLICK_SETTINGS_DIET("ustawienia_klik_dieta", "ustawienia", "klik", "dieta"),
    CLICK_SETTINGS_HOUR("ustawienia_klik_godzina", "ustawienia", "klik", "godzina")

}
