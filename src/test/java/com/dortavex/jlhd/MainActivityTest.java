/*
 * Drives MainActivity through Robolectric with the stub engine and SDK, and checks what it does by
 * reading the log lines the stubs write: GameEngine for the engine, QuickSDK for SDK calls, and
 * ExportJavaFunction for messages to the game script. Each test starts from a fully set-up
 * activity and ends with it destroyed. SDK callbacks are set off either by clicking dialogs or by
 * calling the User singleton directly. The log and lastLog helpers read the log lines in order,
 * dialog and click act on the dialog shown most recently, and login confirms the stub's login
 * dialog to get a fresh user.
 */
package com.dortavex.jlhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quicksdk.User;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.game.config.config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Role fields shared by the setUserInfo and pay payloads, kept without braces so each test
     * splices them between its own keys; the level is left out because setUserInfo calls it
     * userRoleLevel and pay calls it userLevel.
     */
    private static final String ROLE = "\"serverName\":\"S1\",\"userRoleName\":\"Ann\",\"userRoleId\":\"r7\","
            + "\"vipLevel\":\"2\",\"userRoleBalance\":\"50\",\"partyName\":\"P\"";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup runs create, start, resume and visible, so the engine view and the first login
        // dialog already exist when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Tests that already destroyed the activity are skipped here; the User stub is a
        // singleton, and destroy is what logs its user out, as logoutTellsScriptButDestroyDoesNot
        // checks.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Messages logged under the tag, oldest first; Robolectric resets ShadowLog between tests, so
     * these are this test's lines only.
     */
    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static String lastLog(String tag) {
        List<String> lines = log(tag);
        // Gives an empty string when nothing was logged, so the assertions compare and fail with a
        // message instead of throwing an index error.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    private static AlertDialog dialog() {
        // The login and switch dialogs of the stub and MainActivity's exit and network prompts are
        // all AlertDialogs, so this is whichever one the last step opened.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        // AlertDialog passes a button click to its listener through a message on the main looper,
        // so the looper is idled to run the listener, and any dialog it opens, before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String login() {
        // The latest dialog must be the stub's login or switch dialog; it makes a guest from a
        // random UUID, so each call yields a new uid.
        click(AlertDialog.BUTTON_POSITIVE);
        return User.getInstance().getUserInfo().getUID();
    }

    private View contentView() {
        // The first child of the content frame is the engine's panel, whose text is the gameUrl
        // option.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startsFullScreenWithEngineViewAndLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("https://res.game.example/game/index.html", ((TextView) contentView()).getText().toString());
        // Thread mode 3 and the options appear in the order MainActivity set them, because the
        // stub keeps them in a LinkedHashMap; the cache path starts with / because RuntimeProxy
        // returns an absolute path.
        assertTrue(log("GameEngine").get(0).startsWith("init 3 {localize=false, gameUrl=https://res.game.example/game/index.html} cache /"));
        assertTrue(dialog().isShowing());
        // The title 登录 rather than 切换账号 shows that no user was carried over from an earlier test.
        assertEquals("登录", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void loginSendsInitSdkAndLoginInitRepeatsIt() {
        MainActivity.loginInit("");
        assertTrue(log("ExportJavaFunction").isEmpty());
        String uid = login();
        String sent = lastLog("ExportJavaFunction");
        // The stub logs class name, method and value, so initSDK is the script method, and its
        // JSON carries result 1, the uid, the guest name and the token.
        assertTrue(sent, sent.startsWith("com.dortavex.jlhd.MainActivity.initSDK {\"result\":1,\"user_id\":\"" + uid));
        assertTrue(sent.contains("\"username\":\"guest-") && sent.contains("\"access_token\":"));
        MainActivity.loginInit("");
        assertEquals(List.of(sent, sent), log("ExportJavaFunction"));
    }

    @Test
    public void loginCancelShowsLoginAgainAndExitPrompt() {
        AlertDialog first = dialog();
        click(AlertDialog.BUTTON_NEGATIVE);
        List<android.app.Dialog> shown = ShadowAlertDialog.getShownDialogs();
        // After cancel, three dialogs have been shown: the first login dialog, a new login dialog,
        // and the exit prompt on top of them.
        assertEquals(3, shown.size());
        assertNotSame(first, shown.get(1));
        assertEquals("登录", shadowOf((AlertDialog) shown.get(1)).getTitle().toString());
        assertEquals("退出", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void logoutTellsScriptAndShowsLoginButDestroyDoesNot() {
        login();
        User.getInstance().logout(activity);
        // Logout reaches the script as method loginout with the plain value 1, and a new login
        // dialog opens.
        assertEquals("com.dortavex.jlhd.MainActivity.loginout 1", lastLog("ExportJavaFunction"));
        assertTrue(dialog().isShowing());
        assertFalse(User.getInstance().isLogin(activity));

        login();
        int sent = log("ExportJavaFunction").size();
        // Destroy while logged in ends the login but sends the script nothing.
        controller.pause().stop().destroy();
        assertFalse(User.getInstance().isLogin(activity));
        assertEquals(sent, log("ExportJavaFunction").size());
        assertEquals("onDestroy", lastLog("GameEngine"));
    }

    @Test
    public void switchAccountSendsNewUserUnderLoginout() {
        String first = login();
        // With a user logged in, login opens the switch dialog, and confirming it reports through
        // the switch-account notifier.
        User.getInstance().login(activity);
        String uid = login();
        assertNotEquals(first, uid);
        // The new user goes to the script under loginout, not initSDK, with result 1 and the new
        // uid.
        assertTrue(lastLog("ExportJavaFunction").startsWith(
                "com.dortavex.jlhd.MainActivity.loginout {\"result\":1,\"user_id\":\"" + uid));
    }

    @Test
    public void backKeyAsksBeforeExit() {
        // Keys other than back are left to default handling; back is consumed, and since the stub
        // has no exit dialog of its own, MainActivity shows its prompt.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("是否退出游戏?", shadowOf(dialog()).getMessage().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Confirming calls Sdk.exit, whose success callback finishes the activity.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("exit", lastLog("QuickSDK"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setUserInfoReportsExistingOrNewRole() {
        String role = "{\"serverId\":\"9\"," + ROLE + ",\"userRoleLevel\":\"30\",\"partyId\":\"p1\",";
        // Keys are renamed for the SDK: serverId becomes serverID, userRoleName gameRoleName,
        // userRoleId gameRoleID, userRoleLevel gameUserLevel and userRoleBalance gameBalance; a
        // missing roleCreateTime becomes empty.
        MainActivity.setUserInfo(role + "\"isCreateRole\":\"false\"}");
        assertEquals("setGameRoleInfo {serverID=9, serverName=S1, gameRoleName=Ann, gameRoleID=r7, gameUserLevel=30, "
                + "vipLevel=2, gameBalance=50, partyName=P, partyId=p1, roleCreateTime=} new role: false", lastLog("QuickSDK"));
        // Only the exact lower-case false marks an existing role, so False is reported as new,
        // here with its create time.
        MainActivity.setUserInfo(role + "\"isCreateRole\":\"False\",\"roleCreateTime\":\"1700000000\"}");
        assertTrue(lastLog("QuickSDK").endsWith("roleCreateTime=1700000000} new role: true"));

        int reports = log("QuickSDK").size();
        // A new role without roleCreateTime and a role without names produce no report at all.
        MainActivity.setUserInfo(role + "\"isCreateRole\":\"true\"}");
        MainActivity.setUserInfo("{\"serverId\":\"9\",\"isCreateRole\":\"false\"}");
        assertEquals(reports, log("QuickSDK").size());
    }

    @Test
    public void payHandsOrderAndRoleToSdkAndLogsUnpaid() {
        String order = "{\"userServer\":\"9\"," + ROLE + ",\"userLevel\":\"30\",\"subject\":\"Gems\","
                + "\"goodsId\":\"g6\",\"extrasParams\":\"x\",\"amount\":";
        MainActivity.pay(order + "\"6\"}");
        String pay = lastLog("QuickSDK");
        // amount 6 becomes count 60, ten per unit; cpOrderID is 32 lower-case hex digits set by
        // MainActivity, and the role passed to pay carries no partyId or roleCreateTime.
        assertTrue(pay, pay.matches("pay \\{cpOrderID=[0-9a-f]{32}, goodsName=Gems, count=60, amount=6, goodsID=g6, "
                + "extrasParams=x\\} role \\{serverID=9, serverName=S1, gameRoleName=Ann, gameRoleID=r7, "
                + "gameUserLevel=30, vipLevel=2, gameBalance=50, partyName=P\\}"));
        // The id starts after "pay {cpOrderID=", which is 15 characters long, and runs 32
        // characters to index 47.
        String cpOrderID = pay.substring(15, 47);
        // The stub fails every order at once, and MainActivity logs the failure under the tag 支付失败
        // with the same order id.
        assertEquals("pay failed,cpOrderID:" + cpOrderID + ",message:no payment service", lastLog("支付失败"));

        MainActivity.pay(order + "\"six\"}");
        // A non-numeric amount and an order missing its other fields never reach the SDK, so there
        // is still only one failure.
        MainActivity.pay("{\"amount\":\"6\"}");
        assertEquals(1, log("支付失败").size());
    }

    @Test
    public void pauseResumeAndDestroyReachEngineAndSdk() {
        // Drops the lines written during setup so the lists below hold only these steps.
        ShadowLog.reset();
        controller.pause().stop().restart().resume().newIntent(new Intent("next"));
        // The engine hears only pause and resume, while the SDK gets every step, including the
        // onStart that Robolectric's restart runs before resume.
        assertEquals(List.of("onPause", "onResume"), log("GameEngine"));
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent Intent { act=next }"),
                log("QuickSDK"));
        controller.pause().stop().destroy();
        assertEquals("onDestroy", lastLog("GameEngine"));
        assertEquals("onDestroy", lastLog("QuickSDK"));
    }

    @Test
    public void updateCheckStartsEngineAgain() {
        View first = contentView();
        // With a network, a result for AR_CHECK_UPDATE starts a new engine and puts its view in
        // place of the old one; the SDK line "1 -1" is AR_CHECK_UPDATE 1 and RESULT_OK -1.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);
        assertNotSame(first, contentView());
        assertEquals("onActivityResult 1 -1", lastLog("QuickSDK"));

        // config is a singleton whose init replaces the earlier properties; with
        // IsHandleUpdateAPK=1 the check runs AutoUpdateAPK, whose stub answers 1 at once.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        List<Integer> answers = new ArrayList<>();
        activity.checkApkUpdate(activity, answers::add);
        assertEquals(List.of(1), answers);
        assertEquals(List.of("no update"), log("AutoUpdateAPK"));
    }

    @Test
    public void updateCheckWithoutNetworkOffersSettingsOrFinishes() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the update result shows the connection error instead of
        // restarting the engine; this relies on CheckNetwork not being 0 in config.
        shadowOf(cm).setActiveNetworkInfo(null);
        View first = contentView();
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);
        assertEquals(first, contentView());
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog()).getTitle().toString());
        // Positive opens wireless settings for a result under AR_CHECK_UPDATE, so coming back from
        // there runs the same check again.
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(activity.isFinishing());

        // Back from settings and still offline, the check shows the error again, and its negative
        // button finishes the activity.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_CANCELED, null);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getResIdFindsAppResources() {
        // A known resource name gives a non-zero id and an unknown one gives 0.
        assertNotEquals(0, activity.getResId("app_name", "string"));
        assertEquals(0, activity.getResId("no_such_name", "string"));
    }
}
