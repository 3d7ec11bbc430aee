/*
 * Holds company identity strings as a parcelable data class, with a placeholder default for each
 * field, so Java callers can pass just a leading subset.
 */
package pl.zenteno.android.aboutUs.connector

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@androidx.annotation.Keep
@Parcelize
data class CompanyKeywords @JvmOverloads constructor(
    val companyName: String = "Example Company Ltd.",
    val companyAddress: String = "1 Example Street, 00-000 Example City",
    val companyKrs: String = "0000000000",
    val companyNip: String = "000-000-00-0"
) : Parcelable
