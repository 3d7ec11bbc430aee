/*
 * Fills the about screen's two texts from format strings: one with the app name and its installed
 * version, the other with the company data CompanyKeywords returns.
 */
package pl.zenteno.android.dieta;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pl.zenteno.android.aboutUs.connector.CompanyKeywords;

/**
 * The app's name and version and the company behind it.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        String version;
        // The lookup is for this app's own package; if it still fails, the version part is left
        // empty rather than the screen failing.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.tv_about_app)).setText(getString(R.string.about_app, getString(R.string.app_name), version));

        CompanyKeywords company = new CompanyKeywords();
        ((TextView) findViewById(R.id.tv_about_company)).setText(getString(R.string.about_company,
                company.getCompanyName(), company.getCompanyAddress(), company.getCompanyKrs(), company.getCompanyNip()));
    }
}
