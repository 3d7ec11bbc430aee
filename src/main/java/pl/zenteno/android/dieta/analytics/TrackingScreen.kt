/*
 * Pairs each tracked screen with a numeric index and an analytics screen name, and resolves an
 * index back to its constant.
 */
package pl.zenteno.android.dieta.analytics

enum class TrackingScreen(val index: Int, val screenName: String) {
    D_100_KCAL(1, "dieta_100_kcal"),
    D_VOLUMETRIC(2, "dieta_wolumetryczna"),
    D_ONE_WEEK(3, "dieta_tygodniowa"),
    D_RESTRICTIVE(4, "dieta_restrykcyjna"),
    D_VEGAN(5, "dieta_weganska"),
    D_LIGHT(6, "dieta_lekkostrawna"),
    D_GLUTEN_FREE(7, "dieta_bezglutenowa"),
    SETTINGS(8, "ustawienia"),
    ABOUT(9, "o_aplikacji"),
    ABOUT_DIET(10, "opis_diety"),
    ;

    companion object {

        /**
         * Built once from all constants and keyed by index.
         */
        private val map = values().associateBy(TrackingScreen::index)

        /**
         * Any index with no constant, such as 0 or 11, resolves to D_100_KCAL.
         */
        @JvmStatic
        fun fromIndex(value: Int): TrackingScreen = map[value] ?: D_100_KCAL
    }

}
