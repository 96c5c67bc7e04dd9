/*
 * Hosts the main screen and routes the external triggers that reach it. initContent marks the
 * activity active, starts the push and analytics SDKs, fixes the fragment container and then
 * handles saved push data and the launch intent. Last, it starts an update check whose result
 * comes back through onUpdateReturned. onNewIntent repeats the push-data and intent handling with
 * isCreate false. onResume starts an account-check thread until markUpdateChecked sets
 * updateChecked. onDestroy tears down the shared dispatcher and the bank and email managers, then
 * resets activityState.
 */
package com.alnevio.u51.activities.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.jaldatec.housingfund.activity.GjjMainActivity;
import com.alnevio.u51.R;
import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.alnevio.u51.activities.commservice.ForumActivity;
import com.alnevio.u51.activities.commservice.UrlBuilder;
import com.alnevio.u51.activities.commservice.VehicleViolationActivity;
import com.alnevio.u51.activities.credit.repayment.RepaymentActivity;
import com.alnevio.u51.activities.creditdetail.CreditFragment;
import com.alnevio.u51.activities.handinput.HandInputBillDetailFragment;
import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.activities.update.UpdateActivity;
import com.alnevio.u51.emailimport.EmailImportManager;
import com.alnevio.u51.bank.refresh.BankRefreshManager;
import com.alnevio.u51.bank.refresh.EbankTaskManager;
import com.alnevio.u51.bank.refresh.EbankImportRegistry;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.core.ModelLoader;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.torrizo.banka.data.KeyValueStore;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;

public class MainActivity extends MainFragmentActivity implements UmengUpdateListener {

	/**
	 * Static, so it is shared by every instance: set to 1 in initContent and back to 0 in
	 * onDestroy.
	 */
	public static int activityState = 0x0; // 0x0	表示Activity处于destory状态,0x1	表示Activity处于active状态
	/**
	 * addFragment adds fragments into this container, so it must be set before anything calls
	 * addFragment.
	 */
	private int containerId;
	/**
	 * Starts false for each new instance and is set only through markUpdateChecked.
	 */
	boolean updateChecked = false;

	@Override
	public final void initContent(Bundle savedInstanceState) {
		new StringBuilder("savedInstanceState 是否为空 : ")
				.append(savedInstanceState == null).toString();
		activityState = 0x1;
		
		 // 注册消息推送服务
        PushManager.getInstance().initialize(this.getApplicationContext());
        // 打开友盟统计
        MobclickAgent.updateOnlineConfig(this.getApplicationContext());

		// Must come before handleIntent, because the notify deep link calls addFragment, which
		// reads containerId.
		containerId = R.id.FrameLayout_Main_Fragment;

		// 处理保存的推送数据
		handlePushData();

		// isCreate is true here, so a recreated activity with a gesture password set shows the
		// lock screen.
		handleIntent(getIntent(), true, savedInstanceState);
		
		// 检查是否有新版本
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(this); 
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// Auto popup is off and this activity is the listener, so onUpdateReturned decides what
		// happens when an update exists.
		UmengUpdateAgent.setUpdateListener(this);
	}

