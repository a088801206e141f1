/*
 * Sends a Wi-Fi network name, Wi-Fi password and device password to a nearby device through
 * background threads. startSmartConfig hands the data to HisiLibApi and runs its multicast on one
 * thread. On a second thread it plays the same data as a loop of SinVoice sound messages, where
 * the end of each playback triggers the next one. startAPConfig instead broadcasts the data as
 * JSON over UDP every 100 ms. Each start does nothing while its thread field is set, and the
 * matching stop joins the thread and clears the field so a later start can run again.
 */
package com.rallaria.wificonfig;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.Log;

import com.hisilicon.hisilinkapi.HisiLibApi;
import com.libra.sinvoice.SinVoicePlayer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkWiFiConfigApi {
    static {
        try {
            System.loadLibrary("sinvoice");
        } catch (UnsatisfiedLinkError ex) {
            Log.e("EC_SDK", "Load libsinvoice.so fail:" + ex.getMessage());
        }
    }

    private static final String TAG = "EC_SDK";

    /**
     * Created on the first getInstance call and returned by every call after that.
     */
    private static LinkWiFiConfigApi mInstance = null;
    private Thread mSmartConfigThread;
    private Thread mSinvoiceSendThread;
    private Thread mAPConfigThread;
    /**
     * Cleared by stopSmartConfig to end the sound loop; volatile so the sending thread sees the
     * change.
     */
    private volatile boolean mSinVoiceSendThreadRun;
    private volatile boolean mAPConfigThreadRun;
    /**
     * Each sound message holds at most this many tokens: one index token plus 35 payload
     * characters.
     */
    private final int SINVOICE_MAX_TOKEN_COUNT = 36;
    /**
     * The sending thread sets this to -1 once a message has started. Any other value, written by
     * the play-end callback, asks the thread to play the next message.
     */
    private int mSinVoiceStep = 0;
    /**
     * Index of the message to play next; it wraps back to 0 after the last message, so the whole
     * list repeats.
     */
    private int mLastSinVoiceStep = 0;


    /**
     * Sound messages built by startSmartConfig; the list is cleared and refilled on each start.
     */
    private ArrayList<StringBuilder> wifiSyncMsgList = new ArrayList<>();
    /**
     * Guards the multicast stop and join so stopHisiMulticast and stopSmartConfig cannot both join
     * and null the thread at the same time.
     */
    private final Object mHisiMulticastSyncObj = new Object();

    private LinkWiFiConfigApi() {
        mSinVoicePlayer = new SinVoicePlayer(32000, 3);
    }

    public static LinkWiFiConfigApi getInstance() {
        if (mInstance == null)
            mInstance = new LinkWiFiConfigApi();

        return mInstance;
    }



    /**
     * Returns 0 after starting the multicast and sound threads, or -1 if a multicast thread is
     * already set. The Base64 length of ssid and the lengths of pwd and devPwd are used as indexes
     * into the token table, so each must be below that table's length.
     */
    public int startSmartConfig(Context context, String ssid, String pwd, String devPwd) {
        if (null == mSmartConfigThread) {
            int localIP = 0;
            // If WifiManager is unavailable, localIP stays 0 and is still passed to
            // setNetworkInfo.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                localIP = wifiInfo.getIpAddress();
                Log.d("LinkBell", "Start smart config, localIP:" + localIP);
            }

            JSONObject pwdJSON = new JSONObject();
            try {
                pwdJSON.put("wifi_pwd", pwd);
                pwdJSON.put("dev_pwd", devPwd);
            } catch (JSONException e) {
                // A failed put is only logged; the JSON string keeps whatever fields were added
                // before it.
                Log.e("LinkBell", "Create json fail:" + e.getMessage());
            }

            Log.d("LinkBell", "Smart config, ssid:" + ssid);
            HisiLibApi.setNetworkInfo(-1, 0x46b, 0, localIP, ssid, pwdJSON.toString(), "");

            mSmartConfigThread = new Thread() {
                @Override
                public void run() {
                    // Any exception from startMulticast is logged and ends this thread.
                    try {
                        Log.d("LinkBell", "Start multi cast");
                        HisiLibApi.startMulticast();
                    } catch (Exception e) {
                        Log.e("LinkBell", "startMulticast exception:" + e.getMessage());
                    }
                }
            };
            mSmartConfigThread.start();
            //使用SinVoice发音将WiFi名和密码传给门铃
            mSinVoicePlayer.init(context);
            mSinVoicePlayer.setListener(new SinVoicePlayer.Listener() {
                @Override
                public void onSinVoicePlayStart() {
                }

                @Override
                public void onSinVoicePlayEnd() {
                    // Runs when a message finishes. It advances to the next index, wrapping to 0,
                    // and copies that index into mSinVoiceStep. This moves the step off -1 and
                    // lets the sending thread play the next message.
                    mLastSinVoiceStep++;
                    if (mLastSinVoiceStep >= wifiSyncMsgList.size()) {
                        mLastSinVoiceStep = 0;
                    }
                    mSinVoiceStep = mLastSinVoiceStep;
                }

                @Override
                public void onSinToken(int[] tokens) {
                }
            });
            char[] tokens = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_~!#$%^&*,:;./\\[]{}<>|`+-=\"()?'".toCharArray();

            // Payload: placeholder, ssid/pwd/devPwd lengths as tokens, then the data itself
            String ssidTmp = Base64.encodeToString(ssid.getBytes(), Base64.NO_WRAP);
            StringBuilder sb = new StringBuilder();
            // The first token is a placeholder that is later overwritten with the message count.
            // The next three are lengths looked up by index; for example, an 8-character pwd
            // appends tokens[8].
            sb.append(tokens[0]);
            sb.append(tokens[ssidTmp.length()]);
            sb.append(tokens[pwd.length()]);
            sb.append(tokens[devPwd.length()]);
            sb.append(ssidTmp);
            sb.append(pwd);
            sb.append(devPwd);

            // Split into messages prefixed with their index; the message count replaces the first placeholder
            wifiSyncMsgList.clear();
            int i = 0;
            int tokenCount = sb.length();
            int startPos = 0;
            // Example with a 50-character payload: the first pass adds tokens[0] plus characters 0
            // to 34 and leaves 15. The second pass adds tokens[1] plus characters 35 to 49 and
            // brings the count to 0, so i ends at 2. A payload of exactly 35 characters gives a
            // single message.
            do {
                if (tokenCount > (SINVOICE_MAX_TOKEN_COUNT - 1)) {
                    wifiSyncMsgList.add(new StringBuilder(tokens[i] + sb.substring(startPos, startPos + SINVOICE_MAX_TOKEN_COUNT - 1)));
                    tokenCount -= (SINVOICE_MAX_TOKEN_COUNT - 1);
                    startPos += (SINVOICE_MAX_TOKEN_COUNT - 1);
                } else {
                    wifiSyncMsgList.add(new StringBuilder(tokens[i] + sb.substring(startPos)));
                    tokenCount -= sb.length() - startPos;
                }

                i++;
            } while (tokenCount > 0);

            // Character 1 of message 0 is the placeholder copied from sb. It becomes the message
            // count, which is tokens[2] in the example above.
            wifiSyncMsgList.get(0).setCharAt(1, tokens[i]);
            // Both indexes restart at 0, so the first pass of the loop sees a step other than -1
            // and plays message 0.
            mSinVoiceStep = 0;
            mLastSinVoiceStep = 0;
            mSinVoiceSendThreadRun = true;
            mSinvoiceSendThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop polls every 10 ms while it waits for the play-end callback. It
                    // plays mLastSinVoiceStep; mSinVoiceStep only signals that a message is due.
                    while (mSinVoiceSendThreadRun) {
                        if (mSinVoiceStep != -1) {
                            // Any playback still running is stopped before the next message
                            // starts.
                            mSinVoicePlayer.stop();
                            mSinVoicePlayer.play(wifiSyncMsgList.get(mLastSinVoiceStep).toString(), false, 1000);
                            mSinVoiceStep = -1;
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mSinvoiceSendThread.start();

            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Stops only the multicast part; the sound thread keeps playing until stopSmartConfig runs. If
     * join is interrupted, the thread field stays set and a later startSmartConfig returns -1.
     */
    public void stopHisiMulticast() {
        synchronized (mHisiMulticastSyncObj) {
            if (mSmartConfigThread != null) {
                HisiLibApi.stopMulticast();
                try {
                    mSmartConfigThread.join();
                    mSmartConfigThread = null;
                } catch (InterruptedException e) {
                    Log.e(TAG, "Join smart config thread fail");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the multicast in the same way as stopHisiMulticast, then ends the sound loop.
     */
    public void stopSmartConfig() {
        synchronized (mHisiMulticastSyncObj) {
            if (mSmartConfigThread != null) {
                HisiLibApi.stopMulticast();
                try {
                    mSmartConfigThread.join();
                    mSmartConfigThread = null;
                } catch (InterruptedException e) {
                    Log.e(TAG, "Join smart config thread fail");
                    e.printStackTrace();
                }
            }
        }

        if (mSinvoiceSendThread != null) {
            try {
                // The run flag is cleared before join so the loop exits at its next check. Nulling
                // the field afterwards marks the sound thread as stopped.
                mSinVoiceSendThreadRun = false;
                mSinVoicePlayer.stop();
                mSinvoiceSendThread.join();
                mSinvoiceSendThread = null;
            } catch (InterruptedException e) {
                Log.e(TAG, "Join sinvoice send thread fail");
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while an AP config thread is set. The data goes as one JSON datagram to
     * bCastAddr on port 20000 and is resent every 100 ms until stopAPConfig runs.
     */
    public void startAPConfig(Context context, final String ssid, final String pwd, final String devPwd, final String bCastAddr) {
        if (null == mAPConfigThread) {
            mAPConfigThreadRun = true;
            mAPConfigThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DatagramSocket sock = null;
                    try {
                        sock = new DatagramSocket();
                        sock.setSoTimeout(3000);
                        // Broadcast must be enabled on the socket before it may send to a
                        // broadcast address.
                        sock.setBroadcast(true);
                    } catch (SocketException e) {
                        Log.e(TAG, "create udp socket fail");
                        e.printStackTrace();
                        // On a socket or address failure the thread returns at once, but
                        // mAPConfigThread stays set until stopAPConfig clears it.
                        return;
                    }

                    JSONObject dataJson = new JSONObject();
                    try {
                        dataJson.put("wlan_ssid", ssid);
                        dataJson.put("wifi_pwd", pwd);
                        dataJson.put("dev_pwd", devPwd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // getBytes encodes with the platform default charset.
                    byte[] dataBuf = dataJson.toString().getBytes();
                    Inet4Address bcastInetAddr = null;
                    try {
                        bcastInetAddr = (Inet4Address) Inet4Address.getByName(bCastAddr);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        sock.close();
                        return;
                    }

                    DatagramPacket dp = new DatagramPacket(dataBuf, dataBuf.length, bcastInetAddr, 20000);
                    while (mAPConfigThreadRun) {
                        try {
                            // A failed send is logged and tried again on the next pass.
                            sock.send(dp);
                            Log.d("LinkBell", "Send bcast packet");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    sock.close();
                }
            });
            mAPConfigThread.start();
        }
    }

    public void stopAPConfig() {
        if (mAPConfigThread != null) {
            try {
                // Clearing the flag ends the send loop after at most one 100 ms sleep. join then
                // waits for the socket to close before the field is cleared.
                mAPConfigThreadRun = false;
                mAPConfigThread.join();
                mAPConfigThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created once in the constructor and reused by every startSmartConfig call, which
     * re-initializes it and replaces its listener.
     */
    private SinVoicePlayer mSinVoicePlayer;
}
