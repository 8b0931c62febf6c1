/*
 * Hosts the main screen: a WebView for browsing the store site, a floating button that opens the
 * price page for the product being shown, a navigation drawer, in-app billing for ad removal, and
 * points earned from rewarded videos. Each link the page follows goes through the WebView client,
 * which saves the URL to default shared preferences and derives productPage and currentSKU from
 * it; onCreate applies the same parsing to the URL it restores. The button reads those two fields,
 * stores the SKU, then either shows an interstitial first or opens ItemPage at once, depending on
 * the adFree flag that the billing callbacks write. Reward points are kept in the same preferences
 * under Reward.
 */
package com.dalvatia.pricewatchamazon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {

    WebView webview;
    /**
     * True only while the current URL was parsed as a store product page; each parse branch sets
     * it together with currentSKU.
     */
    boolean productPage;

    /**
     * URL restored from preferences at start; read only inside onCreate.
     */
    String lastURL;
    /**
     * Latest URL seen by the client's override, also saved under currentAmazonURL so the next
     * launch reopens it.
     */
    String currentAmazonurl;
    /**
     * Up to 10 characters taken after the product marker in the URL, or empty when the page is not
     * a product page.
     */
    String currentSKU;
    /**
     * Replaced on each load request in loadRewardedVideoAd; this activity receives all of its
     * callbacks.
     */
    private RewardedVideoAd mRewardedVideoAd;
    ArrayList<String> watchListArray = new ArrayList<>();
    /**
     * Loaded once in onCreate; when it is shown, its close callback opens ItemPage instead of the
     * button doing so.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Released in onDestroy, and it needs onActivityResult forwarded to it to finish purchases.
     */
    private BillingProcessor bp;
    /**
     * Set by onBillingInitialized; until then the ad-removal item only shows a toast.
     */
    private boolean readyToPurchase = false;

    /**
     * Starts as not a product page with an empty SKU until onCreate parses the restored URL.
     */
    public MainActivity() {
        this.productPage = false;
        this.currentSKU = "";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String LICENSE_KEY = getString(R.string.LICENSE_KEY);
        String merchantID = getString(R.string.MERCHANT_ID);

        // Billing callbacks keep the adFree preference in step with results: a purchase sets it to
        // true and any billing error sets it to false, whatever was stored before.
        bp = new BillingProcessor(this, LICENSE_KEY, merchantID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, TransactionDetails details) {
                showToast("Product Purchased: " + productId);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefs.edit().putBoolean("adFree", true).apply();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                showToast("Purchase History Restored");
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefs.edit().putBoolean("adFree", false).apply();

                showToast("Billing Error: " + errorCode);
            }

            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;
            }
        });

        // Shared by the instruction dialog, the URL restore and the button listener; it is final
        // so the listener can capture it.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        MobileAds.initialize(getApplicationContext(), getString(R.string.AppID_AdMob));

        // Requested at start; if it has not finished loading when the button is tapped, the button
        // skips it and opens ItemPage directly.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_ID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            // Showing the ad defers navigation: ItemPage opens only here, once the user closes the
            // ad, and this activity then finishes.
            @Override
            public void onAdClosed() {
                findViewById(R.id.progress1).setVisibility(View.GONE);

                // Open the item page once the ad is closed.
                Intent intent = new Intent(getApplicationContext(), ItemPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // The instance is prepared here without loading; loading waits for the Earn More Points
        // button.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        /////////////////////////////////////////// Instructions ///////////////////////////////////////////
        if (!prefs.getBoolean("FirstItemAddInstruction", false)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setIcon(R.drawable.ic_chart);
            alertDialogBuilder.setTitle("View Price History of your First Item!");
            alertDialogBuilder.setMessage("Please Navigate to the Product Page, then view Price History by clicking on the button located the bottom!");
            alertDialogBuilder.setPositiveButton("Done", null);

            alertDialogBuilder.show();

            prefs.edit().putBoolean("FirstItemAddInstruction", true).apply();
        }

        // Enables JavaScript, DOM storage, databases, geolocation and popup windows, while file
        // access and access from file URLs stay off.
        webview = findViewById(R.id.webView);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setUseWideViewPort(true);

        // Find Amazon URL
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String Url) {
                currentAmazonurl = Url;

                view.loadUrl(currentAmazonurl);

                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("currentAmazonURL", currentAmazonurl).apply();
                System.out.println("currentAmazonurl: " + currentAmazonurl);

                if (currentAmazonurl.length() == 0) {
                    productPage = false;
                    currentSKU = "";
                } else if (currentAmazonurl.contains("amazon.com") & currentAmazonurl.contains("/dp/")) {
                    productPage = true;
                    String currentSKUstub = currentAmazonurl.substring(currentAmazonurl.lastIndexOf("/dp/") + 4);
                    currentSKU = currentSKUstub.substring(0, Math.min(10, currentSKUstub.length()));
                } else if (currentAmazonurl.contains("amazon.com") & currentAmazonurl.contains("/gp/aw/d/")) {
                    productPage = true;
                    String currentSKUstub = currentAmazonurl.substring(currentAmazonurl.lastIndexOf("/gp/aw/d/") + 9);
                    currentSKU = currentSKUstub.substring(0, Math.min(10, currentSKUstub.length()));
                } else {
                    productPage = false;
                    currentSKU = "";
                }

                // Returning false lets the WebView carry on with the navigation itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The spinner shows from page start until onPageFinished; the ad and reward
                // callbacks also hide it.
                findViewById(R.id.progress1).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                findViewById(R.id.progress1).setVisibility(View.GONE);
            }
        });

        // set current URL when app is opened
        lastURL = prefs.getString("currentAmazonURL", "https://www.amazon.com");

        webview.loadUrl(lastURL);

        // Parses the restored URL with the same rules as the client, so the button works for the
        // page shown at start before any link is followed.
        if (lastURL.length() == 0) {
            productPage = false;
            currentSKU = "";
        } else if (lastURL.contains("amazon.com") & lastURL.contains("/dp/")) {
            String currentSKUstub = lastURL.substring(lastURL.lastIndexOf("/dp/") + 4);
            currentSKU = currentSKUstub.substring(0, Math.min(10, currentSKUstub.length()));
            productPage = true;
        } else if (lastURL.contains("amazon.com") & lastURL.contains("/gp/aw/d/")) {
            productPage = true;
            String currentSKUstub = lastURL.substring(lastURL.lastIndexOf("/gp/aw/d/") + 9);
            currentSKU = currentSKUstub.substring(0, Math.min(10, currentSKUstub.length()));
        } else {
            productPage = false;
            currentSKU = "";
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the current page was parsed as a product page; otherwise a toast
                // asks the user to open one.
                if ((currentSKU != null) & productPage) {
                    // SharedPreferences Save Selected Item
                    prefs.edit().putString("SelectedItemPageSKU", currentSKU).apply();

                    // The ad is shown only to users without the adFree flag, and only if it has
                    // loaded; either way ItemPage is reached, after the ad closes or at once, and
                    // this activity finishes.
                    if (!prefs.getBoolean("adFree", false) & mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // Open the item page.
                        Intent intent = new Intent(getApplicationContext(), ItemPage.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Navigate to Product Page, then add to Watch List.", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The toggle ties the toolbar's drawer button to the drawer; syncState draws the icon for
        // the drawer's current open or closed state.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout2);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view2);
        navigationView.setNavigationItemSelectedListener(this);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout2);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Closing Price Watch for Amazon!");
            alert.setMessage("Are you sure you want to close Price Watch for Amazon?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            alert.setNegativeButton("No", null);
            alert.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_navigation, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_item_back) {
            if (webview.canGoBack()) {
                webview.goBack();
            }
            return true;
        } else if (id == R.id.action_item_forward) {
            if (webview.canGoForward()) {
                webview.goForward();
            }
            return true;
        } else if (id == R.id.home) {
            productPage = false;
            currentSKU = "";

            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("currentAmazonURL", "https://www.amazon.com").apply();
            webview.loadUrl("https://www.amazon.com");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle view item clicks here.
        int id = item.getItemId();

        // Loads and saves the home page but leaves productPage and currentSKU as they were until
        // the next link passes through the client.
        if (id == R.id.nav_WeeklyDeals) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("currentAmazonURL", "https://www.amazon.com").apply();
            webview.loadUrl("https://www.amazon.com");
        } else if (id == R.id.nav_Coupons) {
            // Moves to the coupons screen and finishes this one.
            Intent intent = new Intent(getApplicationContext(), coupons.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_Rewards) {

            // The dialog shows the stored points; Earn More Points requests a rewarded video, and
            // Redeem Reward opens the email form only at 200 points or more.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Rewards!");
            alert.setIcon(R.drawable.amazonapplogo);
            alert.setMessage("You have earned " + prefs.getInt("Reward", 0) + " reward points! Once you reach 200 points you will receive a Reward.");

            alert.setPositiveButton("Earn More Points", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    loadRewardedVideoAd();
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(100);
                    findViewById(R.id.progress1).setVisibility(View.VISIBLE);
                }
            });

            alert.setNegativeButton("Redeem Reward", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(100);
                    findViewById(R.id.progress1).setVisibility(View.INVISIBLE);

                    // Points are read again at click time, e.g. 190 shows the toast and 200 opens
                    // the redeem form.
                    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("Reward", 0) >= 200) {
                        ViewDialogReward alert = new ViewDialogReward();
                        alert.showDialog(MainActivity.this);
                    } else {
                        Toast.makeText(getApplicationContext(), "Not Enough Reward Points!", Toast.LENGTH_LONG).show();

                    }
                }
            });

            alert.show();

        } else if (id == R.id.adRemove_tools) {
            // Purchases are refused until onBillingInitialized has run; the result reaches the
            // handler set in onCreate by way of onActivityResult.
            if (!readyToPurchase) {
                showToast("Billing not Initialized.");
            } else {
                String PRODUCT_ID2 = getString(R.string.PRODUCT_ID2);
                bp.purchase(this, PRODUCT_ID2);
            }

        } else if (id == R.id.nav_share) {
            // Shares a text containing the app's store listing link, built from the package name,
            // through a chooser.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Check out Price Watch for Amazon App! \n https://play.google.com/store/apps/details?id=" + getPackageName();
            String shareSub = "Price Watch for Amazon";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share Via"));
        } else if (id == R.id.rateUs) {
            // Opens the store listing; a missing handler is caught and reported with a toast.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "unable to find app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_send) {
            // The message/rfc822 type makes the chooser offer email apps; if none is installed, a
            // toast reports it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Price Watch for Amazon");
            intent.putExtra(Intent.EXTRA_TEXT, "Add Question or Comments here...");
            try {
                startActivity(Intent.createChooser(intent, "Price Watch for Amazon"));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }

        // Every item ends by closing the drawer, and returning true shows the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout2);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        findViewById(R.id.progress1).setVisibility(View.INVISIBLE);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int numRewards = prefs.getInt("Reward", 0);
        int addRewards = numRewards + reward.getAmount();
        prefs.edit().putInt("Reward", addRewards).apply();

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Rewards!");
        alert.setIcon(R.drawable.amazonapplogo);
        alert.setMessage("You have earned " + prefs.getInt("Reward", 0) + " reward points! Once you reach 200 points you will receive a Reward.");

        alert.setPositiveButton("Earn More Points", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                loadRewardedVideoAd();
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(100);
                findViewById(R.id.progress1).setVisibility(View.VISIBLE);
            }
        });

        alert.setNegativeButton("Redeem Reward", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(100);

                findViewById(R.id.progress1).setVisibility(View.INVISIBLE);

                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("Reward", 0) >= 200) {
                    ViewDialogReward alert = new ViewDialogReward();
                    alert.showDialog(MainActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Not Enough Reward Points!", Toast.LENGTH_LONG).show();
                }
            }
        });

        alert.show();
    }

    /**
     * Email form for redeeming points; as an inner class its callbacks can reach MainActivity.this
     * and the application context.
     */
    public class ViewDialogReward {

        public void showDialog(final Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside closes it without redeeming.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.reward_dialog);

            final EditText emailTxt = dialog.findViewById(R.id.editTextReward);
            Button done = dialog.findViewById(R.id.rewardDone);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email = emailTxt.getText().toString();
                    // On API 24 and up the email is stored as one Firestore document in the users
                    // collection, with a single field holding the current time and the email;
                    // older versions only show Error and write nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FirebaseFirestore db = FirebaseFirestore.getInstance();
                        Map<String, Object> email_reward = new HashMap<>();
                        email_reward.put("Amazon Reward", Calendar.getInstance().getTime() + ": " + email);
                        Task<DocumentReference> addOnTask = db.collection("users").add(email_reward);

                        addOnTask.addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                            @Override
                            public void onSuccess(DocumentReference documentReference) {
                                // Points reset to zero only after the write succeeds; on failure
                                // they are kept and the dialog stays open for another try.
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("Reward", 0).apply();
                                Toast.makeText(MainActivity.this, "Congratulations! You will get a Reward sent to your email.", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        });
                        addOnTask.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG).show();
                    }

                }
            });

            dialog.show();
        }
    }

    /**
     * Fetches a fresh instance and registers this activity again before loading;
     * onRewardedVideoAdLoaded then shows the ad at once.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(getString(R.string.Reward_ID),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        findViewById(R.id.progress1).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        findViewById(R.id.progress1).setVisibility(View.INVISIBLE);
    }

    /**
     * This and the other video callbacks hide the spinner shown by Earn More Points, so it clears
     * whether the ad loads, fails, opens, plays or leaves the app.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        findViewById(R.id.progress1).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the video as soon as it loads, so the spinner covers only the wait for loading.
        mRewardedVideoAd.show();
        findViewById(R.id.progress1).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        findViewById(R.id.progress1).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRewardedVideoStarted() {
        findViewById(R.id.progress1).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRewardedVideoCompleted() {
        findViewById(R.id.progress1).setVisibility(View.INVISIBLE);
    }


    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Long toast used for billing status messages.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

}
