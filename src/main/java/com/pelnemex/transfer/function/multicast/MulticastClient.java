package com.pelnemex.transfer.function.multicast;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.device.FoundDeviceManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

public class MulticastClient implements Runnable {

    private WifiManager.MulticastLock multicastLock;
    DatagramSocket sendSocket;
    private DatagramSocket receiveSocket;
    /**
     * Read by both the receive thread and the KeepAliveTask thread; each loop exits at its next
     * check after this becomes false.
     */
    boolean running = false;
    private Thread receiveThread = null;
    private Thread keepAliveThread = null;
    private byte[] receiveBuffer = new byte[512];
    private DatagramPacket receivePacket = null;

    private Context context = null;

    /**
     * Milliseconds the receive thread sleeps after each non-empty datagram, which limits handling
     * to about two packets per second.
     */
    public int receiveInterval = 500; //接收单设备的间隔

    private MulticastClient() {

    }

    public static MulticastClient getInstance() {
        return MulticastClientHolder.INSTANCE;
    }

    private static class MulticastClientHolder {
        public static final MulticastClient INSTANCE = new MulticastClient();
    }

    //向指定IP发送本机连接信息
    public void sendDataToIP(String address) throws Exception {
        String strInfo = "";
        try {
            ConnectInfo connectInfo = ConnectInfo.current();
            if ("".equals(connectInfo.ip)) {
                return;
            }
            if ("0:0:0:0".equals(connectInfo.ip)) {
                return;
            }
            Log.i("MulticastClient", "sendDataToIP:" + address + " ConnectInfo:" + connectInfo.toString());
            strInfo = connectInfo.toJson().toString();
        } catch (JSONException e) {
            Log.e("MulticastClient", "ConnectInfo JSON 初始化出错：" + e.getMessage());
        }
        receiveBuffer = strInfo.toString().getBytes();
        DatagramPacket pack = new DatagramPacket(receiveBuffer, receiveBuffer.length, new InetSocketAddress(address, 4446));
        sendSocket.send(pack);
    }

    final static String TAG = "MulticastClient";

    /**
     * Must run before startReceive. The receive socket is created unbound so that SO_REUSEADDR can
     * be set before binding to port 4446, since the option takes effect only if set before bind.
     * An IOException is thrown if binding fails or the option did not stick.
     */
    public void init(Context context) throws IOException {
        this.context = context;
        Log.d(TAG, "######## MulticastClient #########");
        try {
            sendSocket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        receiveSocket = new DatagramSocket(null);
        receiveSocket.setReuseAddress(true);
        receiveSocket.bind(new InetSocketAddress(4446));
        // Due to the "bind" method, this step should be "true".
        boolean ro = receiveSocket.getReuseAddress();
        Log.d(TAG, "REUSEADDR is enabled: " + ro);
        if (!ro) {
            throw new IOException("bind socket error");
        }

        // Only creates the lock. receiveLoop acquires it for the life of the loop so that the
        // Wi-Fi stack passes on packets not addressed to this device.
        createMulticastLock2();
    }

    //开始接收其他设备的信息
    public void startReceive() {
        running = true;
        if (receiveThread == null || !receiveThread.isAlive()) {
            receiveThread = new Thread(this);
            receiveThread.start();
        }
        if (keepAliveThread == null || !keepAliveThread.isAlive()) {
            //定时检查设备状态
            keepAliveThread = new Thread(new KeepAliveTask(MulticastClient.this));
            keepAliveThread.start();
        }
    }

    /**
     * Only clears the flag. A thread blocked in receive exits after the next packet arrives, and
     * the references are kept so a later start reuses threads that are still alive.
     */
    public void stopReceive() {
        Log.i(TAG, "stopReceive");
        running = false;
    }

    @Override
    public void run() {
        Log.d(TAG, "run");
        receiveLoop();
    }


    //接收其他设备发出的信息
    public void receiveLoop() {
        multicastLock.acquire();

        while (running) {
            try {
                // Uses a fresh 512-byte buffer per packet. Longer datagrams are cut to 512 bytes
                // and then fail to parse, which the catch logs.
                receiveBuffer = new byte[512];
                receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);

                receiveSocket.receive(receivePacket);
                // getData returns the whole buffer, so a 100-byte payload arrives with 412 '\0'
                // chars behind it. trim drops these, because it removes every char up to ' '.
                String strInfo = new String(receivePacket.getData());
                strInfo = strInfo.trim();
                Log.v(TAG, "receive data = " + strInfo);
                if (!TextUtils.isEmpty(strInfo)) {
                    JSONObject json = new JSONObject(strInfo);
                    ConnectInfo connectInfo = new ConnectInfo();
                    connectInfo.fromJson(json);
                    // The continue also skips the receiveInterval sleep below.
                    if (connectInfo.connectType == 5) { //连接类型为5的数据跳过
                        continue;
                    }

                    Log.d(TAG, "我的IP：" + PersistDataMgr.getInstance().selfInfo.ip + "对方IP：" + connectInfo.ip + "主界面？" + PersistDataMgr.getInstance().ready +  "设备数？" + ConnectedDeviceManager.getInstance().getDeviceCount() + "电脑连接?" + EventDispatcher.getInstance().isPaused());
                    if (connectInfo.ip.startsWith("192.168.43.") && "192.168.43.1".equals(PersistDataMgr.getInstance().selfInfo.ip)
                            && ConnectedDeviceManager.getInstance().getDeviceCount() == 0 && PersistDataMgr.getInstance().ready && !EventDispatcher.getInstance().isPaused()) {
                        //私人热点
                        sendDataToIP(connectInfo.ip);
                    }

                    // 添加到已发现设备列表
                    if (FoundDeviceManager.getInstance().addDevice(connectInfo)) {
                        Log.d(TAG, "找到了新设备!");
                    }
                    Log.d(TAG, "sleep");
                    Thread.sleep(receiveInterval);
                }
            } catch (Exception e) {
                Logger.error("RECEIVE MSG ");
            }
        }

        // Reached only once running is false and the blocked receive has returned.
        multicastLock.release();
    }

    /**
     * Uses the context stored by init, so it cannot run before init.
     */
    private void createMulticastLock2() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("multicastLock");

    }
}
