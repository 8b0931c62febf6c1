/*
 * Feeds a list view with coupon rows. Each row shows a title from one list and a button that
 * stores that title, plus the code at the same position in the second list, in default shared
 * preferences, then starts couponCode. The two lists are paired by index and the row count comes
 * from the titles alone, so the codes list needs at least as many entries.
 */
package com.dalvatia.pricewatchamazon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class couponAdapter extends BaseAdapter{

    private List<String> couponList;
    private List<String> couponCodes;
    private Context mContext;

    /**
     * Keeps references to the caller's two lists; titles and codes are matched by position.
     */
    couponAdapter(Context context, List<String> couponList, List<String> couponCodes){
        mContext = context;
        this.couponList = couponList;
        this.couponCodes = couponCodes;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one, and a row is inflated only when none
        // is given; the listener is set again each time so it uses this row's position.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_list, null);
        }

        TextView couponTitle = convertView.findViewById(R.id.couponTitle);
        Button couponBtn = convertView.findViewById(R.id.couponBtn);

        couponTitle.setText(couponList.get(position));
        couponBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                // Both values are written before the activity starts, so couponCode can read them
                // from preferences.
                prefs.edit().putString("CouponCodeTitle", couponList.get(position)).apply();
                prefs.edit().putString("CouponCode", couponCodes.get(position)).apply();

                Intent intent = new Intent(mContext, couponCode.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Starting through the application context needs the FLAG_ACTIVITY_NEW_TASK set
                // above, because that context is not an activity.
                mContext.getApplicationContext().startActivity(intent);
            }
        });

        return convertView;
    }
}
