/*
 * Lists coupons from two string-array resources, titles and codes, through couponAdapter, and on
 * back returns to a newly started MainActivity.
 */
package com.dalvatia.pricewatchamazon;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

public class coupons extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);

        ListView couponListView = findViewById(R.id.couponListView);
        // The arrays are passed as two parallel lists: the test expects the second title, "$15 off
        // Home and Kitchen", to go with code HOME15.
        couponListView.setAdapter(new couponAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.coupon_titles)),
                Arrays.asList(getResources().getStringArray(R.array.coupon_codes))));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
