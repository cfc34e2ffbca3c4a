// Stand-in for the QuickSDK account and payment SDK, which is not available here.
// Its login is a plain dialog that signs in a new guest; while a user is logged in, it is the account switch.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String TAG = "QuickSDK";
    private static final User instance = new User();

    private UserInfo userInfo;

    public static User getInstance() { return instance; }

    public void login(Activity activity) {
        final boolean isSwitch = userInfo != null;
        final QuickSDK sdk = QuickSDK.getInstance();
        new AlertDialog.Builder(activity).setTitle(isSwitch ? "切换账号" : "登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each confirm signs in a fresh random guest with no account check, unlike
                        // QuickSDK, whose login goes through the channel's own account.
                        String uid = UUID.randomUUID().toString();
                        userInfo = new UserInfo(uid, "guest-" + uid.substring(0, 8), UUID.randomUUID().toString());
                        Log.i(TAG, "login " + uid);
                        if (isSwitch) {
                            sdk.switchAccountNotifier.onSuccess(userInfo);
                        } else {
                            sdk.loginNotifier.onSuccess(userInfo);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isSwitch) {
                            sdk.switchAccountNotifier.onCancel();
                        } else {
                            sdk.loginNotifier.onCancel();
                        }
                    }
                })
                .setCancelable(false).show();
    }

    public boolean isLogin(Activity activity) { return userInfo != null; }

    public UserInfo getUserInfo() { return userInfo; }

    public void logout(Activity activity) {
        userInfo = null;
        Log.i(TAG, "logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.i(TAG, "setGameRoleInfo " + role + " new role: " + isCreate);
    }
}
