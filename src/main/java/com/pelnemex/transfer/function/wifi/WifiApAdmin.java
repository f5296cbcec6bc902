/*
 * Starts and stops the device's Wi-Fi hotspot through WifiManager methods called by name via
 * reflection. startHotspot turns client Wi-Fi off, asks for the hotspot with the stored name and
 * key, then hands polling to a WifiApEnableTask that reports to the WifiApListener once the
 * hotspot and local address are up, or when it gives up. The static helpers let other code query
 * or close the hotspot with only a Context.
 */
package com.pelnemex.transfer.function.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiApAdmin {
    /**
     * Package-private so WifiApEnableTask can read the manager, context and listener while
     * polling.
     */
    WifiManager wifiManager = null;
    Context context = null;
    WifiApListener listener;
    /**
     * Set by startHotspot and read by enableHotspot, so calling enableHotspot directly uses the
     * last values, empty strings at first.
     */
    private String ssid = "";
    private String presharedKey = "";

    public static void closeHotspot(Context context) {
        closeWifiAp((WifiManager)context.getSystemService("wifi"));
    }

    public static boolean isHotspotEnabled(Context context) {
        return isWifiApEnabled((WifiManager)context.getSystemService("wifi"));
    }

    public WifiApAdmin(Context context, WifiApListener listener)
    {
        this.context = context;
        this.listener = listener;
        wifiManager = (WifiManager)this.context.getSystemService("wifi");
        // Any hotspot already running is closed as soon as an instance is created.
        closeWifiAp(wifiManager);
    }

    public void startHotspot(String ssid, String presharedKey)
    {
        this.ssid = ssid;
        this.presharedKey = presharedKey;
        if(wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(false);
        // When the reflective call fails no polling starts and the listener, if set, gets
        // onFailure at once; otherwise the result arrives later from the task, after up to 14
        // checks one second apart.
        if(enableHotspot())
        {
           new WifiApEnableTask(this).start(15, 1000);
            return;
        }
        if(listener != null)
            listener.onFailure();
    }

    /**
     * Returns true only when the reflective call completes without exception; the Boolean it
     * returns is not read, so whether the hotspot actually came up is left to the polling task.
     */
    public boolean enableHotspot()
    {
        boolean flag = true;
        try
        {
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", new Class[] {
                    WifiConfiguration.class, Boolean.TYPE
            });
            WifiConfiguration wificonfiguration = new WifiConfiguration();
            wificonfiguration.SSID = ssid;
            wificonfiguration.preSharedKey = presharedKey;
            wificonfiguration.allowedAuthAlgorithms.set(0);
            wificonfiguration.allowedProtocols.set(1);
            wificonfiguration.allowedProtocols.set(0);
            // An empty or null key gives an open network, since bit 0 of KeyMgmt is NONE; a
            // non-empty key selects bit 1, WPA_PSK, with TKIP and CCMP ciphers.
            if(TextUtils.isEmpty(presharedKey))
            {
                wificonfiguration.allowedKeyManagement.set(0);
                wificonfiguration.allowedGroupCiphers.set(2);
                wificonfiguration.allowedAuthAlgorithms.set(0);
                wificonfiguration.allowedKeyManagement.set(0);
                wificonfiguration.status = 2;
            }
            else
            {
                wificonfiguration.allowedKeyManagement.set(1);
                wificonfiguration.allowedPairwiseCiphers.set(2);
                wificonfiguration.allowedPairwiseCiphers.set(1);
                wificonfiguration.allowedGroupCiphers.set(3);
                wificonfiguration.allowedGroupCiphers.set(2);
            }
            method.invoke(wifiManager, new Object[] {
                    wificonfiguration, Boolean.TRUE
            });
        }
        catch(IllegalArgumentException illegalargumentexception)
        {
            Logger.log(illegalargumentexception, "开启热点失败");
            flag = false;
        }
        catch(IllegalAccessException illegalaccessexception)
        {
            Logger.log(illegalaccessexception, "开启热点失败");
            flag = false;
        }
        catch(InvocationTargetException invocationtargetexception)
        {
            Logger.log(invocationtargetexception, "开启热点失败");
            flag = false;
        }
        catch(SecurityException securityexception)
        {
            Logger.log(securityexception, "开启热点失败");
            flag = false;
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            Logger.log(nosuchmethodexception, "开启热点失败");
            flag = false;
        }
        return flag;
    }

    /**
     * Reads the current hotspot configuration and passes it back with false to switch the hotspot
     * off; does nothing when the hotspot is not reported on, and failed reflective calls are
     * printed and swallowed.
     */
    static void closeWifiAp(WifiManager wifimanager)
    {
    	Log.d("WifiApAdmin","closeWifiAp");
        if(isWifiApEnabled(wifimanager))
            try
            {
                Method method = wifimanager.getClass().getMethod("getWifiApConfiguration", new Class[0]);
                method.setAccessible(true);
                WifiConfiguration wificonfiguration = (WifiConfiguration)method.invoke(wifimanager, new Object[0]);
                Method method1 = wifimanager.getClass().getMethod("setWifiApEnabled", new Class[] {
                        WifiConfiguration.class, Boolean.TYPE
                });
                method1.invoke(wifimanager, new Object[] {
                        wificonfiguration, false
                });

            }
            catch(NoSuchMethodException nosuchmethodexception)
            {
                nosuchmethodexception.printStackTrace();
            }
            catch(IllegalArgumentException illegalargumentexception)
            {
                illegalargumentexception.printStackTrace();
            }
            catch(IllegalAccessException illegalaccessexception)
            {
                illegalaccessexception.printStackTrace();
            }
            catch(InvocationTargetException invocationtargetexception)
            {
                invocationtargetexception.printStackTrace();
            }
    }

    /**
     * Returns false when the method is missing or any call fails, including a null result failing
     * to unbox, so callers cannot tell off from unknown.
     */
    static boolean isWifiApEnabled(WifiManager wifimanager)
    {
        boolean flag;
        try
        {
            Method method = wifimanager.getClass().getMethod("isWifiApEnabled", new Class[0]);
            method.setAccessible(true);
            flag = ((Boolean)method.invoke(wifimanager, new Object[0])).booleanValue();
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            nosuchmethodexception.printStackTrace();
            return false;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        return flag;
    }
}
