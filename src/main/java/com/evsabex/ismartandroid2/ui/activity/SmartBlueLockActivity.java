/*
 * Shows one remote lock device and runs its open and password commands. onCreate reads the device
 * and gateway from the launching intent and builds the lock driver, which reports command results
 * back through onSuccess and onFail. initData loads the stored lock record from DeviceManager and
 * fetches the lock user id from the server if needed. It then downloads the lock id/user name
 * table and saves it into the local store one entry at a time. Button clicks run the open,
 * delete-password and temporary-password commands.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartBuleLock;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.response.SmartBuleLockResponse;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.model.UserIdNameModel;
import com.evsabex.ismartandroid2.ui.widge.StatusButton;

public class SmartBlueLockActivity extends BaseActivity implements
		View.OnClickListener, DeviceListener<SmartBuleLockResponse> {
	private final static String TAG = SmartBlueLockActivity.class
			.getSimpleName();
	private Device mDevice;
	private String mGw;
	/**
	 * Driver built for mDevice; every command in onClick goes through it, and its listener is this
	 * activity.
	 */
	private SmartBuleLock smartBuleLock;

	/**
	 * Stored lock record for this device, filled asynchronously by initData; getSmartLockUserId
	 * writes the fetched user id back into it.
	 */
	private SmartLockModel mOtherInfo;
	private String mPasswd;
	private ImageView mImgSignal;
	/**
	 * Monitor used only by queryAndAddDataToDBSyn to pair each database lookup with its wait.
	 */
	private byte[] lock = new byte[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_smart_blue_lock);
		Intent intent = getIntent();
		mDevice = (Device) intent
				.getSerializableExtra("deviceinfo");
		mGw = intent.getStringExtra("gateway");

		// The cast requires DeviceFactory to return a SmartBuleLock for this device; any other
		// type throws ClassCastException here.
		smartBuleLock = (SmartBuleLock) DeviceFactory.buildDevice(mDevice, mGw);
		smartBuleLock.setListener(this);
		initView();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
			
		super.onResume();
	}

	private void initView() {
		TextView title = findViewById(R.id.mainTitle);
		title.setText(mDevice.getName());

		mImgSignal = findViewById(R.id.img_signal);

		ImageButton backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		StatusButton openBtn = findViewById(R.id.openBtn);
		openBtn.setPressedImg(R.drawable.smart_lock_open);
		openBtn.setOnImg(R.drawable.smart_lock_open);
		openBtn.setNormalImg(R.drawable.smart_lock_close);
	}

	private void initData() {
		DeviceManager.getInstance().getSmartLockInfo(mDevice.getId(),
				new DataModifyHandler<SmartLockModel>() {
					@Override
					public void onResult(SmartLockModel data, Exception error) {
						// A null record means none was stored yet, so a default one is created and
						// saved with user id 1000 and an empty password.
						mOtherInfo = data;
						if (mOtherInfo == null) {
							mOtherInfo = new SmartLockModel();
							mOtherInfo.setDeviceId(mDevice.getId());
							mOtherInfo.setUserId(1000);
							mOtherInfo.setPwd("");
							DeviceManager.getInstance().addSmartLockInfo(
									mOtherInfo, null);
						}
						String pwd = mOtherInfo.getPwd();
						// An empty password skips decryption; if decryption throws, mPasswd stays
						// null.
						if (!pwd.equals("")) {
							try {
								mPasswd = Encoder.decryptDES(pwd);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						int currentUserId = mOtherInfo.getUserId();
						// 1000 is the value written for a new record, so any record still holding
						// it has its real user id fetched from the server. Any other value goes
						// straight to the driver.
						if (currentUserId == 1000) {
							getSmartLockUserId(currentUserId);
						} else {
							smartBuleLock.setUserId(currentUserId);
						}
					}
				});
		// Runs right after the record request is issued, without waiting for its callback.
		queryLockIdConfigForLock();// 添加到数据库中
	}

	private void getSmartLockUserId(final int userId) {
		RemoteDeviceControlService.getinstance().getSmartLockUserId(
				mDevice.getAddr(), new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						SystemUtil.toast(SmartBlueLockActivity.this,
								R.string.get_user_id_failed, Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						JSONObject job = JSONObject.parseObject(content);
						// A true "result" carries the id in "value", and it is then stored both on
						// the driver and in the saved record. If it arrives before initData's
						// callback sets mOtherInfo, the setUserId call on it fails with a
						// NullPointerException.
						if (job.getBoolean("result")) {
							int lockUserId = job.getIntValue("value");
							mOtherInfo.setUserId(lockUserId);
							smartBuleLock.setUserId(lockUserId);
							DeviceManager.getInstance().updateSmartLockInfo(
									mOtherInfo, null);
						} else {
							// This errno sends the user to LoginActivity after a relogin toast;
							// every other error only shows a toast.
							if (job.getIntValue("errno") == 100004) {
								SystemUtil.toast(SmartBlueLockActivity.this,
										R.string.relogin, Toast.LENGTH_SHORT);
								Intent intent = new Intent(
										SmartBlueLockActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								SystemUtil.toast(SmartBlueLockActivity.this,
										R.string.get_user_id_failed2,
										Toast.LENGTH_SHORT);
							}
						}
					}
				});
	}

	private void queryLockIdConfigForLock() {
		RemoteDeviceControlService.getinstance().queryLockIdConfigForLock(
				mDevice.getAddr(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						JSONObject job = JSONObject.parseObject(content);
						if (job.getBoolean("result")) {
							JSONArray jsonArray = job.getJSONArray("value");
							// A missing or empty "value" array leaves the local table unchanged.
							if(jsonArray != null && jsonArray.size() > 0){
								GLog.i(TAG, "-----jsonArray.size()="+jsonArray.size());
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									UserIdNameModel smartLockUserIdNameModel = new UserIdNameModel();
									smartLockUserIdNameModel.setDeviceAddr(jsonObject.getString("deviceAddr"));
									smartLockUserIdNameModel.setLockUserId(jsonObject.getString("lockId"));
									smartLockUserIdNameModel.setUserName(jsonObject.getString("userName"));
									// Each call blocks until its entry is stored, so entries are
									// written one after another in array order.
									queryAndAddDataToDBSyn(smartLockUserIdNameModel);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});
	}
	
	/**
	 * Looks up the entry by device address and lock id, updates the user name on a match or
	 * inserts the new model otherwise, and then waits on lock. The callback notifies under the
	 * same monitor.
	 */
	private void queryAndAddDataToDBSyn(final UserIdNameModel smartLockUserIdNameModel){
		synchronized (lock) {
			DeviceManager.getInstance().getSmartLockUserIDByUserId(smartLockUserIdNameModel.getDeviceAddr(), smartLockUserIdNameModel.getLockUserId(), new DataModifyHandler<UserIdNameModel>() {
						@Override
						public void onResult(UserIdNameModel data, Exception error) {
							synchronized (lock) {
								// Only the user name is copied onto the stored entry; its other
								// fields are kept.
								if(data != null){//更新数据库
									data.setUserName(smartLockUserIdNameModel.getUserName());
									DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(data, null);
								}else{//添加到数据库中
									DeviceManager.getInstance().addOrUpdateSmartLockUserIdName(smartLockUserIdNameModel, null);
								}
								// Wakes the wait below so the caller can move on to the next
								// entry.
								lock.notify();
							}
						}
					});
			// block until the lookup callback has stored the entry
			try {
				// wait releases lock while blocked, which lets the callback enter its own
				// synchronized block.
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.openBtn:
			smartBuleLock.remoteOpen();
			break;
		case R.id.menu_cancle:
			// Removes the password for the driver's current user id, which is shown as a decimal
			// string.
			smartBuleLock.deletePwd(String.valueOf(smartBuleLock.getUserId()));
			break;
		case R.id.menu_permission:
			// The temporary password is valid for six minutes (360000 ms) from now.
			long startTime = System.currentTimeMillis();
			long endTime = System.currentTimeMillis() + 1000L * 60 * 6;
			// Draws a uniform value in 0..999999 and zero-pads it to six digits, so 4217 becomes
			// "004217".
			String tempPwd = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
			smartBuleLock.addPwd(String.valueOf(smartBuleLock.getUserId()), tempPwd, startTime, endTime);
			// The password is shown as soon as the command is sent, before the lock reports
			// success or failure.
			SystemUtil.toast(this, getString(R.string.temp_password) + ": " + tempPwd, Toast.LENGTH_LONG);
			break;
		}
	}

	@Override
	public void onSuccess(SmartBuleLockResponse smartBuleLockResponse) {
		// The driver calls this after a command succeeds; only the function name is logged, and
		// the toast is the same for every command.
		GLog.i("   func:" + smartBuleLockResponse.getFunc());

		SystemUtil.toast(SmartBlueLockActivity.this,
				getString(R.string.successfully), Toast.LENGTH_LONG);
	}

	@Override
	public void onFail(SmartBuleLockResponse smartBuleLockResponse) {
		GLog.i("   func:" + smartBuleLockResponse.getFunc());

		SystemUtil.toast(SmartBlueLockActivity.this,
				getString(R.string.failed), Toast.LENGTH_LONG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
