/*
 * Broadcasts this device's ConnectInfo JSON to port 4446 from its own thread so that
 * MulticastClient on other devices can discover it. prepareData builds the datagram once, from
 * init or startSend, and it is not rebuilt while the thread runs. A change to this device's info
 * therefore goes out only after stopSend and then startSend. Each round sends only while no device
 * is connected, EventDispatcher is not paused and PersistDataMgr is ready, and never while this
 * device is at 192.168.43.1.
 */
package com.pelnemex.transfer.function.multicast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

import org.json.JSONException;

public class MulticastServer implements Runnable{

    private DatagramSocket sendSocket;
    private DatagramPacket sendPacket;
    private byte[] sendBuffer = null;

    private Thread sendThread = null;
    Context context = null;

    /**
     * Starts true. prepareData clears it when this device has no usable address, and startSend
     * checks it straight afterwards to skip starting the thread.
     */
    private boolean sending = true;

    /**
     * Milliseconds sendOnce sleeps after each round, including rounds that skip the send at
     * 192.168.43.1.
     */
    public int sendInterval = 5000; //服务器发射器的间隔
    /**
     * MSG_TOAST matches case 0x01 in MulticastServerHandler; MSG_STOP falls to that handler's
     * default branch.
     */
    private final int MSG_TOAST = 0x01;
    private final int MSG_STOP = 0x02;

    private Handler mHandler ;

    private MulticastServer() {
        // Bound to the main looper, so messages sent from any thread are handled on the main
        // thread, where the handler's Toast can be shown.
        mHandler = new MulticastServerHandler(this, Looper.getMainLooper());
        Log.d(TAG, "######## MulticastServer ##########");
    }

    public static MulticastServer getInstance() {
        return MulticastServerHolder.INSTANCE;
    }

    private static class MulticastServerHolder {
        public static final MulticastServer INSTANCE = new MulticastServer();
    }

    public void init(Context context) throws Exception {
        this.context = context;

        try {
            sendSocket = new DatagramSocket();

        } catch (SocketException e) {
            e.printStackTrace();
        }
        prepareData();
    }

    /**
     * With ip "" or "0:0:0:0", posts MSG_STOP, clears sending and returns, leaving any earlier
     * packet in place.
     */
    public void prepareData() throws Exception {
        String strInfo = "";
        try {
            ConnectInfo connectInfo = ConnectInfo.current();
            if ("".equals(connectInfo.ip)) {
                mHandler.sendEmptyMessage(MSG_STOP);
                sending = false;
                return;
            }
            if ("0:0:0:0".equals(connectInfo.ip)) {
                mHandler.sendEmptyMessage(MSG_STOP);
                sending = false;
                return;
            }
            Log.i(TAG, "ConnectInfo:" + connectInfo.toString());
            strInfo = connectInfo.toJson().toString();
        } catch (JSONException e) {
            Log.e(TAG, "ConnectInfo JSON 初始化出错：" + e.getMessage());
        }

        sendBuffer = strInfo.toString().getBytes();
        String s = new String(sendBuffer);
        // Targets ANNOUNCE_ADDRESS at port 4446, the port MulticastClient binds.
        sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, new InetSocketAddress(ANNOUNCE_ADDRESS, 4446));
    }

    private static final String TAG = "MulticastServer";

    /**
     * Where the announcement is broadcast; the system property transfer.announce.address
     * replaces it (for example 127.255.255.255 to stay on this machine).
     */
    static final String ANNOUNCE_ADDRESS = System.getProperty("transfer.announce.address", "255.255.255.255");

    public void startSend() throws Exception{
        Log.d(TAG, "startSend");

        sending = true;

        // Only the first call after construction or after stopSend builds a packet and a thread.
        // While a thread is set, the call just sets sending back to true.
        if (sendThread == null) {
            prepareData();
            if (!sending) {
                return;
            }
            sendThread = new Thread(this);
            sendThread.start();
        }
    }

    /**
     * Dropping the thread reference makes the next startSend rebuild the packet. The old thread
     * stops at its next check of sending, which can be up to sendInterval later if it is sleeping.
     */
    public void stopSend() {
        sending = false;
        sendThread = null;
    }

    @Override
    public void run() {
        while (sending) { //多播数据是通过循环不断接收和发送的
            // The three conditions are checked again on every round, so sending resumes by itself
            // once they hold again.
            if (ConnectedDeviceManager.getInstance().getDeviceCount() ==  0 && !EventDispatcher.getInstance().isPaused() && PersistDataMgr.getInstance().ready) {
                sendOnce();
                Log.d(TAG, "sendData length:" + sendBuffer.length);
            }
        }
    }

    /**
     * Failures, including a null selfInfo, are printed, and the loop goes on with the next round.
     */
    private void sendOnce() {

        try {
            if (!"192.168.43.1".equals(PersistDataMgr.getInstance().selfInfo.ip)) {
                sendSocket.send(sendPacket); //本机作为热点时不发送广播
            }
            Thread.sleep(sendInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
