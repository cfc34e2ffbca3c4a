/*
 * Hosts a LayaAir game engine view full-screen and connects it to the QuickSDK account, payment
 * and exit services. On creation the SDK notifiers are registered, the SDK is initialised, and the
 * engine is built and set as the content view. A successful SDK init starts a login, and its
 * result is pushed to the game script as JSON through ExportJavaFunction. The static entry points
 * loginInit, setUserInfo and pay reach the SDK through the shared curActivity reference, so they
 * depend on onCreate having run. Lifecycle and activity-result events are forwarded to the SDK,
 * and to the engine once isLoad is set. A separate path checks the network and APK update state
 * from config.ini before starting the engine, and returning from the network settings screen
 * re-runs that check.
 */
package com.dortavex.jlhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.InputStream;
import java.util.UUID;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Set in onCreate and read by the static methods, which call the SDK with this activity; it
	 * stays null until the first onCreate.
	 */
	public static MainActivity curActivity = null;
	/**
	 * Used both as the request code for the network settings screen and as the callback value
	 * meaning no APK update is pending, so onActivityResult and the update callback both key on
	 * it.
	 */
	public static final int AR_CHECK_UPDATE = 1;
	
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	
	private TextView infoTv;
	
	private Context mContext;
	
	/**
	 * Becomes true only after initEngine has installed the engine view. onPause and onResume skip
	 * the engine and SDK while it is false, and the logout notifier ignores logouts while it is
	 * false.
	 */
	boolean isLoad=false;
	boolean isExit=false;
	/**
	 * Passed to the SDK in onCreate; false tells it the game is not in landscape.
	 */
	boolean isLandscape=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		
		mContext = getApplicationContext();
		this.curActivity = this;
		
		QuickSDK.getInstance().setIsLandScape(isLandscape);
		//QkSdk init begin
		initQkNotifiers();
		// Init reports through the InitNotifier registered just above, whose success starts the
		// login flow.
		Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		Sdk.getInstance().onCreate(this);
		//QkSdk init end
		
			
		initEngine();
	}
	/**
	 * Builds the engine with this activity's RuntimeProxy, points it at the remote game URL with
	 * localisation off, initialises it and shows its view. Calling it again creates a fresh engine
	 * and replaces both mPlugin and the content view.
	 */
	public void initEngine() { 
	
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		// The proxy and options are set first so they are in place when game_plugin_init runs.
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");
		mPlugin.game_plugin_set_option("gameUrl", "https://res.game.example/game/index.html");
		mPlugin.game_plugin_init(3);
		
		final View gameView = mPlugin.game_plugin_get_view();
		this.setContentView(gameView);		
		// Set last, so the lifecycle guards reach mPlugin only once its view is live.
		isLoad =true;
	
	}
	/**
	 * Looks up a resource id by name and type in the app package; Resources.getIdentifier returns
	 * 0 when no such resource exists.
	 */
	public int getResId(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
	
	/**
	 * Returns true without checking the device when the loaded config turns network checking off.
	 * Otherwise the active network must exist, be available and be connected.
	 */
	public boolean  isOpenNetwork(Context context) {
		if(!config.GetInstance().m_bCheckNetwork){
			return true;
		}

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connManager.getActiveNetworkInfo() == null || (!connManager.getActiveNetworkInfo().isAvailable()) ||
        		(!connManager.getActiveNetworkInfo().isConnected())) {
            return false;
        }
        
        return true;
	}
	
    /**
     * Asks the user to open network settings, and p_nType becomes the request code, so
     * onActivityResult sees it on return. Declining closes the activity that owns the dialog.
     */
    public void settingNetwork(Context context, final int p_nType) {
        AlertDialog.Builder pBuilder = new AlertDialog.Builder(context);
        pBuilder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        pBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface p_pDialog, int which) {
                try {
                    String sdkVersion = Build.VERSION.SDK;
                    Intent intent = null;
                    // Build.VERSION.SDK is the API level as a string. Above 10 (e.g. "19") the
                    // generic wireless settings action is used; otherwise the settings app's
                    // WirelessSettings screen is started by component name.
                    if (Integer.valueOf(sdkVersion) > 10) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                    	intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        AlertDialog alertdlg = pBuilder.create();
        // Outside touches do not dismiss the dialog, so it stays until a button or back is used.
        alertdlg.setCanceledOnTouchOutside(false);
        alertdlg.show();
    }
    
    /**
     * Reports through callback in three cases. With the network up and the config leaving APK
     * updates unmanaged (IsHandleUpdateAPK missing or "0"), it answers AR_CHECK_UPDATE at once.
     * When updates are managed, AutoUpdateAPK decides and its value is passed through. With no
     * network it only shows the settings dialog and does not call back.
     */
    public void checkApkUpdate(final Context context,  final ValueCallback<Integer> callback) 
    {
		if(isOpenNetwork(context)) {
			
			//不自行管理APK升级时,直接认为没有升级
			if("0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0")))
			{
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(AR_CHECK_UPDATE);
				return;
			}
					
			Log.e("0", "==============Java流程 checkApkUpdate");
			new AutoUpdateAPK(context, new ValueCallback<Integer> (){

				@Override
				public void onReceiveValue(Integer integer) {
					
					Log.e("", ">>>>>>>>>>>>>>>>>>");
					callback.onReceiveValue(integer);
				}
				
			});
			
		}else {
			settingNetwork(context, AR_CHECK_UPDATE);
		}
    }
	
    /**
     * Loads assets/config.ini from the classpath into the shared config before the check, since
     * isOpenNetwork and the IsHandleUpdateAPK lookup read it. A result of AR_CHECK_UPDATE starts
     * the engine; any other value closes the activity.
     */
    public void checkApkUpdate(final Context context) 
    {
        //config
		InputStream istr = getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(istr);
        
        MainActivity.this.checkApkUpdate(context, new ValueCallback<Integer> (){

			@Override
			public void onReceiveValue(Integer integer) {
				if(integer == AR_CHECK_UPDATE) 
		        {
					initEngine();
				}else {
					finish();
				}
				
			}
		});   	
    }
    
    /**
     * Returning from the settings screen opened with AR_CHECK_UPDATE re-runs the whole network and
     * update check. Every result, including that one, is also handed to the SDK.
     */
    @Override    
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	if(requestCode == AR_CHECK_UPDATE) 
        {
            checkApkUpdate(this);
		} 
    	Sdk.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// The engine exists only once isLoad is set, so pausing before that touches neither the
		// engine nor the SDK's pause hook.
		if(isLoad){
			mPlugin.game_plugin_onPause();
            Sdk.getInstance().onPause(this);
		}
	}

	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}
	
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isLoad){
			mPlugin.game_plugin_onResume();
			Sdk.getInstance().onResume(this);
		}
	}
	
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared first so that, if the logout below reaches the logout notifier, its isLoad check
		// skips the JS callback and the new login.
		isLoad =false;
		if(User.getInstance().isLogin(this)){
			User.getInstance().logout(this);
		}
		super.onDestroy();
		// mPlugin is created in onCreate through initEngine, so it is set by the time the activity
		// is destroyed.
		mPlugin.game_plugin_onDestory();
		Sdk.getInstance().onDestroy(this);
	}
	
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }
	
    public void onBackPressed() {
        super.onBackPressed();
       
    }

    /**
     * The back key opens the exit flow and is reported as handled; every other key returns false
     * without calling super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        
		Log.e("0", "==============Java流程----------4---"+event.getRepeatCount());
		if(keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
			ret = true;
		}
		
        return ret;
    }
    
    /**
     * Static bridge that needs curActivity, and so needs onCreate to have run.
     */
    public static void loginInit(String msg){
		curActivity.login_dialog();
    }
    
    /**
     * Sends the same initSDK payload as a login success, e.g.
     * {"result":1,"user_id":...,"username":...,"access_token":...}. With no user info nothing is
     * sent; a JSON error is only printed and the partly filled object is still sent.
     */
    public  void login_dialog(){

    	UserInfo userInfo = User.getInstance().getUserInfo();
    	if (userInfo != null) {
			JSONObject data = new JSONObject();
			try {
				data.put("result", 1);
				data.put("user_id", userInfo.getUID());
				data.put("username", userInfo.getUserName());
				data.put("access_token", userInfo.getToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ExportJavaFunction.CallBackToJS(MainActivity.class, "initSDK", data.toString());
		}
    }
    
    	
    /**
     * 初始化notifier监听器
     *
     * 必须在 Sdk.getInstance().init(this, ...) 之前调用
     */
    private void initQkNotifiers() {

        QuickSDK.getInstance()
        .setInitNotifier(new InitNotifier() {
            // Login starts as soon as init succeeds, so the script does not have to request it;
            // init failure is ignored.
            @Override
            public void onSuccess() {
                //初始化成功
                User.getInstance().login(MainActivity.this);
            	
            }
            @Override
            public void onFailed(String message, String trace) {
              
            }

        })//登录回调
        .setLoginNotifier(new LoginNotifier() {
            // Pushes the logged-in user to the script as initSDK JSON; a null user sends nothing.
            @Override
            public void onSuccess(UserInfo userInfo) {
                //登录成功
            	if (userInfo != null) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("result", 1);
                        data.put("user_id", userInfo.getUID());
                        data.put("username", userInfo.getUserName());
                        data.put("access_token", userInfo.getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ExportJavaFunction.CallBackToJS(MainActivity.class, "initSDK", data.toString());
				}
            }
            // A cancelled login is retried straight away and the exit flow is also opened, so the
            // player either logs in or leaves.
            @Override
            public void onCancel() {
                //登录取消
            	User.getInstance().login(MainActivity.this);
            	exit();
            }
            // A failed login is retried at once, with no count of attempts.
            @Override
            public void onFailed(String message, String trace) {
                //登录失败
            	User.getInstance().login(MainActivity.this);
            }
        })//用户登出回调
        .setLogoutNotifier(new LogoutNotifier() {
            // While the engine is loaded, a logout tells the script through loginout with the
            // character '1' and then opens a new login.
            @Override
            public void onSuccess() {
                //登出成功
            	if (isLoad) {
            		ExportJavaFunction.CallBackToJS(MainActivity.class, "loginout", '1');
            		User.getInstance().login(MainActivity.this);
				}
            }
            @Override
            public void onFailed(String message, String trace) {
               
            }
        })
        .setSwitchAccountNotifier(new SwitchAccountNotifier() {
			// A switched account goes to the same loginout script callback, but with the new
			// user's JSON instead of '1'.
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("result", 1);
                        data.put("user_id", userInfo.getUID());
                        data.put("username", userInfo.getUserName());
                        data.put("access_token", userInfo.getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ExportJavaFunction.CallBackToJS(MainActivity.class, "loginout", data.toString());
				}
            }
			@Override
			public void onFailed(String message, String trace) {
              
            }
			@Override
			public void onCancel() {
               
            }
		})
        .setPayNotifier(new PayNotifier() {
            // Payment results are only logged; the script receives no callback for them.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                //支付成功
                Log.i("支付成功", "sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
            }
            @Override
            public void onCancel(String cpOrderID) {
                //支付取消
                Log.i("支付取消", "cpOrderID:" + cpOrderID);
            }
            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                //支付失败
                Log.i("支付失败", "pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
            }
            
        }).setExitNotifier(new ExitNotifier() {
            // The activity closes once the SDK confirms the exit; a failed exit only logs its
            // message.
            @Override
            public void onSuccess() {
            	finish();
            }

            @Override
            public void onFailed(String message, String trace) {
            	Log.i("退出失败", message);
            
            }
        });

    }

	/**
	 * Reads role fields from the script's JSON and reports them to the SDK. Any missing key
	 * throws, the error is printed, and nothing is reported.
	 */
	public static void setUserInfo(String jsonParam) {
        try {
            JSONObject jsonObj = new JSONObject(jsonParam);
            GameRoleInfo gameRole = new GameRoleInfo();
            gameRole.setServerID(jsonObj.getString("serverId")); // 设置角色所在区服id
            gameRole.setServerName(jsonObj.getString("serverName")); // 设置角色所在区服名
            gameRole.setGameRoleName(jsonObj.getString("userRoleName")); // 设置角色名称
            gameRole.setGameRoleID(jsonObj.getString("userRoleId")); // 设置角色id
            gameRole.setGameUserLevel(jsonObj.getString("userRoleLevel")); // 设置角色等级
            gameRole.setVipLevel(jsonObj.getString("vipLevel")); // 设置角色Vip等级
            gameRole.setGameBalance(jsonObj.getString("userRoleBalance")); // 设置角色游戏币余额
            gameRole.setPartyName(jsonObj.getString("partyName")); // 设置帮派(工会)名称
            gameRole.setPartyId(jsonObj.getString("partyId"));
            // Only the exact string "false" marks an existing role, which is sent with an empty
            // creation time and flag false. Any other value, e.g. "true", requires roleCreateTime
            // and sends flag true.
            if ("false".equals(jsonObj.getString("isCreateRole"))){
                gameRole.setRoleCreateTime("");
                User.getInstance().setGameRoleInfo(curActivity, gameRole, false);
            } else {
                gameRole.setRoleCreateTime(jsonObj.getString("roleCreateTime"));
                User.getInstance().setGameRoleInfo(curActivity, gameRole, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Builds the role and order from the script's JSON and starts an SDK payment. The role keys
     * differ from setUserInfo's: userServer holds the server id, userLevel holds the level, and
     * partyId is not set. A missing key or a non-numeric amount throws and is only printed, so no
     * payment starts.
     */
    public static   void  pay(String jsonParam){
    	try {
			JSONObject jsonObj = new JSONObject(jsonParam);
			GameRoleInfo gameRole = new GameRoleInfo();
			gameRole.setServerID(jsonObj.getString("userServer")); // 设置角色所在区服id
			gameRole.setServerName(jsonObj.getString("serverName")); // 设置角色所在区服名
			gameRole.setGameRoleName(jsonObj.getString("userRoleName")); // 设置角色名称
			gameRole.setGameRoleID(jsonObj.getString("userRoleId")); // 设置角色id
			gameRole.setGameUserLevel(jsonObj.getString("userLevel")); // 设置角色等级
			gameRole.setVipLevel(jsonObj.getString("vipLevel")); // 设置角色Vip等级
			gameRole.setGameBalance(jsonObj.getString("userRoleBalance")); // 设置角色游戏币余额
			gameRole.setPartyName(jsonObj.getString("partyName")); // 设置帮派(工会)名称
			
			OrderInfo order = new OrderInfo();
			
			// A fresh order id on each call: a random UUID with its hyphens removed, 32 hex
			// characters.
			order.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));
			order.setGoodsName(jsonObj.getString("subject")); // 设置商品名称
			// amount is parsed from the same string for both fields; "6" gives count 60 and amount
			// 6.
			order.setCount(Integer.parseInt(jsonObj.getString("amount")) * 10); // 设置购买数量
			order.setAmount(Integer.parseInt(jsonObj.getString("amount"))); // 设置金额
			order.setGoodsID(jsonObj.getString("goodsId")); // 设置商品id
			order.setExtrasParams(jsonObj.getString("extrasParams")); // 设置扩展字段
			Payment.getInstance().pay(curActivity, order, gameRole);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/********************************************** 退出 **********************************************/

    private void exit() {
        // When the SDK shows its own exit dialog it is asked to exit directly. Otherwise a local
        // confirm dialog asks first, and only its positive button calls the SDK, whose
        // ExitNotifier then finishes the activity.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        }else {
            new AlertDialog.Builder(this).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(MainActivity.this);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

}
