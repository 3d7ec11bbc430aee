package pl.zenteno.android.dieta;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

/**
 * Base of the screens that show an ad banner.
 */
public abstract class AdMainActivity extends AppCompatActivity {

    private AdView adView;

    /** Puts the banner into the given container. */
    public void initAds(View adContainer) {
        adView = new AdView(this);
        ((ViewGroup) adContainer).addView(adView);
        adView.loadAd();
    }

    /** Another day is shown: the banner loads again after the given delay. */
    public void onDayPageSelected(long delayMillis) {
        if (adView != null) {
            adView.postDelayed(adView::loadAd, delayMillis);
        }
    }
}
