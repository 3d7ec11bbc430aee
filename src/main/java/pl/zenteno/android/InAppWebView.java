/*
 * Shows the address passed as REDIRECT_URI in a full-screen WebView with JavaScript on. When
 * inapp_like_browser_view is true, a one-line TextView sits above the page, and the WebViewClient
 * rewrites it each time a page starts loading, so redirects and followed links show their own
 * address. Otherwise addressBar stays null and the client changes nothing.
 */
package pl.zenteno.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opens REDIRECT_URI inside the app; with inapp_like_browser_view an address bar shows the page's
 * address as a browser would.
 */
public class InAppWebView extends Activity {

    public WebView webView;
    public TextView addressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("REDIRECT_URI");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra("inapp_like_browser_view", false)) {
            addressBar = new TextView(this);
            addressBar.setSingleLine(true);
            addressBar.setPadding(16, 16, 16, 16);
            addressBar.setText(url);
            layout.addView(addressBar);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a client also keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (addressBar != null) {
                    addressBar.setText(pageUrl);
                }
            }
        });
        // The bar keeps its default height, so MATCH_PARENT here gives the page the rest of the
        // column.
        layout.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        webView.loadUrl(url);
    }
}
