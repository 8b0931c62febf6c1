/*
 * Shows one coupon by reading its title and code from default SharedPreferences under
 * CouponCodeTitle and CouponCode, so both must be saved before this activity starts, as the coupon
 * list's button does. A missing key shows as empty text.
 */
package com.dalvatia.pricewatchamazon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class couponCode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_code);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextView couponCodeTitle = findViewById(R.id.couponCodeTitle);
        TextView couponCodeText = findViewById(R.id.couponCodeText);
        couponCodeTitle.setText(prefs.getString("CouponCodeTitle", ""));
        couponCodeText.setText(prefs.getString("CouponCode", ""));
    }
}
