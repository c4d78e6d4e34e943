/*
 * Connects the game's generic SDK calls, inherited from ABossFunction, to UCGameSDK for init,
 * login, logout, role reporting and payment, and reports each outcome back as a JSON string with a
 * status code through inherited callbacks. init loads config if it is missing, registers a logout
 * listener, builds GameParamInfo from config values and calls initSDK; only a success code creates
 * the float button and reports initCallback "0". login and sysLogout post their SDK calls to the
 * UI thread. pay runs on its own thread: it asks the game's order server for an order and only
 * then starts the SDK payment, whose result arrives in payResultListener. Several SDK codes
 * meaning "not initialised" (-10) lead back into init.
 */
package com.belnerel.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public entry point here either calls UCGameSDK.defaultSDK() or reports a fixed JSON reply.
 * All results go back through the inherited initCallback, loginCallback, logoutCallback,
 * payCallback and antiAddictionCallback, never as return values.
 */
public class  SDKQuDao extends ABossFunction{
	
	private static Integer HD = 1;
	
	/**
	 * Log tag shared by almost every log line in this class; the float button callback uses its
	 * own tag instead.
	 */
	private String Tag = "bosssdk";
	/**
	 * Takes the simple name of this anonymous class's enclosing class for log lines. For example,
	 * "com.belnerel.gamesdk.SDKQuDao$1" gives "SDKQuDao", because the name is cut between the last '.'
	 * and the last '$'.
	 */
	private String classTag =  new Object() {
	    public String getClassName() {
	    	String className = getClass().getName();
	    	int end = 0;
	    	if(className.lastIndexOf('$') != -1){
	    		end=className.lastIndexOf('$');
	    	}else{
	    		end=className.length();
	    	}	
	        return className.substring(className.lastIndexOf('.')+1, end);
	    }
	}.getClassName();
	
    protected static final String RESPONSE_TYPE_CODE = "code";
    private static final String AUTH_CODE = "code";

