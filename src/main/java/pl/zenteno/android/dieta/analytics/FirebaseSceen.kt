/*
 * Pairs each app screen with a numeric index and an analytics screen name. A lookup table built
 * once in the companion object turns an index back into its screen.
 */
package pl.zenteno.android.dieta.analytics

enum class FirebaseSceen(val index: Int, val screenName: String) {

    D_100_KCAL(index = 1, screenName = "dieta_100_kcal"),
    D_VOLUMETRIC(index = 2, screenName = "dieta_wolumetryczna"),
    D_ONE_WEEK(index = 3, screenName = "dieta_tygodniowa"),
    D_RESTRICTIVE(index = 4, screenName = "dieta_restrykcyjna"),
    D_VEGAN(index = 5, screenName = "dieta_weganska"),
    D_LIGHT(index = 6, screenName = "dieta_lekkostrawna"),
    D_GLUTEN_FREE(index = 7, screenName = "dieta_bezglutenowa"),
    SETTINGS(index = 8, screenName = "ustawienia"),
    ABOUT(index = 9, screenName = "o_aplikacji"),
    ABOUT_DIET(index = 10, screenName = "opis_diety");

    companion object {
        /**
         * Keyed on index from values(). associateBy keeps the last entry when two share a key, so
         * indices must stay unique.
         */
        private val map = values().associateBy(FirebaseSceen::index)

        // Unknown indices fall back to the first diet screen
        @JvmStatic
        fun fromIndex(index: Int) = map[index] ?: D_100_KCAL
    }
}
