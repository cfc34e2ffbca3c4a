// Stand-in for the QuickSDK account and payment SDK, which is not available here.
// There is no billing service: every order is answered unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() { return instance; }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("QuickSDK", "pay " + order + " role " + role);
        // The stub fails the order before pay returns, whereas the SDK would answer only after its
        // payment screen.
        QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "no payment service", "");
    }
}
