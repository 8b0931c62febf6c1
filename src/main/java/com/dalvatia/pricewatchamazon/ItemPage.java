/*
 * Loads the price-history page for the SKU that MainActivity saved under SelectedItemPageSKU into
 * an in-app WebView, and on back returns to a newly started MainActivity.
 */
package com.dalvatia.pricewatchamazon;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class ItemPage extends AppCompatActivity {

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_page);

        // Price history of the item selected on the product page.
        String selectedSKU = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SelectedItemPageSKU", "");

        webview = findViewById(R.id.itemWebView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links clicked on the page loading inside this WebView
        // instead of handing them to an outside browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("https://camelcamelcamel.com/product/" + selectedSKU);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity and finishes this screen, so back always lands on MainActivity.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
