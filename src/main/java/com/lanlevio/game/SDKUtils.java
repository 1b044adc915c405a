/*
 * Connects the game's platform layer (YZXSDK) to the QuickSDK channel library. It forwards
 * activity lifecycle events and attaches QuickSDK notifiers once platform init succeeds. It then
 * maps the platform's login, pay, exit and role-data calls onto QuickSDK calls. The singleton
 * keeps two flags that its callbacks share: isInit, which the QuickSDK init notifier sets, and
 * canLogin, which holds back new login requests while one is pending. A successful channel login
 * is checked with the server through getChannelUserInfo before the platform is told about it.
 */
package com.lanlevio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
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
import com.lanlevio.platfrom.core.ActivityProxyImlp;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.itf.YZXSDKExitGameCallback;
import com.lanlevio.platfrom.core.itf.YZXSDKInitCallback;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.imlp.user.LoginStatus;
import com.lanlevio.platfrom.model.AuModul;
import com.lanlevio.platfrom.net.http.callback.JosnCallback;
import com.lanlevio.platfrom.verify.NTToken;
import com.lanlevio.platfrom.view.ui.YZXLoader;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtils {

	private static final String TAG = "judao-quick";
	/**
	 * Cleared by login; set back on channel login cancel or failure, on server-check failure, and
	 * 1.5 seconds after server-check success.
	 */
	private boolean canLogin = true;
	public static SDKUtils instance;
	/**
	 * True only after the QuickSDK init notifier reports success; set back to false on failure,
	 * even when init is retried.
	 */
	private boolean isInit = false;

	/**
	 * Creates the shared instance lazily; the second null check inside the lock stops two racing
	 * threads from each creating one.
	 */
	public static SDKUtils getInstance() {
		if (instance == null) {
			synchronized (SDKUtils.class) {
				if (instance == null) {
					instance = new SDKUtils();
				}
			}
		}
		return instance;
	}

	public Activity getActivity() {
		return YZXSDK.getInstance().getActivity();
	}

	/**
	 * Each host lifecycle callback first runs the proxy's own handling and then passes the same
	 * event to Sdk, which needs it to track the activity.
	 */
	public void initActivityProxy() {
		YZXSDK.getInstance().registerActivity(new ActivityProxyImlp() {
			@Override
			public void onCreate() {
				super.onCreate();
				Log.i("yzx_quick", "onCreate");
				Sdk.getInstance().onCreate(getActivity());
			}

			@Override
			public void onStart() {
				super.onStart();
				Log.i("yzx_quick", "onStart");
				Sdk.getInstance().onStart(getActivity());
			}

			@Override
			public void onRestart() {
				super.onRestart();
				Log.i("yzx_quick", "onRestart");
				Sdk.getInstance().onRestart(getActivity());
			}

			@Override
			public void onPause() {
				super.onPause();
				Log.i("yzx_quick", "onPause");
				Sdk.getInstance().onPause(getActivity());
			}

			@Override
			public void onResume() {
				super.onResume();
				Log.i("yzx_quick", "onResume");
				Sdk.getInstance().onResume(getActivity());
			}

			@Override
			public void onStop() {
				super.onStop();
				Log.i("yzx_quick", "onStop");
				Sdk.getInstance().onStop(getActivity());
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				Log.i("yzx_quick", "onDestroy");
				Sdk.getInstance().onDestroy(getActivity());
				// Ends the tracking session, which is the same call the exit paths make.
				ChannelTrack.exitSDK();
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				Log.i("yzx_quick", "onNewIntent");
				Sdk.getInstance().onNewIntent(intent);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				Log.i("yzx_quick", "onActivityResult");
				Sdk.getInstance().onActivityResult(getActivity(), requestCode,
						resultCode, data);
			}
		});
	}

	/**
	 * Only registers a platform init callback; the QuickSDK notifiers are attached and initSDK is
	 * called only after the platform reports success, so every notifier is in place before
	 * QuickSDK can deliver a result.
	 */
	public void init() {
		YZXSDK.setinitCallback(new YZXSDKInitCallback() {
			@Override
			public void initSuc() {
				// Tracking is set up with the Application before any register or login event can
				// be submitted.
				ChannelTrack.init(getActivity().getApplication());
				QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

					@Override
					public void onSuccess(UserInfo userInfo) {
						// The server check receives the channel token, channel UID and channel
						// type under these keys.
						Map<String, Object> argToken = new HashMap<>();
						argToken.put("ctoken", userInfo.getToken());
						argToken.put("cuid", userInfo.getUID());
						argToken.put("cid", Extend.getInstance().getChannelType());
						YZXLoader.showLoading(getActivity());
						Log.d(TAG, "登录回调-成功-" + userInfo.toString());
						YZXSDK.getInstance().getChannelUserInfo(argToken,
								new JosnCallback<AuModul>() {
									@Override
									public void onSuccess(AuModul aumodul) {
										YZXLoader.stopLoading();
										// Posted to the calling thread's Looper, so a login tap
										// within 1.5 seconds of a successful check is still
										// ignored.
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														canLogin = true;
													}
												}, 1500);
										// The real-name check runs whatever the server answers.
										verifyRealName();
										String data = aumodul.getData().getData();
										data = URLDecoder.decode(data);
										System.out.println("AuModul:"+data);

										// Only a decoded value exactly equal to "1" reports the
										// login to the platform, with the channel UID as
										// sdkUserID; any other value logs the user out of the
										// channel.
										if(data.equals("1")) {
											NTToken ntToken = new NTToken();
											ntToken.setSdkUserID(userInfo.getUID());
											YZXSDK.getInstance().onLoginResult(ntToken, null, new LoginStatus() {
												@Override
												public void onSuccess(NTToken ntToken) {
													Log.d(TAG, "ntToken:"+ntToken.toString());
													// The register event is sent only for new accounts;
													// the login event is sent every time.
													if(ntToken.isRegister()){
														ChannelTrack.submitRegisterEvent(ntToken.getOpenid());
													}
													ChannelTrack.submitLoginEvent(ntToken.getOpenid());
												}
											});
										}else{
											logout();
										}
									}

									@Override
									public void onFailure(Exception e) {
										e.printStackTrace();
										canLogin = true;
										YZXLoader.stopLoading();
										// Server-check failure reports the same result code as a
										// cancelled or failed channel login.
										YZXSDK.getInstance().onResult(5);
									}
								});
					}

					@Override
					public void onCancel() {
						canLogin = true;
						YZXSDK.getInstance().onResult(5);
						Log.d(TAG, "登录回调-取消-执行登出");
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d(TAG, "登录回调-失败-" + message.toString());
						YZXSDK.getInstance().showToast(message);
						YZXSDK.getInstance().showToast(trace);
						canLogin = true;
						YZXSDK.getInstance().onResult(5);
					}
				});
				QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

					@Override
					public void onSuccess() {
						// A channel logout puts the platform back in its logged-out state.
						YZXSDK.getInstance().onLogout();
						Log.d(TAG, "登出回调-成功-");
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d(TAG, "登出失败-成功-" + message);
					}
				});

				QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						// A switch-account success is handled as a logout; the new userInfo is not
						// passed on.
						YZXSDK.getInstance().onLogout();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onFailed(String message, String trace) {
					}
				});

				QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

					// Payment results are not passed to the platform; only a failure is logged.
					public void onSuccess(String cpOrderID, String sdkOrderID, String sign) {
					}

					public void onFailed(String cpOrderID, String msg, String sign) {
						System.out.println("onFailed:" + msg);
					}

					public void onCancel(String cpOrderID) {
					}
				});

				QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
					@Override
					public void onSuccess() {
						// Ends tracking, finishes the activity, then ends the process.
						ChannelTrack.exitSDK();
						getActivity().finish();
						System.exit(0);
					}

					@Override
					public void onFailed(String message, String trace) {
					}
				});

				QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
					@Override
					public void onSuccess() {// sdk初始化成功！
						YZXSDK.getInstance().onResult(1);
						isInit = true;
					}

					@Override
					public void onFailed(String message, String trace) {// sdk初始化失败！
						YZXSDK.getInstance().showToast("初始化失败！请检查：" + message);
						// If the meta-data flag equals "true", init is retried. Otherwise the
						// platform gets the same result as a success so the game can go on. In
						// both cases isInit stays false, so login keeps calling initSDK.
						String value = YZXSDK.getInstance().getMetaData("quick_init_failure_continues");
						Log.d("jundao", "initFailureContinues:" + value);
						if(value !=null && value.equals("true")){
							initSDK();
						}else{
							YZXSDK.getInstance().onResult(1);//初始化失败也认为成功
						}
						isInit = false;
					}
				});
				initSDK();
			}
		});
	}
	/**
	 * Drops the first character of each meta-data value before passing it on; for example, a value
	 * "A123" is sent as "123".
	 */
	private void initSDK(){
		Sdk.getInstance().init(getActivity(), YZXSDK.getInstance().getMetaData("Product_Code").substring(1),
				YZXSDK.getInstance().getMetaData("Product_Key").substring(1));
	}

	private void verifyRealName() {
		// Calls the channel function only when it is supported; the first result object is read as
		// a JSONObject.
		if (Extend.getInstance().isFunctionSupported(105)) {
			Extend.getInstance().callFunctionWithParamsCallBack(
					getActivity(), 105,new BaseCallBack() {
						@Override
						public void onSuccess(Object... objects) {
							JSONObject jsonResult  = null;
							if (objects != null && objects.length > 0) {
								jsonResult  = (JSONObject) objects[0];
								Log.d("json","=========="+jsonResult.toString());
								try {
									// 以下字段读取时若缺失会抛出异常并跳过提示
									jsonResult.getString("uid");
									int age = jsonResult.getInt("age");
									boolean realName = jsonResult.getBoolean("realName");
									jsonResult.getBoolean("resumeGame");
									jsonResult.getString("other");

									// Shows the dialog only for a real-name user whose age is
									// known and under 18. For example, age 16 shows it, while age
									// -1 or 20 does not.
									if (realName) {
										if(age !=-1) {
											if (age < 18) {
												//游戏内提示
												AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
												builder.setTitle("温馨提示");
												builder.setMessage("根据国家新闻出版署防沉迷通知的相关要求,未成年用户仅能在每周五、周六、周日和法定节假日的20时至21时登录游戏");
												// The dialog can't be dismissed; its only button
												// closes it and exits the game through the platform.
												builder.setCancelable(false);
												builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														YZXSDK.getInstance().toExit();
													}
												});
												AlertDialog dialog = builder.create();
												dialog.show();
											}
										}
									}

								} catch (JSONException e) {
								}
							}
						}

						@Override
						public void onFailed(Object... objects) {
						}
					});
		}
	}

	//登录
	public void login() {
		// Ignored while a login is pending. Before init has finished, it shows a wait toast and
		// retries initSDK instead of logging in, and canLogin stays true so the user can tap
		// again.
		if(!canLogin){
			return;
		}if(!isInit){
			if(canLogin){
				YZXSDK.getInstance().showToast("初始化未完成，请等待！");
			}
			initSDK();
			return;
		}
		User.getInstance().login(getActivity());
		// Cleared only after the login call; the login notifier and the server-check callbacks set
		// it back.
		canLogin = false;
	}

	//退出登录
	public void logout() {
		// The result comes back through the logout notifier, which calls onLogout on success.
		User.getInstance().logout(getActivity());
	}

	//支付订单
	public void pay(YZXPayParams yzxPayParams) {

		HashMap<String, Object> orderExParams = new HashMap<>();

		// The platform creates the order first; channel payment starts only in the order callback,
		// using the params that callback returns.
		YZXSDK.getInstance().onPayOrder(yzxPayParams, orderExParams, new YZXPayOrderCallback() {
			@Override
			public void order(YZXPayParams params) {
				// Price is divided by 100 for both the tracking event and the order amount; for
				// example, 600 gives 6.
				ChannelTrack.submitOrderEvent(params.getOrderID(), params.getPrice() / 100);
				GameRoleInfo info = new GameRoleInfo();
				info.setServerID(params.getServerId());
				info.setServerName(params.getServerName());
				info.setGameRoleName(params.getRoleName());
				info.setGameRoleID(params.getRoleId());
				info.setGameUserLevel(params.getRoleLevel() + "");
				// The VIP level comes from the last params stored by submit, or "0" if none have
				// been submitted yet.
				info.setVipLevel((YZXSDK.getInstance().getYZXAnalyticsParams() == null ? "0" : YZXSDK.getInstance().getYZXAnalyticsParams().getVip()));
				info.setGameBalance("0000");
				info.setRoleCreateTime("0");
				info.setPartyName(params.getPartyName());
				OrderInfo orderInfo = new OrderInfo();
				// The platform order ID is used as the CP order ID, the goods ID and the extras.
				orderInfo.setCpOrderID(params.onPayOrderID());
				orderInfo.setGoodsName(params.getProductName());
				orderInfo.setGoodsDesc(params.getProductName());
				orderInfo.setCount(1);
				orderInfo.setAmount(params.getPrice() / 100);
				orderInfo.setGoodsID(params.onPayOrderID());
				orderInfo.setExtrasParams(params.onPayOrderID());
				Payment.getInstance().pay(getActivity(), orderInfo, info);
			}
		});

	}

	public void switchAccount() {
	}

	//退出游戏
	public void exit() {
		// When the channel shows its own exit dialog, the outcome arrives at the exit notifier,
		// which finishes the activity and ends the process. Otherwise the platform's exit UI is
		// used, and only tracking is ended on confirm.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(getActivity());
		} else {
			YZXSDK.getInstance().toExitWithUI(new YZXSDKExitGameCallback() {

				@Override
				public void exitSuc() {
					ChannelTrack.exitSDK();
				}

				@Override
				public void exitCancel() {

				}

			});
		}
	}

	/**
	 * Stores the params on the platform so that a later pay call can read the VIP level.
	 */
	public void submit(YZXAnalyticsParams yzxparams) {
		//提交数据给服务器
		YZXSDK.getInstance().submitInfo(yzxparams);
		YZXSDK.getInstance().setYZXAnalyticsParams(yzxparams);
		//提交数据给第三方
		GameRoleInfo info = new GameRoleInfo();
		info.setServerID(yzxparams.getServerid());
		info.setServerName(yzxparams.getServername());
		info.setGameRoleName(yzxparams.getRolename());
		info.setGameRoleID(yzxparams.getRoleid());
		info.setGameBalance(yzxparams.getMoneyNum());
		info.setVipLevel(yzxparams.getVip());
		info.setGameUserLevel(yzxparams.getRolelevel());
		info.setPartyName(yzxparams.getPartyName());
		info.setRoleCreateTime(yzxparams.getRoleCreateTime());
		//以下是可选参数
		info.setPartyId("0");
		info.setGameRoleGender("");
		info.setGameRolePower("0");
		info.setPartyRoleId("0");
		info.setPartyRoleName("0");
		info.setProfessionId("0");
		info.setProfession("0");
		info.setFriendlist("0");
		//上传游戏数据，需要在登录之后调用
		if (yzxparams.getType().equals("2")) {
			User.getInstance().setGameRoleInfo(getActivity(), info, true);
		}
		if (yzxparams.getType().equals("3") ||
				yzxparams.getType().equals("4")) {
			User.getInstance().setGameRoleInfo(getActivity(), info, false);
		}
	}
}
