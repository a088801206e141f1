package com.hisilicon.hisilinkapi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HiSiLink native library: startMulticast sends the network info kept by
 * setNetworkInfo ("ssid\npassword" in UTF-8) as UDP datagrams every 100 ms, until stopMulticast,
 * to the host in system property hisilink.host (default localhost) and the port in hisilink.port
 * (default the port given to setNetworkInfo).
 */
public class HisiLibApi {
    private static volatile int sPort;
    private static volatile String sSsid;
    private static volatile String sPassword;
    private static volatile boolean sStopped;

    public static void setNetworkInfo(int security, int port, int online, int localIp, String ssid,
            String password, String deviceName) {
        sPort = port;
        sSsid = ssid;
        sPassword = password;
        sStopped = false;
    }

    public static void startMulticast() throws IOException, InterruptedException {
        byte[] payload = (sSsid + "\n" + sPassword).getBytes(StandardCharsets.UTF_8);
        DatagramPacket packet = new DatagramPacket(payload, payload.length,
                InetAddress.getByName(System.getProperty("hisilink.host", "localhost")),
                Integer.getInteger("hisilink.port", sPort));
        try (DatagramSocket socket = new DatagramSocket()) {
            while (!sStopped) {
                socket.send(packet);
                Thread.sleep(100);
            }
        }
    }

    public static void stopMulticast() {
        sStopped = true;
    }
}