	/**
	 * 处理保存的推送数据，格式为 "动作" 或 "动作|地址"
	 */
	private void handlePushData() {
		// A null or blank value means there is no saved push to handle.
		String value = PrefsHelper.getString2(this, "account", "push_data", null);
		// Removing pushRunnable before posting leaves only one pending run, 2000 ms later, even if
		// this method runs again within that time.
		if(!StringFormatUtil.isBlank(value)) {
			// 移除之前的任务
			handler.removeCallbacks(pushRunnable);
			// 2秒后执行
			handler.postDelayed(pushRunnable, 2000);
			
			AppDataHolder holder = AppDataHolder.getInstance();
			UserInfo profile = holder.getProfile();
			String userId = profile != null ? profile.getUserId() : null;
			// The user id is null when no profile is loaded; the event is still logged.
			LogManager.getInstance().logEvent(userId, holder.getKeyword(), null, "A0026");
			
			StringBuilder builder = new StringBuilder();
			builder.append("process push data... : ");
			builder.append(value);
			builder.toString();
			// The value is split on a literal pipe, so "1|u" gives action 1 and url "u". "11" has
			// no pipe and gives action 11 (0xb). "1|" splits to just ["1"], so url stays null. A
			// non-numeric action throws NumberFormatException, which is caught and printed, and
			// nothing happens.
			if(value.indexOf("|") != -1) {
				String[] datas = value.split("\\|");
				if(datas != null && datas.length > 0) {
					try {
						int action = Integer.parseInt(datas[0]);
						String url = null;
						if(datas.length > 1) {
							url = datas[1];
						}
						handleAction(action, url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					int action = Integer.parseInt(value);
					handleAction(action, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private Runnable pushRunnable = new ClearCacheRunnable(this);
	
	/**
	 * 处理行为
	 * @param action
	 * @param url
	 */
	private void handleAction(int action, String url) {
		// Dispatches on integer action codes. Codes that match no branch do nothing, and actions 1
		// and 2 behave the same way.
		if(action == 0x1) {
			// 打开推送携带的网页
            if(!StringFormatUtil.isBlank(url)) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CommServiceActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("key_url", url);
                startActivity(intent);
            }
		} else if(action == 0x2) {
			// 打开推送携带的网页
            if(!StringFormatUtil.isBlank(url)) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CommServiceActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("key_url", url);
                startActivity(intent);
            }
		} else if(action == 0x4) {
            // Actions that need a logged-in user return silently when no profile is loaded.
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            if (userInfo == null) {
                return;
            }

			// 论坛提醒
			Intent intent = new Intent();
            intent.setClass(MainActivity.this, ForumActivity.class);
            intent.putExtra("from_type", 1);
            intent.putExtra("uid", userInfo.getUserId());
            intent.putExtra("token", userInfo.getToken());
            startActivity(intent);
		} else if (action == 0x8) {
			// Banka卡
            KeyValueStore.putString(this, "CurrentUserInfo", UserInfoDao.getCurrentUserKey(this));
            // The KeyValueStore write above happens before this check, so the current user key is
            // stored even when the method returns early.
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            if (userInfo == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(MainActivity.this, CommServiceActivity.class);
            intent.putExtra("from_type", 1);
            // The page URL is built from the user's id and token, and CommServiceActivity opens it
            // in the same way as a pushed URL.
            intent.putExtra("key_url", UrlBuilder.buildBksUrl(this, userInfo.getUserId(), userInfo.getToken()));
            startActivity(intent);
		} else if (action == 0x9) {
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            if (userInfo == null) {
                return;
            }

			Intent intent = new Intent();
            // Opens a different class that is also named MainActivity, passing the user id and the
            // profile's getAddress() value under the key "mobile".
            intent.setClass(MainActivity.this, com.caltetix.web.MainActivity.class);
            intent.putExtra("userid", userInfo.getUserId());
            intent.putExtra("mobile", userInfo.getAddress());
            startActivity(intent);
		} else if (action == 0xb) {
			// 刷新
			OverviewFragment fragment = (OverviewFragment) getSupportFragmentManager().findFragmentByTag("tab_home_page");
			// The home data is reloaded only if the home tab fragment currently exists; otherwise
			// the action has no effect.
			if(fragment != null) {
				StringBuilder builder = new StringBuilder();
				builder.append("process action : ");
				builder.append(action);
				builder.append(", ");
				builder.append(url);
				builder.toString();
				fragment.loadHomeData();
			}
		} else if (action == 0xe) {
			// 信用贷
            KeyValueStore.putString(this, "CurrentUserInfo", UserInfoDao.getCurrentUserKey(this));
            // The KeyValueStore write above runs before this check, as in action 0x8.
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            if (userInfo == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(MainActivity.this, CommServiceActivity.class);
            intent.putExtra("from_type", 1);
            intent.putExtra("key_url", UrlBuilder.buildCreditUrl(this, userInfo.getUserId(), userInfo.getToken()));
            startActivity(intent);
		} else if (action == 0x10) {
			// 现金贷
            KeyValueStore.putString(this, "CurrentUserInfo", UserInfoDao.getCurrentUserKey(this));
            // The KeyValueStore write above runs before this check, as in action 0x8.
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            if (userInfo == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(MainActivity.this, CommServiceActivity.class);
            intent.putExtra("from_type", 1);
            intent.putExtra("key_url", UrlBuilder.buildLoanUrl(this, userInfo.getUserId(), userInfo.getToken()));
            startActivity(intent);
		} else if (action == 0x11) {
			// 违章信息
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            if (userInfo == null) {
                return;
            }

            // Only the user id is passed here, with no token.
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, VehicleViolationActivity.class);
            intent.putExtra("from_type", 1);
            intent.putExtra("uid", userInfo.getUserId());
            startActivity(intent);
		} else if (action == 0x13) {
			// 公积金助手
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            if (userInfo == null) {
                return;
            }

            // Only the user id is passed to the housing fund screen.
            Intent intent = new Intent(MainActivity.this, GjjMainActivity.class);
            intent.putExtra("uid", userInfo.getUserId());
            startActivity(intent);
		}
	}
	
	/**
	 * 处理intent
	 * 
	 * @param isCreate
	 *            是否在创建界面时调用
	 */
	private void handleIntent(Intent intent, boolean isCreate, Bundle savedInstanceState) {
		if(intent != null) {
			// 判断数据方式
			Uri dataUrl = intent.getData();
			// Deep links are recognized by their sourceId and appId query parameters; a link
			// without data skips straight to the gesture-lock check.
			if(dataUrl != null && dataUrl != null) {
				String sourceId = dataUrl.getQueryParameter("sourceId");
				String appId = dataUrl.getQueryParameter("appId");
				if("alipay".equals(sourceId) && "09999999".equals(appId)) {
				//支付宝还款成功跳转
					OverviewFragment homeFragment = (OverviewFragment) getSupportFragmentManager().findFragmentByTag("tab_home_page");
					if(homeFragment != null) {
						homeFragment.loadHomeData();
					}
					// The home reload above has already run when this parse happens. A missing
					// ubId makes Long.valueOf throw NumberFormatException, which is caught, so the
					// repayment screen is not opened.
					String ubId = dataUrl.getQueryParameter("ubId");
					try {
						long longUbId = Long.valueOf(ubId);
						Intent detailIntent = new Intent(MainActivity.this, RepaymentActivity.class);
						detailIntent.putExtra("pay_type", "alipay");
						detailIntent.putExtra("user_bank", ModelLoader.loadBill(MainActivity.this, longUbId));
						startActivity(detailIntent);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				//账单管理Fragment跳转
				} else if("notify".equals(sourceId)) {
					String ubId = dataUrl.getQueryParameter("ubId");
					String type = dataUrl.getQueryParameter("type");
					// Both parameters must be present, and ubId must be above 0. For example,
					// ubId=42&type=1 opens the hand-input bill detail with bill_id 42, type 0
					// opens the credit fragment, and other types are ignored.
					if(!StringFormatUtil.isBlank(ubId) && !StringFormatUtil.isBlank(type)) {
						try {
							long longUbId = Long.valueOf(ubId);
							int intType = Integer.valueOf(type);
							if(longUbId > 0) {
								// 信用卡账单
								if(intType == 0) {
									CreditFragment creditFragment = new CreditFragment();
									Bundle bundle = new Bundle();
									bundle.putLong("line_id", longUbId);
									bundle.putInt("out_type", AccountType.CREDIT.getId());
									bundle.putInt("show_flow", 1);
									creditFragment.setArguments(bundle);
									addFragment(creditFragment, "P028", "P028");
								// 手工账单
								} else if(intType == 1) {
									HandInputBillDetailFragment handinputDetailFragment = new HandInputBillDetailFragment();
									Bundle args = new Bundle();
									args.putLong("bill_id", longUbId);
									handinputDetailFragment.setArguments(args);
									addFragment(handinputDetailFragment, "hand_bill_detail", "hand_bill_detail");
								}
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// 设置了手势密码时，按条件启动锁屏界面
			Bundle bundle = intent.getExtras();
			String gesturePwd = AccountPrefs.getAppGesturePwd(this);
			// A gesture lock counts as set when a non-blank stored pattern exists.
			boolean isLockPwd = !StringFormatUtil.isBlank(gesturePwd);
			
			// On creation, the lock screen is shown only for a recreated activity, meaning
			// savedInstanceState is non-null; a fresh start shows it only through the
			// is_launch_pwd extra.
			boolean isLaunch = isCreate && savedInstanceState != null && isLockPwd;
			if(isLaunch && bundle != null) {
				bundle.getBoolean("is_from_pwd");
			}
			
			// 判断是否是手动开启密码设置
			if(intent.getBooleanExtra("is_launch_pwd", false) 
					&& isLockPwd) {
				// Any intent carrying is_launch_pwd true forces the lock screen, whether it
				// arrives at creation or through onNewIntent, as long as a pattern is set.
				isLaunch = true;
			}
			
			if(isLaunch) {
				Intent gestureIntent = new Intent();
				gestureIntent.setClass(this, GesturePwdActivity.class);
				gestureIntent.putExtra("func_type", 3);
				startActivity(gestureIntent);
			}
		}
	}

	static void showLogoutDialog(MainActivity activity, int messageId) {
		// Does nothing on a finishing activity, where a dialog cannot be shown.
		if(!activity.isFinishing()) {
			ButtonDialog dialog = new ButtonDialog(activity);
			dialog.setTitle(R.string.hint);
			dialog.setMessage(messageId);
			dialog.setConfirmText(R.string.ok);
			dialog.setConfirmListener(new LoginAccountClickListener(activity, dialog));
			dialog.setSingleButton();
			dialog.show();
		}
	}

	/**
	 * Sets the flag that stops onResume from starting more account checks; always returns true.
	 */
	static boolean markUpdateChecked(MainActivity activity) {
		activity.updateChecked = true;
		return true;
	}

	static void showDateWrongDialog(MainActivity activity) {
		if(!activity.isFinishing()) {
			ButtonDialog dialog = new ButtonDialog(activity);
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.date_is_wrong);
			dialog.setConfirmText(R.string.ok);
			dialog.setConfirmListener(new DismissDialogClickListener(activity, dialog));
			dialog.setSingleButton();
			dialog.show();
		}
	}

	public final void addFragment(final Fragment fragment,
			final String fragmentTag, final String backStackName) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The fragment is added on top of the container's current content, under the given tag,
		// and can be popped by its back-stack name.
		fragmentTransaction.add(containerId, fragment, fragmentTag);
		fragmentTransaction.addToBackStack(backStackName);
		// 允许丢失状态
		fragmentTransaction.commitAllowingStateLoss();
		
		// 隐藏键盘
		UiUtils.hideKeyboard(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Fragment gjjFragment = getSupportFragmentManager().findFragmentByTag("my_personal_account");
		if(gjjFragment != null) {
			// Every result is forwarded to this fragment, whatever its request and result codes.
			gjjFragment.onActivityResult(requestCode, resultCode, data);
		}
		
		// -1 is Activity.RESULT_OK. The balance and refresh time are read from the result's
		// extras.
		if(requestCode==1 && resultCode==-1){
			// 公积金
			Bundle bundle = data.getExtras();
			float balance = bundle.getFloat("balanceKey");
			long refreshTimestamp = bundle.getLong("refreshtimeKey");
			StringBuilder builder = new StringBuilder("gjj amount = ");
			builder.append(balance);
			builder.append(", time = ");
			builder.append(refreshTimestamp);
			builder.toString();
			ScoreInfo scoreInfo = AppDataHolder.getInstance().getGjjAmount();
			if(scoreInfo == null) {
				scoreInfo = new ScoreInfo();
			}
			scoreInfo.setScore(balance);
			// A level of 0 is raised to 1; any other level is kept.
			if(scoreInfo.getLevel() == 0) {
				scoreInfo.setLevel(1);
			}
			// The refresh time is multiplied by 1000, so it is stored in milliseconds; for
			// example, 1500 becomes 1500000.
			scoreInfo.setTimestamp(refreshTimestamp * 1000L);
			AppDataHolder.getInstance().setGjjAmount(scoreInfo);
			// The updated score is kept both in memory in AppDataHolder and in UserDataCache.
			UserDataCache cache = new UserDataCache(MainActivity.this);
			cache.setGjjAmount(scoreInfo);
			EventDispatcher eventDispatcher = AppDataHolder.getInstance().getEventDispatcher();
			Bundle params = new Bundle();
			params.putInt("index", 1);
			// Posts event 34 with index 1, then event 42 with no payload, to the dispatcher's
			// listeners.
			eventDispatcher.postEvent(34, params, null);
			eventDispatcher.postEvent(42, (Bundle) null, (Object) null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every listener on the shared dispatcher, not only those this activity registered.
		AppDataHolder.getInstance().getEventDispatcher().clearListeners();
		BankRefreshManager.getInstance(this.getApplicationContext()).stopRefresh();
    	EmailImportManager.getInstance(getApplicationContext()).release();
    	EbankTaskManager.getInstance(getApplicationContext()).cancelAll();
		// activityState is reset before the import registry is cleared, which is the last step.
		activityState = 0x0;
		EbankImportRegistry.getInstance().clearTasks();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 判断是否有数据过来
		handlePushData();
		// isCreate is false here, so only the is_launch_pwd extra can bring up the lock screen.
		handleIntent(intent, false, null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume while updateChecked is false and the network is up. markUpdateChecked is
		// what sets the flag.
		if(!updateChecked && DeviceUtils.isNetworkAvailable(getApplicationContext())) {
			// A new thread is started on each qualifying resume; AccountCheckRunnable receives
			// this activity.
			new Thread(new AccountCheckRunnable(MainActivity.this)).start();
		}
		
		// Applied on every resume so the keyboard starts hidden when the screen returns.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
        // Only status 0 is handled; every other status is ignored.
        case 0: // has update
			try {
				JSONObject object = new JSONObject();
				object.put("version", updateInfo.version);
				object.put("path", updateInfo.path);
				object.put("hasUpdate", updateInfo.hasUpdate);
				object.put("updateLog", updateInfo.updateLog);
				object.put("delta", updateInfo.delta);
				object.put("new_md5", updateInfo.new_md5);
				object.put("patch_md5", updateInfo.patch_md5);
				object.put("proto_ver", updateInfo.proto_ver);
				object.put("size", updateInfo.size);
				object.put("target_size", updateInfo.target_size);

				// The same JSON string is saved in prefs under update_info, with the version under
				// new_version, and passed to UpdateActivity. If building the JSON throws, the
				// exception is caught and no screen opens.
				String jsonStr = object.toString();
				PrefsHelper.putString2(getApplicationContext(), "account", "update_info", jsonStr);
				PrefsHelper.putString2(getApplicationContext(), "account", "new_version", updateInfo.version);
				
				Intent nextIntent = new Intent();
				nextIntent.setClass(MainActivity.this, UpdateActivity.class);
				nextIntent.putExtra("update_info", jsonStr);
				startActivity(nextIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
            break;
        default:
            break;
        }
	}
	
}
