/*
 * Runs a scene's actions strictly one after another, sending each only after the previous device
 * has reported back. execute enters run, which sends action mCurrent. The device callbacks
 * onSuccess and onFail record the outcome and call run again. mCurrent is shared by all of them
 * and is -1 when idle. setAdapter must be called before execute, and every state change is pushed
 * to the ActionListener.
 */
package com.ixdelor.sdk.scene;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IRemoteBase;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartHotelLock;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

public class SceneRunner implements DeviceListener<Status> {

    private static final String TAG = "SceneRunner";
    /**
     * Index of the action in flight; -1 means idle, which isRunning and the guard in execute rely
     * on.
     */
    private int mCurrent = -1;
    private SceneAdapter mAdapter;
    private boolean mRemoteMode;
    private ActionListener mListener;

    /**
     * 执行场景，执行结果通过ActionListener返回
     *
     * @param remoteMode 是否为远程模式
     */
    public synchronized void execute(boolean remoteMode) {
        // A call while a scene is in progress is ignored rather than restarting it.
        if (mCurrent != -1) {
            return;
        }
        mRemoteMode = remoteMode;
        stop = false;
        run();
    }

    private void run() {
        // The index advances before the bounds check, so starting from -1 the first action sent is
        // index 0; once past the last action the index returns to -1.
        mCurrent++;
        if (mCurrent >= mAdapter.getActionCount()) {
            GLog.i(TAG, "场景执行完成");
            mCurrent = -1;
            return;
        }
        ActionData action = mAdapter.getActionData(mCurrent);
        // A stop takes effect only between actions, so the action already sent still completes.
        // Each remaining action is marked 6 and onFail(null) calls back into run. For example,
        // with three actions stopped after the first, indexes 1 and 2 are marked in turn and the
        // index then resets to -1.
        if (stop) {
            action.setSendState(6);
            onFail(null);
            return;
        }
        String gatewayMac = action.getGatewayMac();
        String data = action.getData();
        String deviceAddr = action.getDeviceMac();
        int deviceVer = action.getDeviceVer();
        int deviceType = action.getDeviceType();
        int func = action.getFunc();

        String pwd = action.getPwd();
        int userid = action.getUserId();

        // State 1 is reported before the command goes out; the callbacks later change it to 2 or
        // 3.
        action.setSendState(1);
        if (mListener != null) {
            mListener.onActionStateChange(action);
        }
        // the low byte of the device type selects the device family
        int family = deviceType & 0xff;
        if (family == 66 || family == 67) {
            SmartDevice chDevice = DeviceFactory.buildDevice(deviceType, deviceVer, deviceAddr, gatewayMac);
            chDevice.setRemoteMode(mRemoteMode);
            chDevice.setListener(this);
            chDevice.executeCMD(func, data);
        } else if (family == DeviceFactory.TYPE_IR_FAMILY) {
            IRemoteBase remote = (IRemoteBase) DeviceFactory.buildDevice(deviceType, deviceVer, action.getIrboxMac(), gatewayMac);
            remote.setRemoteMode(mRemoteMode);
            remote.setListener(this);
            // The remote is already built, but a missing key or IR box address marks the action 4
            // or 5 and moves to the next one without sending.
            if (action.getIrKey() == null) {
                action.setSendState(4);
                onFail(null);
                return;
            }
            if (action.getIrboxMac() == null || action.getIrboxMac().equals("")) {
                action.setSendState(5);
                onFail(null);
                return;
            }
            remote.sendIRKey(action.getIrKey());
        } else if (deviceType == DeviceFactory.TYPE_LOCK) {
            SmartDevice lock;
            if (deviceVer == 16) {
                lock = DeviceFactory.buildDevice(deviceType, deviceVer, deviceAddr, gatewayMac);
                ((SmartHotelLock) lock).setUserId(userid);
                lock.setRemoteMode(mRemoteMode);
            } else {
                lock = DeviceFactory.buildDevice(deviceType, deviceVer, deviceAddr, gatewayMac);
                ((SmartLock) lock).setPassword(pwd);
                ((SmartLock) lock).setUserId(userid);
                lock.setRemoteMode(mRemoteMode);
            }
            lock.setListener(this);
            lock.executeCMD(func, data);
        } else {
            SmartDevice device = DeviceFactory.buildDevice(deviceType, deviceVer, deviceAddr, gatewayMac);
            device.setRemoteMode(mRemoteMode);
            device.setListener(this);
            device.executeCMD(func, data);
        }

    }

    /**
     * volatile so that a stop() called from another thread is seen by the thread running the
     * callbacks.
     */
    private volatile boolean stop = false;

    public void stop() {
        stop = true;
    }

    @Override
    public void onSuccess(Status status) {
        // The finished action is fetched before run() moves the index on. Because run() is called
        // before the listener is notified, a next action that fails synchronously is reported
        // first.
        ActionData action = mAdapter.getActionData(mCurrent);
        action.setSendState(2);
        run();
        try {
            ActionData clone = action.clone();
            // For device types 24 to 31 the listener gets a copy carrying the function the device
            // reported, and the stored action keeps its own.
            if (status.getDeviceType() == 29
                    || status.getDeviceType() == 30
                    || status.getDeviceType() == 31
                    || status.getDeviceType() == 28
                    || status.getDeviceType() == 24
                    || status.getDeviceType() == 25
                    || status.getDeviceType() == 26
                    || status.getDeviceType() == 27) {
                clone.setFunc(status.getFunc());
            }
            if (mListener != null) {
                mListener.onActionStateChange(clone);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onActionStateChange(action);
            }
        }
    }

    @Override
    public void onFail(Status status) {
        ActionData action = mAdapter.getActionData(mCurrent);
        // A null status comes from the internal skip paths, which have already set state 4, 5 or 6
        // and must keep it.
        if (status != null) {
            action.setSendState(3);
        }
        run();
        if (mListener != null) {
            mListener.onActionStateChange(action);
        }
    }

    public void setAdapter(SceneAdapter adapter) {
        mAdapter = adapter;
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    public boolean isRunning() {
        return mCurrent != -1;
    }
}
