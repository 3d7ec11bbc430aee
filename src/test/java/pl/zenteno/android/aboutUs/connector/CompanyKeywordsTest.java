/*
 * Checks that CompanyKeywords written to a Parcel and read back through CREATOR equals the object
 * it was written from.
 */
package pl.zenteno.android.aboutUs.connector;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyKeywordsTest {

    @Test
    public void survivesAParcel() {
        CompanyKeywords keywords = new CompanyKeywords("Zenteno", "Warszawa");
        Parcel parcel = Parcel.obtain();
        keywords.writeToParcel(parcel, 0);
        // Rewinding is required; without it, createFromParcel would start reading after the
        // written data.
        parcel.setDataPosition(0);

        assertEquals(keywords, CompanyKeywords.CREATOR.createFromParcel(parcel));
    }
}
