/*
 * Shows the bundled help page guid.html from the app's assets in a right-to-left WebView with the
 * action bar hidden, and finishes when its button handler is called.
 */
package org.sytavio.twobytwo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TbT_Guid extends AppCompatActivity
{
    WebView webview_guid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbt_guid);
        getSupportActionBar().hide();

        View parentLayout = findViewById(android.R.id.content);
        parentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        webview_guid = findViewById(R.id.webview_guid);

        try
        {
            // A plain WebViewClient keeps link clicks inside this WebView rather than passing them
            // to a browser.
            webview_guid.setWebViewClient(new WebViewClient());
            webview_guid.getSettings().setLoadsImagesAutomatically(true);
            // JavaScript is enabled for the asset page.
            webview_guid.getSettings().setJavaScriptEnabled(true);
            webview_guid.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webview_guid.loadUrl("file:///android_asset/guid.html");

        }catch (Exception e){}
    }

    /**
     * Returns to the previous screen by finishing this activity.
     */
    public void imgbtn_guid (View view){
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so this screen's views get its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
