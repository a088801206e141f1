/*
 * Interprets a text command by rewriting Chinese numerals as digits, then giving the message to a
 * DeviceSelecter for device matching and matching it against scene names here. Scene matching
 * reads each scene from the adapter and looks up its aliases for the current language in
 * SceneSetting. It runs the best match through a SceneRunner, whose action state changes come back
 * to onActionStateChange and are reported to the VoiceControlListener. setAdapter must be called
 * before matchAndExec, because matchScene dereferences mAdapter without a check.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.scene.ActionData;
import com.ixdelor.sdk.scene.ActionListener;
import com.ixdelor.sdk.scene.SceneAdapter;
import com.ixdelor.sdk.scene.SceneRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VoiceControl implements ActionListener {
    /**
     * Language codes, passed to DeviceSelecter.setLan and SceneSetting.getScenes.
     */
    public final static int LAN_CN = 0;
    public final static int LAN_EN = 1;
    private static final String TAG = "VoiceControl";
    /**
     * The value from setLan or from the two-argument matchAndExec is kept for later calls.
     */
    private int mLan = LAN_CN;
    private int mCurrentRoom;
    private VoiceControlAdapter mAdapter;
    private VoiceControlListener mListener;
    private DeviceSelecter deviceSelecter;
    /**
     * Holds runners started by matchScene so that isRunning can poll them; isRunning clears the
     * list once every runner is idle.
     */
    private List<SceneRunner> sceneRunners = new ArrayList<SceneRunner>();

    /**
     * Only the selecter is created here; it gets its adapter and listener later through setAdapter
     * and setListener.
     */
    public VoiceControl(int curRoom) {
        mCurrentRoom = curRoom;
        deviceSelecter = new DeviceSelecter();
    }

    public void setCurRoom(int curRoom) {
        mCurrentRoom = curRoom;
    }

    /**
     * 匹配msg开启or关闭设备
     *
     * @return 成功表示至少命中设备或场景之一
     */
    public boolean matchAndExec(String msg) throws Exception {
        msg = replaceNumber(msg);
        boolean deviceFlag = false;
        boolean sceneFlag = false;
        // Room, language and message are pushed into the selecter on every call. Scene matching
        // runs even when a device matched, so one message can act on both.
        deviceSelecter.setCurrentRoom(mCurrentRoom);
        deviceSelecter.setLan(mLan);
        deviceSelecter.setMsg(msg);
        deviceFlag = deviceSelecter.selectDevice();
        sceneFlag = matchScene(msg);

        boolean over = deviceFlag || sceneFlag;
        if (!over)
            GLog.i(TAG, "无法理解指令");
        return over;
    }

    public boolean matchAndExec(String msg, int lan) throws Exception {
        // Unlike setLan, this also stores the language for later one-argument calls.
        mLan = lan;
        msg = replaceNumber(msg);
        boolean deviceFlag = false;
        boolean sceneFlag = false;
        deviceSelecter.setCurrentRoom(mCurrentRoom);
        deviceSelecter.setLan(mLan);
        deviceSelecter.setMsg(msg);
        deviceFlag = deviceSelecter.selectDevice();
        sceneFlag = matchScene(msg);
        boolean over = deviceFlag || sceneFlag;
        if (!over)
            GLog.i(TAG, "无法理解指令");
        return over;
    }

    private boolean matchScene(String msg) {
        // Both the message and the scene names are lowercased with the same locale, so
        // Latin-letter names match regardless of case.
        msg = msg.toLowerCase(Locale.CHINA);
        boolean flag = false;
        int cnt = mAdapter.getSceneCount();
        List<Map<String, Object>> matchedScenes = new ArrayList<>();
        for (int i = 0; i < cnt; i++) {
            SceneInfo scene = mAdapter.getSceneInfo(i);
            String sceneName = scene.getName().toLowerCase(Locale.CHINA);
            // If no alias list exists or it is empty, the scene's own lowercased name is the only
            // candidate.
            List<String> names = SceneSetting.getScenes(mLan).get(sceneName);
            if (names == null || names.size() == 0) {
                if (names==null)
                    names = new ArrayList<>();
                names.add(sceneName);
            }
            for (int j = 0; j < names.size(); j++) {
                String name = names.get(j);
                // This is a plain substring test, so one scene adds one entry for each alias found
                // in the message.
                if (msg.contains(name)) {
                    GLog.i(TAG, "匹配到场景：" + name);
                    flag = true;
                    Map<String, Object>sceneMap = new HashMap<>();
                    sceneMap.put("name", name);
                    sceneMap.put("scene", scene);
                    matchedScenes.add(sceneMap);
                }
            }
        }

        // Starting from the first match, a later name replaces the best only if it contains the
        // current best and is longer. For example, with "start movie night", "movie" is found
        // first and "movie night" then wins because it contains "movie" and 11 > 5. A match
        // unrelated to the current best never displaces it.
        if (matchedScenes.size() > 0) {
            Map<String, Object> sceneMap0 = matchedScenes.get(0);
            String maxNameLabel = (String) sceneMap0.get("name");
            SceneInfo maxNameScene = (SceneInfo) sceneMap0.get("scene");
            for (int j = 1; j < matchedScenes.size(); j++) {
               Map<String, Object> sceneMap = matchedScenes.get(j);
                String name = (String) sceneMap.get("name");
                if (name.contains(maxNameLabel)) { //name的长度应该最长
                    if (name.length() > maxNameLabel.length()) {
                        maxNameLabel = name;
                        maxNameScene = (SceneInfo) sceneMap.get("scene");
                    }

                }
            }

            GLog.i(TAG, "最匹配到场景：" + maxNameLabel);
            // A scene with no actions is not run. The listener at once gets state 5 with the scene
            // id in the func slot; mListener must be set here.
            if (mAdapter.getActionCount(maxNameScene) == 0) {
                VoiceControlResult result = new VoiceControlResult(5, maxNameScene.getId(), "", 0, 0);
                mListener.onCommandFinish(result);
                return flag;
            }
             // The runner is registered before execute so that isRunning can see it, and this
             // class receives its action callbacks.
             SceneRunner runner = new SceneRunner();
            sceneRunners.add(runner);
            runner.setAdapter(new VoiceSceneAdapter(maxNameScene));
            runner.setListener(this);
            runner.execute(false);
        }
        // The result is true when any alias matched, including a matched scene that had no
        // actions.
        return flag;
    }

    /**
     * 设置语言
     */
    public void setLan(int lan) {
        mLan = lan;
    }

    public void setAdapter(VoiceControlAdapter adapter) {
        this.mAdapter = adapter;
        deviceSelecter.setAdapter(adapter);
    }

    public void setListener(VoiceControlListener listener) {
        this.mListener = listener;
        deviceSelecter.setListener(listener);
    }

    /**
     * 执行情况回调
     */
    @Override
    public void onActionStateChange(ActionData data) {
        if (mListener == null)
            return;
        // Maps send states 3, 2, 4 and 5 to result states 1, 0, 2 and 6. Any other send state
        // produces no callback.
        int state = 0;
        if (data.getSendState() == 3) {
            state = 1;
        } else if (data.getSendState() == 2) {
            state = 0;
        } else if (data.getSendState() == 4) {
            state = 2;
        } else if (data.getSendState() == 5) {
            state = 6;
        } else
            return;

        int func = data.getFunc();
        if ((data.getDeviceType() & 0xff) == DeviceFactory.TYPE_IR_FAMILY) {
            // For IR devices the function comes from the data string, which must parse as an int.
            func = Integer.parseInt(data.getData());

        }
        // Function codes above 115 are reduced modulo 100, so 123 becomes 23 while 115 stays 115.
        if (func > 115)
            func %= 100;

        // The device is identified by its MAC, or by the data string when the MAC is null or
        // empty.
        VoiceControlResult result = new VoiceControlResult(state, func, data.getDeviceMac() == null || "".equals(data.getDeviceMac()) ? data.getData() :
                data.getDeviceMac(), data.getDeviceType(), data.getDeviceVer());
        // For device type low byte 0x15, the data string is the road number; a non-numeric string
        // throws NumberFormatException.
        if ((data.getDeviceType() & 0xff) == 0x15) {
            result.setRoad(Integer.valueOf(data.getData()));
            GLog.i(TAG, " rod:" + data.getData());
        }
        mListener.onCommandFinish(result);
    }

    private String replaceNumber(String msg) {
        // Rewrites Chinese numerals as digits; msg must not be null. When a numeral precedes
        // zh[10], a zh[10] between two numerals is dropped and every other zh[10] becomes "0", so
        // zh[2]zh[10] gives "20" and zh[2]zh[10]zh[5] gives "25". regex1 is tested
        // afterwards, so it only applies when zh[10] survived, turning it into "1": zh[10]zh[5]
        // gives "15".
        String regex0 = ".*[\u96f6|\u4e00|\u4e8c|\u4e09|\u56db|\u4e94|\u516d|\u4e03|\u516b|\u4e5d]+\u5341.*";
        String regex1 = ".*\u5341+[\u96f6|\u4e00|\u4e8c|\u4e09|\u56db|\u4e94|\u516d|\u4e03|\u516b|\u4e5d].*";
        String[] zh = {"\u96f6", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d", "\u5341"};
        String[] en = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        String a = msg;
        boolean flag0 = msg.matches(regex0);
        if (flag0) {
            String digit = "[\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d]";
            a = msg.replaceAll("(?<=" + digit + ")\u5341(?=" + digit + ")", "").replace(zh[10], en[0]);
        }

        boolean flag1 = a.matches(regex1);
        if (flag1) {
            a = a.replace(zh[10], en[1]);
        }

        // Digits left over are mapped one by one, so zh[1]zh[2] gives "12", and a lone zh[10] that
        // neither regex matched becomes "10".
        for (int i = 0; i < zh.length; i++)
            a = a.replace(zh[i], en[i]);
        return a;
    }

    /**
     * Reports true while the device selecter or any scene runner is still busy. Calling it also
     * drops finished runners once all are idle.
     */
    public boolean isRunning() {
        boolean isRunning = deviceSelecter.isRunning();
        if (!isRunning){
            for (SceneRunner sceneRunner : sceneRunners) {
                isRunning |= sceneRunner.isRunning();
            }
        }

        if (!isRunning && sceneRunners.size() > 0){
            sceneRunners.clear();
        }

        return isRunning;
    }

    /**
     * Binds one scene to the shared VoiceControlAdapter, which is read through mAdapter each time
     * an action is requested.
     */
    private class VoiceSceneAdapter implements SceneAdapter {

        private SceneInfo mSceneInfo;

        public VoiceSceneAdapter(SceneInfo sceneInfo){
            this.mSceneInfo = sceneInfo;
        }
        @Override
        public int getActionCount() {
            return mAdapter.getActionCount(mSceneInfo);
        }

        @Override
        public ActionData getActionData(int i) {
            return mAdapter.getActionData(mSceneInfo, i);
        }
    }
}
