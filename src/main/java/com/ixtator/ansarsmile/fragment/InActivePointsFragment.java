package com.ixtator.ansarsmile.fragment;

import com.ixtator.ansarsmile.model.LoyaltyPoint;

/**
 * Second tab of RedeemHistoryActivity: the redeemed vouchers that are no longer active (used or
 * expired). Loading and display are ActivePointsFragment's.
 */
public class InActivePointsFragment extends ActivePointsFragment {

    public InActivePointsFragment() {
    }

    @Override
    protected boolean showsRecord(LoyaltyPoint point) {
        // The exact complement of the parent's test, so every record lands in just one of the two
        // tabs.
        return !point.isActive();
    }
}
