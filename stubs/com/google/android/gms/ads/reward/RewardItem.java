// Stand-in for the ad SDK's RewardItem, which is not served here.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    int getAmount();
}