    /**
     * Receives the SDK payment result that pay requests. Code 0 with an OrderInfo reports
     * payCallback "0". Code 0 with a null OrderInfo only logs. Code -500, when the user leaves the
     * pay page, reports "13" through payFailRes with "0" for roleId, userId and money. Code -10
     * only logs. Any other code reports nothing to the game.
     */
    private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			if (statuscode == -10) {
	             Log.i(Tag,"没有初始化就进行登录调用，需要游戏调用SDK初始化方法");
	         }
			if (statuscode == 0) {
				Log.i(Tag," pay status: " + statuscode + " 0");
				if (orderInfo != null) {
					Log.i(Tag," pay orderInfo: " + orderInfo);
					String orderId = orderInfo.getOrderId();//订单编号
					float orderAmount = orderInfo.getOrderAmount();//订单金额
					int payWay = orderInfo.getPayWay();//支付方式
					String payWayName = orderInfo.getPayWayName();//支付方式名称
					// Goes to standard output as well as to Log, so these order fields show up
					// outside logcat too.
					System.out.print(orderId+","+orderAmount+","+payWay+","+payWayName);
					Log.i(Tag," pay result info: " + orderId);
					JSONObject json = new JSONObject ( );
					try {
						json.put("orderId", orderId);
						// The role is not known in this callback, so roleId is always reported as
						// 0 on success; money is the SDK's float amount, for example 6.5 for a 650
						// cent order.
						json.put("roleId", 0);
						json.put("money", orderAmount);
						json.put("result", "SUCCESS");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					payCallback("0",  json.toString());
				} else {
					Log.e(Tag," pay orderInfo: " + orderInfo + " failed");
				}
			}
			if(statuscode == -500){
				Log.i(Tag,"user exit pay page");
				payFailRes("0" ,"0" ,"0");
			}
			
		}

		
	};
	
	
	
	@Override
	public void init(final Activity activity) {
		Log.i(Tag,"init " + classTag + " UC");
		//强制使用wifi mac权限
		getWifiMacAddress(activity.getApplicationContext());
		Log.i(Tag,"init get wifi mac address end");
		// Config is read only when APPINFO is still null, the same check onCreate makes. Every
		// getAppInfo lookup below depends on it having been loaded.
		if (APPINFO == null) {
			Log.i(Tag,"init " + classTag + " APPINFO");
			ReadConfig(activity);
		}
		installStatistics(activity);
		
		
		//注册用户退出监听器
		try {
			// Reacts to logout notices from the SDK. -10 runs init again with the same activity,
			// -11 starts login, 0 removes the float button, and -2 goes through logout, which ends
			// in exitSDK. Other codes are only logged.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
                public void callback(int statuscode, String msg) {
                    // 游戏开发者在收到此消息后游戏需要进行的操作。
                    // 如，关闭支付宝页面，需要在游戏中自己去实现。
                    Log.e(Tag, "游戏接收到用户退出通知。" + msg + statuscode);
                    
                    if(statuscode == -10){
                    	//exit  and  reInit
                    	 init(activity);
                    }
                    if(statuscode == -11){
                    	//user not logined,need to login
                    	login(activity);
                    }
                    if(statuscode == 0){
                    	ucSdkDestoryFloatButton(activity);
                    }
                    if(statuscode == -2){
                    	logout(activity);
                    }
                    
                }});
			
		} catch (UCCallbackListenerNullException e) {
			Log.e(Tag,"uc set Logout notifyListener " + e );
		}
		try{
			GameParamInfo gpi = new GameParamInfo();
			// cpId, gameId and serverId must be integer strings. A NumberFormatException here
			// lands in the catch-all below, so initSDK is never called and no initCallback is
			// sent.
			gpi.setCpId(Integer.valueOf(getAppInfo("cpId")));
			gpi.setGameId(Integer.valueOf(getAppInfo("gameId")));
			gpi.setServerId(Integer.valueOf(getAppInfo("serverId")));
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			
			//屏幕方向
			UCOrientation orientation = UCOrientation.PORTRAIT;
			// Only the config value 0 selects landscape; any other integer, for example 1, keeps
			// portrait.
			if ( Integer.valueOf(getAppInfo("orientation")) == 0) {
				Log.i(Tag,"uc windows orientation is landscape");
				orientation = UCOrientation.LANDSCAPE;
			}
			UCGameSDK.defaultSDK().setOrientation(orientation);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
	
			// Declared final outside the listener so the callback can fill it in when the SDK
			// answers.
			final JSONObject result = new JSONObject();
			// 游戏SDK初始化
			UCGameSDK.defaultSDK().initSDK(activity,
					UCLogLevel.DEBUG,
					Boolean.valueOf(getAppInfo("debugMode")),
					gpi,
					new UCCallbackListener<String>() {
						// Only two codes reach the game: 0 reports "0" and -100 reports "1". Any
						// other code is logged and produces no initCallback.
						public void callback(int code, String msg) {
							Log.e(Tag, "UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code + "\n");
							switch (code) {
							case 0:
								try {
									result.put("result", "init sdk SUCCESS");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								startStatistics();
								// The float button is created only after a successful init, and
								// statistics start just before it.
								ucSdkCreateFloatButton(activity);
								initCallback("0",result.toString());
								break;
							case -100:
								try {
									result.put("result", "init sdk Fail");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								initCallback("1",result.toString());
								break;
							default:
								break;
							}
						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
		Log.i(Tag,"init " + classTag + " complete");
	}
	/**
	 * Posted to the UI thread because it may be called from SDK callbacks such as the logout
	 * listener and the exit callback, as well as from onDestroy.
	 */
	private void ucSdkDestoryFloatButton(final Activity activity){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(activity);
			}
		});
		
	}
	private void ucSdkShowFloatButton(Activity activity){
		try {
			// Called only from inside the UI runnable of ucSdkCreateFloatButton, right after the
			// button is created.
			UCGameSDK.defaultSDK().showFloatButton(activity, 100.0, 50.0, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the button and then shows it inside one UI runnable, so showing never runs before
	 * creation. The final log line may run before the runnable does.
	 */
	private void ucSdkCreateFloatButton(final Activity activity){	
		Log.i(Tag,"init FloatButton" + classTag);
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 try {
					UCGameSDK.defaultSDK().createFloatButton(activity, new UCCallbackListener<String>() {

						public void callback(int statuscode, String data) {
							 Log.d("SelectServerActivity`floatButton Callback", "statusCode == "+statuscode +"  data == "+data);
						
						}
					});
					ucSdkShowFloatButton(activity);
					Log.i(Tag,"Show FloatButton" + classTag + " complete");
				} catch (UCCallbackListenerNullException e) {
					Log.i(Tag,"init FloatButton" + classTag + " CallbackListenerNull " + e);
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					Log.i(Tag,"init FloatButton" + classTag + " FloatButtonCreateException " + e);
					e.printStackTrace();
				}
			}
		});
		
		Log.i(Tag,"init FloatButton" + classTag + " complete");
		
	}

	
	@Override
	public void submitRoleData(final Activity activity, String json) {
		// Expects dateType, roleId, zoneName, roleName, zoneId and roleLevel in the JSON.
		Log.d(Tag, "submitRoleData: " + json);
		Log.i(Tag,"get pay config json " + json);
		String roleId = "";
		String zoneName = "";
		String roleName = "";
		try{
			JSONObject roleParme = new JSONObject(json);
			int dateType = roleParme.getInt("dateType");		
			//角色信息类型 createRole  roleLever loginGameRole
			String des = "loginGameRole";
			// dateType 2 maps to "roleLever" and 3 to "createRole"; any other value, such as 1,
			// keeps "loginGameRole".
			if(dateType == 2){
				des = "roleLever";
			}else{
				if(dateType == 3){
					des = "createRole";
				}
			}		
			roleId = roleParme.getString("roleId");//用户游戏内角色ID
			zoneName = roleParme.getString("zoneName");
			roleName = roleParme.getString("roleName");//用户游戏内角色名
			String zoneId = roleParme.getString("zoneId");//用户游戏内角色区ID
			String roleLevel = roleParme.getString("roleLevel");//用户游戏内角色等级
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", roleId);
			jsonExData.put("roleName",roleName);
			jsonExData.put("roleLevel", roleLevel);
			jsonExData.put("zoneId", zoneId);
			jsonExData.put("zoneName", zoneName);
			// Skipped whenever any key is missing, because getString and getInt throw
			// JSONException before this line is reached.
			UCGameSDK.defaultSDK().submitExtendData(des, jsonExData); 
		} catch(JSONException e) {
			e.printStackTrace();
			Log.e(Tag,"submitRoleData complete");
		}
		  // Runs even after a JSON failure, with whatever fields were read by then. For example,
		  // if only zoneName is missing, roleId holds its value while zoneName and roleName stay
		  // "".
		  UCGameSDK.defaultSDK().notifyZone(zoneName,roleId,roleName);
		
		Log.d(Tag, "submitRoleData complete");
	}

	@Override
	public void login(final Activity activity) {
		Log.i(Tag,"start login ");
		// The whole login is posted to the UI thread, so the listener and the SDK login call are
		// both set up there.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					boolean gameAccountEnable = true;
					// Only the value "0" turns off old account login; any other value keeps the
					// three-argument login that takes a hook and a title.
					if (getAppInfo("allowOldAccount").equals("0")) {
						gameAccountEnable = false;
					}
					Log.i(Tag," account login allowOldAccount:" + gameAccountEnable);  
					//游戏账号标题
					String gameAccountTitle = getAppInfo("gameName");
					//登陆回调监听器
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
	                    public void callback(int code, String msg) {
	                              	Log.e(Tag, "UCGameSdk登录接口返回数据:" + "code=" + code + ",msg=" + msg);
	                              	// On success the reply carries device details, the partner id
	                              	// and authInfo.sid taken from the SDK; userId is always 0
	                              	// here.
	                              	if(code == 0){//登陆成功
	                              		Log.i(Tag,"login success");
	                              		final JSONObject result = new JSONObject();
	                              		final JSONObject object = new JSONObject();
	                          			try {
	                          				result.put("os", getOs());
	                          				result.put("mac", getMac(activity));
	                          				result.put("imei", getImei(activity));		
	                          				result.put("pid", getPartnerId());
	                          				result.put("result", "success");
	                          				object.put("sid",UCGameSDK.defaultSDK().getSid());
	                          				object.put("userId",0);
	                          				result.put("authInfo", object);
	                          				
	                          			} catch (JSONException e) {
	                          				Log.e(Tag,"login fail json error" +e);
	                          				e.printStackTrace();
	                          			}  
	                          			catch (Exception e) {
	                          				Log.e(Tag,"login fail  error" +e);
	                          				e.printStackTrace();
	                          			}	                          			
	                          			//登录信息
	                              		loginCallback("0",result.toString());
	                              	}
	                              	// Not initialised: reports "2" with result "fail" and an empty
	                              	// authInfo, then runs init again. Any code other than 0 and
	                              	// -10 gets no loginCallback.
	                              	if(code == -10){//未初始化，登陆失败后重新初始化
	                              		final JSONObject result = new JSONObject();
	                              		final JSONObject object = new JSONObject();
	                          			try {
	                          				result.put("os", getOs());
	                          				result.put("mac", getMac(activity));
	                          				result.put("imei", getImei(activity));		
	                          				result.put("pid", getPartnerId());
	                          				result.put("result", "fail");
	                          				result.put("authInfo", object);
	                          				
	                          			} catch (JSONException e) {
	                          				Log.e(Tag,"login fail json error" +e);
	                          				e.printStackTrace();
	                          			}  
	                          			catch (Exception e) {
	                          				Log.e(Tag,"login fail  error" +e);
	                          				e.printStackTrace();
	                          			}
	                          			//登录信息
	                              		loginCallback("2",result.toString());
	                              		init(activity);
	                              	}
	                              	
	                    }
	                };
	                
	              if(gameAccountEnable){
                  //创建游戏账号登录的监听器
                  Log.i(Tag,"this is old account login" + classTag);
    			  // Every username and password pair gets an empty GameUserLoginResult back.
    			  IGameUserLogin gameUserLoginHook = new IGameUserLogin(){
    				@Override
    				public GameUserLoginResult process(String userName,
    						String passWord) {
    					return new GameUserLoginResult();
    				}
    			};
    			//开启透传登录
    			UCGameSDK.defaultSDK().login(activity,
    					loginCallbackListener,
    					gameUserLoginHook,
    					gameAccountTitle);
    		   }else{//开启新账号登录
    			   Log.i(Tag,"this is  new account login" + classTag);
    				UCGameSDK.defaultSDK().login(activity, loginCallbackListener);
    		   }
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}   
			}
		});
	}

	@Override
	public void logout(Activity activity) {
		// Logout and system logout follow the same path into exitSDK.
		sysLogout(activity);
	}

	@Override
	public void sysLogout(final Activity activity) {
		Log.v(Tag,"sys Logout " + activity);
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// 退出SDK。
				ucSdkExit(activity);
			}
		});
	}
	
	/**
	 * Only code -702 logs out of the SDK, removes the float button and reports logoutCallback "0".
	 * A UCCallbackListenerNullException reports "3" with the exception text. -703 and all other
	 * codes send nothing, and JSON errors are only logged.
	 */
	private void ucSdkExit(final Activity activity){
		UCGameSDK.defaultSDK().exitSDK(activity, new UCCallbackListener<String>() {
           @Override
	public void callback(int code, String msg) {
	//code:-702退出登陆,登陆之前退出返回该状态码;code:-703,退出;  
	if(-703 == code){
	}else if(-702 == code){
	try {
	      try {
	          UCGameSDK.defaultSDK().logout();
	          Log.d(Tag,"退出SDK");
	          ucSdkDestoryFloatButton(activity);
				final JSONObject result = new JSONObject();
				result.put("result", "logout sdk SUCCESS");
				logoutCallback("0",result.toString());
	      } catch (UCCallbackListenerNullException e) {
	          Log.e(Tag,"Logout Listener " + e);
				final JSONObject result = new JSONObject();
				result.put("result", e.toString());
				logoutCallback("3",result.toString());
		}
	} catch (JSONException e) {
		e.printStackTrace();
		Log.e(Tag,"Logout JSONException:" + e);
	}
	}
	}
	});
	}

	@Override
	public void userSwitch(Activity activity) {
		// Switching user just starts login again; no logout happens first.
		login(activity);
	}

	@Override
	public void realNameRegister(Activity activity, String json) {
		
	}

	@Override
	public String getRegAddr(Activity activity) {
		String regUrl = "";
		try {
			// Returns "" whenever integrateUrl throws.
			regUrl = integrateUrl(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return regUrl;
	}

	@Override
	public void antiAddictionQuery(Activity activity, String json) {
		Log.i(Tag,"antiAddictionQuery");
		// The incoming json is ignored, and the same fixed reply of status 2, uid 0 and result
		// "success" is always sent with code "0".
		JSONObject object = new JSONObject();
		try {
			object.put("status", 2);
			object.put("uid", 0);
			object.put("result", "success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(Tag," anti addiction query result info: " + object.toString());
		antiAddictionCallback("0",  object.toString());
	}

	@Override
	public void superPay(Activity activity, String json) {
		//uc暂无
	}

	@Override
	public void applicationInit(Activity activity) {
		Log.i(Tag,"applicationInit");
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(Tag,"onCreate");
		// Same lazy config load as in init, so whichever of the two runs first reads the config.
		if (APPINFO == null) {
			Log.i(Tag,"init " + classTag + " APPINFO");
			ReadConfig(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(Tag,"onStop");
		
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(Tag,"onResume");
		
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(Tag,"onPause");
		
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(Tag,"onRestart");
		
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(Tag,"onDestroy");
		// Posts the float button removal to the UI thread.
		ucSdkDestoryFloatButton(activity);
	}

	@Override
	public void applicationDestroy(Activity activity) {
		Log.i(Tag,"applicationDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.i(Tag,"onActivityResult");
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(Tag,"onNewIntent");
	}
	
	private void killProcess(Activity activity){
		Log.i(Tag,"killProcess");
		// Only finishes the activity; nothing here ends the process.
		activity.finish();
	}
	
	@Override
	public void pay(final Activity activity, final String json) {
		// Runs on a new thread, so the order request in readContentFromGet and the JSON work stay
		// off the calling thread. The SDK pay call is also made from this thread.
		new Thread() {
			public void run() {
				//读入传递进入的参数
				try{
					//JSONObject pay config
					JSONObject payParme = new JSONObject(json);
					Log.i(Tag,"get pay config json " + json);
					//get pay money
					float money = payParme.getLong("money")/100f;
					Log.i(Tag,"get pay money " + money);
					String roleId = payParme.getString("roleId");
					String userId = payParme.getString("userId");
					String zoneId = payParme.getString("zoneId");
					String roleName = payParme.getString("roleName");
					String grade = payParme.getString("roleLevel");
					String payName = payParme.getString("payName");
					String payNameDesc = payName+" "+payParme.getString("payId") +" X "+ payParme.getString("payCount");
					//调用cp服务器
					String url = getAppInfo("orderServerUrl");													
					HashMap<String,String> parmes = new HashMap<String,String>();
					parmes.put("gameId", getAppInfo("bossGameId"));
					parmes.put("zoneId", zoneId);
					parmes.put("roleId", roleId);
					parmes.put("money", payParme.getString("money"));
					parmes.put("payCount", payParme.getString("payCount"));
					parmes.put("payId", payParme.getString("payId"));
					parmes.put("roleName", payParme.getString("roleName"));
					parmes.put("roleLevel", payParme.getString("roleLevel"));
					parmes.put("ext", payParme.getString("ext"));
					parmes.put("uid", userId);
					parmes.put("partnerId", getPartnerId()+"");
					// The signature is computed over the map before "sn" is added, so the
					// parameter does not sign itself.
					parmes.put("sn", BossUtil.getSn(parmes));//参数签名
					Log.i(Tag,"sn = " + BossUtil.getSn(parmes));
					//发送给cp service
					String orderInfo = readContentFromGet(url,parmes);
					//order
					Log.i(Tag,"charge order orderInfo " + orderInfo);
					try{					
						// The reply is parsed once per key. A reply that is not JSON, or that
						// lacks order_no or result, goes to the JSONException branch below.
						String orderId = new JSONObject(orderInfo).getString("order_no");
						String resultId = new JSONObject(orderInfo).getString("result");
						Log.i(Tag,"pay order info: " + orderId);
						// The SDK payment starts only when the order server answers result "60000"
						// with a non-empty order_no. Any other answer, a reply that is not JSON or
						// lacks either key, reports code "13" to the game.
						if(resultId.equals("60000") && !orderId.equals("")){
						final PaymentInfo pInfo = new PaymentInfo();
						boolean allowContinuousPay = true;
						// Only the string "0" turns continuous pay off; the constant-first equals
						// also covers a null config value.
						if("0".equals(getAppInfo("allowContinuousPay"))){
							allowContinuousPay = false;
						}
						pInfo.setAllowContinuousPay(allowContinuousPay);
						// The custom info joins the SDK payment to the game's own order through
						// gameOrder, roleId and zoneId; the same orderId is also set as the CP
						// transaction number.
						JSONObject ext = new JSONObject();
						ext.put("roleId", roleId);
						ext.put("zoneId", zoneId);
						ext.put("gameOrder", orderId);
						pInfo.setCustomInfo(ext.toString());
						pInfo.setServerId(0);
						pInfo.setRoleId(roleId);
						pInfo.setRoleName(roleName);
						pInfo.setGrade(grade);
						pInfo.setAmount(money);
						pInfo.setTransactionNumCP(orderId);//设置订单号
						
						try {
							// Returns before payment finishes; the outcome is delivered later to
							// payResultListener.
							UCGameSDK.defaultSDK().pay(activity.getApplicationContext(), pInfo, payResultListener);
						} catch (UCCallbackListenerNullException e) {
							Log.e(Tag,"charge UC ListenerNullException " + e);
						}
						}
						else{
							final JSONObject json = new JSONObject ( );
							json.put("result", "get order fail");
							json.put("orderId", "");							
							json.put("roleId", roleId);
							json.put("money", payParme.getString("money"));
							payCallback("13",  json.toString());
							Log.e(Tag,"get charge order  fail " );
						}
						}catch(JSONException e){
							Log.e(Tag,"charge order json fail " + e);
							payFailRes(roleId, userId, payParme.getString("money"));
						}
						
				}catch(Exception e){
					e.printStackTrace();
					Log.e(Tag,"charge order create fail " + e);
					payFailRes("0" ,"0" ,"0");
				}
			}
		}.start();
	}
	
	/**
	 * Public entry point that ignores the activity and forwards to payFailRes after logging.
	 */
	public void payFailResult(final Activity activity,final String roleId,String userId,String money){
		Log.e(Tag,"lenovo pay fail userId:"+userId +"roleld:"+roleId +"money:"+ money);
		payFailRes(roleId ,userId ,money);
		
		
	}
	/**
	 * Always ends in payCallback "13" with result "get order fail" and an empty orderId. userId is
	 * not put into the reply; it appears only in the error log.
	 */
	private void payFailRes(String roleId,String userId,String money){
		final JSONObject json = new JSONObject ( );
		try {
			json.put("result", "get order fail");
			json.put("orderId", "");							
			json.put("roleId", roleId);
			json.put("money", money);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(Tag,"pay fail userId:"+userId +"roleld:"+roleId +"money:"+ money + "error: " + e);
		}
		payCallback("13",  json.toString());
	}
	
	
	
	

	
	/*
	 * 校验充值金额
	 * @param rechargeMoney
	 * @return
	 * 充值金额是否合法
	 */
	private boolean checkPayMoney(String rechargeMoney) {
		// Accepts only a positive whole number written as digits. For example "100" gives true,
		// while "0", "1.5" and "" give false, and "99999999999" overflows Integer, raises
		// NumberFormatException and also gives false.
		boolean flag = false;
		if (TextUtils.isEmpty(rechargeMoney)) {
			Log.e(Tag,"亲,你肯定没有填支付金额啊!");
		} else {
			try {
				String reg = "^\\d*$";
				if (rechargeMoney.matches(reg)) {
					Integer value = Integer.valueOf(rechargeMoney);
					if (value <= 0) {
						Log.e(Tag,"亲,支付金额必须大于0,最小单位为元!  " + rechargeMoney + "分？");
					} else {
						flag = true;
					}
				} else {
					Log.e(Tag,"亲,支付金额填写有误!" + rechargeMoney);
				}
			} catch (NumberFormatException e) {

				Log.e(Tag,"亲,支付金额填写有误,必须是整数!" + e);
			}
		}
		return flag;
	}

}
