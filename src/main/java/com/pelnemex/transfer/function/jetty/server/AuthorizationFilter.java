/*
 * Servlet filter that passes a request on only if it names one of three open operations in its
 * "Key" parameter, targets /channel.do while no device is connected, or comes from the remote
 * address of a device in ConnectedDeviceManager's list. Rejected requests get status 401 and go no
 * further. Requests allowed through the device check also update
 * TransferWebService.lastAccessTime, a static value shared with the service.
 */
package com.pelnemex.transfer.function.jetty.server;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.DeviceDetail;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthorizationFilter
  implements Filter
{
  private final String tag = "AuthorizationFilter";

  public void init(FilterConfig filterConfig)
    throws ServletException
  {
  }

  public void doFilter(ServletRequest req, ServletResponse res, FilterChain filterChain)
    throws IOException, ServletException
  {
    HttpServletRequest httpServletRequest = (HttpServletRequest)req;
    HttpServletResponse httpServletResponse = (HttpServletResponse)res;

    String uri = httpServletRequest.getRequestURI();
    Logger.log("AuthorizationFilter", "doFilter uri:" + uri);

    // The "Key" parameter names the requested operation, and three values skip the device check
    // whatever address they come from.
    String method = httpServletRequest.getParameter("Key");
    String wifiID = httpServletRequest.getRemoteAddr();

    if ("GetUserPortrait".equals(method)) {
      filterChain.doFilter(req, res);
    }
    else if ("GetUserInfo".equals(method)) {
      filterChain.doFilter(req, res);
    }
    else if ("PhoneRequestAuthorization".equals(method)) {
      filterChain.doFilter(req, res);
    }
    else if (("/channel.do".equals(uri)) && (ConnectedDeviceManager.getInstance().getDeviceCount() == 0)) {
      filterChain.doFilter(req, res);
    }
    else {
      // The time is read before the device lookup, and that is the value later stored as the last
      // access time.
      long time = System.currentTimeMillis();
      boolean flag = isClientAllowed(wifiID);
      if (!flag) {
        Logger.log("AuthorizationFilter", " 被拦截了IP不在列表中");
        // Returning without calling the chain ends the request here with a bare 401.
        httpServletResponse.setStatus(401);
        return;
      }

      TransferWebService.lastAccessTime = time;
      filterChain.doFilter(req, res);
    }
    Logger.log("AuthorizationFilter", " 放行，该请求通过合法!");
  }

  /**
   * Compares the exact remote-address string with each device's ip in list order, skipping null
   * entries. An empty list yields false, and clientIP must not be null because equals is called on
   * it.
   */
  public boolean isClientAllowed(String clientIP)
  {
    boolean result = false;
    List<DeviceDetail> temp = ConnectedDeviceManager.getInstance().getDeviceList();
    for (DeviceDetail info : temp) {
      if (info == null) {
        Log.d("AuthorizationFilter", "isClientIP info == null");
      }
      else {
        Log.i("AuthorizationFilter", "isClientIP :" + info.ip);
        if (clientIP.equals(info.ip)) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  public void destroy()
  {
  }
}
