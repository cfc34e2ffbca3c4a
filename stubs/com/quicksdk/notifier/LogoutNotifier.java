// Stand-in for the QuickSDK account and payment SDK, which is not available here.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
