/*
 * Robolectric tests that drive MainActivity, the coupon screens and ItemPage through their real
 * layouts, checking the URLs loaded, the preferences written, and the dialogs, toasts and intents
 * produced. Default SharedPreferences carry over between activities within a test, so helpers seed
 * them before launch. The main looper is paused, so ad, billing and dialog callbacks posted
 * through Handler run only when a test calls idle(). BillingProcessor answers each purchase with
 * error 1 unless setPurchasesPaidForTest(true) is called. Firestore writes go to an in-memory
 * collection that is read back with getDocuments().
 */
package com.dalvatia.pricewatchamazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private static final String AMAZON = "https://www.amazon.com";
    private static final String PRODUCT_URL = "https://www.amazon.com/Some-Item/dp/B01ABCDEFG/ref=sr_1_1";

    /**
     * The paid flag is static, so without this reset a paid test would let purchases succeed in
     * whichever test runs next.
     */
    @After
    public void unpaidAgain() {
        BillingProcessor.setPurchasesPaidForTest(false);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launches MainActivity after its first run, on the saved URL when one is given. */
    private static MainActivity launch(String savedUrl) {
        // Marking the first-run instructions as seen keeps that dialog from becoming the latest
        // one, which latestAlert() callers rely on.
        prefs().edit().putBoolean("FirstItemAddInstruction", true).apply();
        if (savedUrl != null) {
            prefs().edit().putString("currentAmazonURL", savedUrl).apply();
        }
        // setup() carries the activity through create, start and resume, so onCreate has already
        // read the saved URL.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as ad-close and billing callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drawerItem(MainActivity activity, int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view2);
        // Fires the item's selection handler as a tap would, without opening the drawer, then
        // idles so any posted follow-up runs.
        navigationView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static AlertDialog latestAlert() {
        // The cast assumes that the most recent dialog is an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickLatestAlert(int whichButton) {
        latestAlert().getButton(whichButton).performClick();
        idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String lastUrl(MainActivity activity) {
        // Reflects only loadUrl calls, so history moves are read with getUrl() instead.
        return shadowOf(activity.webview).getLastLoadedUrl();
    }

    private static String nextStarted(Activity activity) {
        // Takes the intent off the queue, so a second call returns the next started activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensOnTheSavedProductPage() {
        MainActivity activity = launch(PRODUCT_URL);

        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.drawer_layout2));
        assertEquals(PRODUCT_URL, lastUrl(activity));
        assertTrue(activity.productPage);
        // The SKU is the path segment after /dp/: ".../dp/B01ABCDEFG/ref=sr_1_1" gives B01ABCDEFG.
        assertEquals("B01ABCDEFG", activity.currentSKU);
    }

    @Test
    public void firstLaunchShowsInstructionsOnceOnTheDefaultPage() {
        // Built without launch(), so FirstItemAddInstruction is still unset and the instructions
        // dialog appears.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog instructions = latestAlert();

        assertEquals("View Price History of your First Item!",
                ((TextView) instructions.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(AMAZON, lastUrl(activity));
        assertFalse(activity.productPage);

        // The second launch sees the flag that the first one saved, so it shows no new dialog and
        // the latest dialog is still the same object.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(instructions, ShadowDialog.getLatestDialog());
    }

    @Test
    public void followedLinksAreLoadedSavedAndTracked() {
        MainActivity activity = launch(null);
        WebViewClient client = shadowOf(activity.webview).getWebViewClient();
        // The mobile /gp/aw/d/ form also counts as a product page, and the SKU stops before the
        // query, giving B0XYZ12345.
        String mobileProduct = "https://www.amazon.com/gp/aw/d/B0XYZ12345?psc=1";

        // Calling the client directly stands for following a link. The activity is expected to
        // load the URL itself and save it as currentAmazonURL.
        client.shouldOverrideUrlLoading(activity.webview, mobileProduct);
        assertEquals(mobileProduct, lastUrl(activity));
        assertEquals(mobileProduct, prefs().getString("currentAmazonURL", null));
        assertTrue(activity.productPage);
        assertEquals("B0XYZ12345", activity.currentSKU);

        // A page that is not a product page clears the flag and sets the SKU to an empty string,
        // not null.
        client.shouldOverrideUrlLoading(activity.webview, AMAZON + "/gp/cart");
        assertFalse(activity.productPage);
        assertEquals("", activity.currentSKU);

        client.shouldOverrideUrlLoading(activity.webview, AMAZON + "/dp/B01");
        assertEquals("B01", activity.currentSKU);
        // A fresh launch reads the saved /dp/B01 URL back and derives the same short SKU.
        assertEquals("B01", launch(null).currentSKU);

        View progress = activity.findViewById(R.id.progress1);
        // The progress view follows page loads: visible on start, gone on finish.
        client.onPageStarted(activity.webview, mobileProduct, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(activity.webview, mobileProduct);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void fabOnAProductPageShowsTheAdThenThePriceHistory() {
        MainActivity activity = launch(PRODUCT_URL);
        // Runs the load callbacks queued at launch before the click.
        idle();

        activity.findViewById(R.id.fab).performClick();
        assertEquals("B01ABCDEFG", prefs().getString("SelectedItemPageSKU", null));
        // The SKU is saved right away, but ItemPage waits for the ad's close callback, which is
        // posted and so runs only at the next idle.
        assertNull(shadowOf(activity).getNextStartedActivity());

        idle();
        assertEquals(ItemPage.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fabOpensThePriceHistoryAtOnceWhenAdFreeAndAsksForAProductPageElsewhere() {
        // With adFree saved before launch, no ad is shown and ItemPage starts within the click
        // itself.
        prefs().edit().putBoolean("adFree", true).apply();
        MainActivity activity = launch(PRODUCT_URL);
        activity.findViewById(R.id.fab).performClick();
        assertEquals(ItemPage.class.getName(), nextStarted(activity));

        // A cart URL is not a product page, so the fab only shows a toast and starts nothing.
        MainActivity elsewhere = launch(AMAZON + "/gp/cart");
        elsewhere.findViewById(R.id.fab).performClick();
        assertEquals("Please Navigate to Product Page, then add to Watch List.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(elsewhere).getNextStartedActivity());
    }

    @Test
    public void optionsMenuGoesBackForwardAndHome() {
        MainActivity activity = launch(PRODUCT_URL);
        // Two history entries leave the WebView on the cart page with the product page one step
        // back.
        shadowOf(activity.webview).pushEntryToHistory(PRODUCT_URL);
        shadowOf(activity.webview).pushEntryToHistory(AMAZON + "/gp/cart");

        shadowOf(activity).clickMenuItem(R.id.action_item_back);
        assertEquals(PRODUCT_URL, activity.webview.getUrl());
        shadowOf(activity).clickMenuItem(R.id.action_item_forward);
        assertEquals(AMAZON + "/gp/cart", activity.webview.getUrl());

        // Home reloads the store's root URL, saves it, and resets the product state.
        shadowOf(activity).clickMenuItem(R.id.home);
        assertEquals(AMAZON, lastUrl(activity));
        assertEquals(AMAZON, prefs().getString("currentAmazonURL", null));
        assertFalse(activity.productPage);
        assertEquals("", activity.currentSKU);
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeClosing() {
        MainActivity activity = launch(null);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout2);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        idle();

        activity.onBackPressed();
        // The first back only starts closing the drawer. The slide needs time and a computeScroll
        // frame to finish, and no exit dialog may appear yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        // With the drawer closed, back asks for confirmation, and the positive button finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Are you sure you want to close Price Watch for Amazon?", message(latestAlert()));
        clickLatestAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weeklyDealsLoadsAndSavesTheHomePage() {
        MainActivity activity = launch(PRODUCT_URL);
        // Weekly Deals loads the store's root page and saves it as the URL to restore at the next
        // launch.
        drawerItem(activity, R.id.nav_WeeklyDeals);

        assertEquals(AMAZON, lastUrl(activity));
        assertEquals(AMAZON, prefs().getString("currentAmazonURL", null));
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity activity = launch(null);
        drawerItem(activity, R.id.nav_share);

        // The share goes through a chooser, so the SEND intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.dalvatia.pricewatchamazon"));
    }

    @Test
    public void rateOpensTheStoreLinkOrSaysWhenNothingCan() {
        MainActivity activity = launch(null);
        drawerItem(activity, R.id.rateUs);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalvatia.pricewatchamazon", view.getDataString());

        // With checkActivities on, an intent that no activity resolves throws instead of being
        // recorded, so the rate item falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawerItem(activity, R.id.rateUs);
        assertEquals("unable to find app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWritesAnEmailToSupport() {
        MainActivity activity = launch(null);
        drawerItem(activity, R.id.nav_send);

        // Also wrapped in a chooser. The inner intent uses the email MIME type and the support
        // address as its first recipient.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void watchingARewardedVideoAddsItsPoints() {
        MainActivity activity = launch(null);
        drawerItem(activity, R.id.nav_Rewards);
        // The positive button plays the rewarded video, which runs every listener step at once and
        // grants 10 points: 0 + 10 = 10.
        clickLatestAlert(DialogInterface.BUTTON_POSITIVE);

        assertEquals(10, prefs().getInt("Reward", 0));
        assertTrue(message(latestAlert()).startsWith("You have earned 10 reward points!"));
        // After the video the progress view is INVISIBLE, not GONE as it is after a page load.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress1).getVisibility());
    }

    @Test
    public void redeemingNeeds200PointsThenRecordsTheEmail() {
        // 199 is one short of the 200 needed, so the redeem button (negative) is refused with a
        // toast.
        prefs().edit().putInt("Reward", 199).apply();
        MainActivity activity = launch(null);
        drawerItem(activity, R.id.nav_Rewards);
        clickLatestAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Not Enough Reward Points!", ShadowToast.getTextOfLatestToast());

        prefs().edit().putInt("Reward", 200).apply();
        drawerItem(activity, R.id.nav_Rewards);
        clickLatestAlert(DialogInterface.BUTTON_NEGATIVE);
        // At 200 points, redeeming opens a dialog with an email field.
        Dialog rewardDialog = ShadowDialog.getLatestDialog();
        ((EditText) rewardDialog.findViewById(R.id.editTextReward)).setText("me@mail.example");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to M for one click only, which the activity answers with an Error
        // toast and no points spent. The real value is restored straight after.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        rewardDialog.findViewById(R.id.rewardDone).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(200, prefs().getInt("Reward", -1));

        // At the real SDK level the same click spends the points and sets Reward to 0. It also
        // adds one users document whose "Amazon Reward" field ends with the email that was
        // entered.
        rewardDialog.findViewById(R.id.rewardDone).performClick();
        idle();

        assertEquals(0, prefs().getInt("Reward", -1));
        assertEquals("Congratulations! You will get a Reward sent to your email.", ShadowToast.getTextOfLatestToast());
        Map<String, Map<String, Object>> users = FirebaseFirestore.getInstance().collection("users").getDocuments();
        assertEquals(1, users.size());
        assertTrue(users.values().iterator().next().get("Amazon Reward").toString().endsWith(": me@mail.example"));
    }

    @Test
    public void removingAdsNeedsBillingAndAPaidPurchase() {
        MainActivity activity = launch(null);
        // Unpaid, the purchase posts billing error 1, which is shown as a toast, and adFree stays
        // false.
        drawerItem(activity, R.id.adRemove_tools);
        assertEquals("Billing Error: 1", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("adFree", true));

        // Once purchases pay, onProductPurchased reports remove_ads and adFree is saved as true.
        BillingProcessor.setPurchasesPaidForTest(true);
        drawerItem(activity, R.id.adRemove_tools);
        assertEquals("Product Purchased: remove_ads", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("adFree", false));
    }

    @Test
    public void pushMessagesReachTheDeclaredService() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.dalvatia.pricewatchamazon");
        // Checks that the manifest routes the messaging action in this package to
        // MyFirebaseMessagingService.
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);

        // startCommand hands the intent's extras to onMessageReceived as a RemoteMessage. This
        // part passes if that runs without throwing.
        Robolectric.buildService(MyFirebaseMessagingService.class, event.putExtra("body", "Price drop!"))
                .create().startCommand(0, 1);
    }

    @Test
    public void itemPageShowsThePriceHistoryAndGoesBack() {
        // ItemPage reads the SKU only from preferences, so the SKU is saved before the build.
        prefs().edit().putString("SelectedItemPageSKU", "B01ABCDEFG").apply();
        ItemPage page = Robolectric.buildActivity(ItemPage.class).setup().get();
        assertEquals("https://camelcamelcamel.com/product/B01ABCDEFG", shadowOf(page.webview).getLastLoadedUrl());

        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void couponsListTheTitlesAndShowTheChosenCode() {
        MainActivity activity = launch(null);
        drawerItem(activity, R.id.nav_Coupons);
        Intent toCoupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(coupons.class.getName(), toCoupons.getComponent().getClassName());

        coupons list = Robolectric.buildActivity(coupons.class, toCoupons).setup().get();
        ListView couponList = list.findViewById(R.id.couponListView);
        // The adapter holds three coupons, and row 1, the second, is built with no recycled view.
        assertEquals(3, couponList.getAdapter().getCount());
        View row = couponList.getAdapter().getView(1, null, couponList);
        assertEquals("$15 off Home and Kitchen", ((TextView) row.findViewById(R.id.couponTitle)).getText().toString());

        row.findViewById(R.id.couponBtn).performClick();
        // The row button starts couponCode through the application context, so the intent is read
        // from the application's queue rather than from the coupons activity's queue.
        Intent toCode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        couponCode code = Robolectric.buildActivity(couponCode.class, toCode).setup().get();
        assertEquals("$15 off Home and Kitchen", ((TextView) code.findViewById(R.id.couponCodeTitle)).getText().toString());
        assertEquals("HOME15", ((TextView) code.findViewById(R.id.couponCodeText)).getText().toString());

        // Back from the list, like back from ItemPage, starts MainActivity and finishes.
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(list));
        assertTrue(list.isFinishing());
    }
}
