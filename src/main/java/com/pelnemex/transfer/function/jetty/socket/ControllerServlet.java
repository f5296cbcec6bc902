/*
 * Answers GET requests of the phone-transfer web service by dispatching on the Key query parameter
 * to connection authorization, user info, file download or portrait image handling. doGet sets
 * UTF-8 encoding and open CORS headers, then hands off to distributionRequest. Any exception
 * thrown there is only logged. Authorization works with the UI through EventBus: it posts a
 * ConnectionState and polls that same object for the user's answer.
 */
package com.pelnemex.transfer.function.jetty.socket;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.transfer.function.connect.ConnectionState;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.jetty.http.FileRequestProcessor;
import com.pelnemex.transfer.function.jetty.http.ResponseHelper;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerServlet extends BaseServlet
{
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    request.setCharacterEncoding("UTF-8");
    response.setCharacterEncoding("UTF-8");

    response.setContentType("text/html;charset=UTF-8");

    response.setHeader("Access-Control-Allow-Origin", "*");
    response.setHeader("Access-Control-Allow-Methods", "POST,GET,OPTIONS");
    response.setHeader("Access-Control-Allow-Credentials", "true");
    response.setHeader("Access-Control-Allow-Headers", "Accept, Content-Type, Content-Range, Content-Disposition, Content-Description");

    response.setHeader("Server", "PhoneTransfer 1.0");
    // Exceptions from dispatch are logged and swallowed, so nothing more is written to the
    // response; this includes the NullPointerException that a missing Key causes in the switch.
    try {
      distributionRequest(request, response);
    } catch (Exception e) {
      String method = request.getParameter("Key");
      Log.e("ControllerServlet", "request exception--> getMethod():" + request.getMethod() + " getPathInfo():" + request.getPathInfo() + " getServletPath():" + request.getServletPath());
      Log.e("ControllerServlet", "request exception--> method:" + method + " ex:" + e.getLocalizedMessage());
    }
  }

  private void distributionRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    String requestMethod = request.getMethod();
    Log.i("ControllerServlet", "distributionRequest method:" + requestMethod + "pathInfo:" + request.getPathInfo() + "servletPath:" + request.getServletPath() + "requestUrl:" + request.getRequestURL().toString() + "requestUri:" + request.getRequestURI() + "queryString:" + request.getQueryString() + "remoteHost:" + request.getRemoteHost() + "remoteUser:" + request.getRemoteUser());

    // An OPTIONS preflight gets only status 200 plus the CORS headers already set in doGet.
    if (!"OPTIONS".equals(requestMethod)) {
      String method = request.getParameter("Key");
      // POST requests return here with no body, so only GET reaches the switch.
      if ("POST".equals(requestMethod))
        return;

      // A string switch on a null Key throws NullPointerException, which doGet catches.
      switch (method) {
      case "PhoneRequestAuthorization":
        // flag defaults to 1, and a non-numeric connectType leaves it at 1.
        int flag = 1;
        String connectType = request.getParameter("connectType");
        if (!TextUtils.isEmpty(connectType)) {
          try {
            flag = Integer.valueOf(connectType).intValue();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // ret stays 1 unless a manual confirmation supplies another value.
        int ret = 1;
        String responseContent = "";
        //需要连接但是已经有连接
        if ((flag == 1) && (ConnectedDeviceManager.getInstance().getDeviceCount() > 0)) {
          try {
            JSONObject object = new JSONObject();
            object.put("Result", 3);
            responseContent = object.toString();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        else {
          ConnectionState connectionState = new ConnectionState();
          connectionState.name = request.getParameter("ShowName");
          boolean isNeedManualConfirm = PersistDataMgr.getInstance().isNeedCheck();
          if(isNeedManualConfirm)
          {
            // This method never sets connected, so the wait ends early only when a subscriber
            // changes the posted object; its count then becomes the result.
            EventBus.getDefault().post(connectionState);

            Log.d("ControllerServlet", "用户弹框等待相应");
            boolean answered = false;
            int loop = 0;
            // Each pass checks, sleeps 500 ms, then increments loop until it exceeds 20: up to 21
            // checks and about 10.5 s in all.
            do {
              if(connectionState.connected)
              {
                ret = connectionState.count;
                answered = true;
                break;
              }
              try {
                Thread.sleep(500L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              loop++;
            }while(loop <= 20);
            // no answer from the user in time: leave without writing a reply
            if (!answered)
              break;
          }

          // Example: connectType "2" with one device connected and no manual check leaves ret at
          // 1. That device's showName is posted in a type-4099 message, all devices are
          // disconnected, and Result 1 is sent.
          if ((ret == 1) && (ConnectedDeviceManager.getInstance().getDeviceCount() > 0))
          {
            TaskMessage taskMessage = new TaskMessage();
            taskMessage.type = 4099;
            taskMessage.payload = ConnectedDeviceManager.getInstance().getDeviceList().get(0).showName;

            EventBus.getDefault().post(taskMessage);
            ConnectedDeviceManager.getInstance().disconnectAll();
          }

          try {
            JSONObject object = new JSONObject();
            object.put("Result", ret);
            responseContent = object.toString();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        Log.d("ControllerServlet", "用户那边已经响应");
        // If building the JSON failed, responseContent is still the empty string and that is what
        // gets written.
        ResponseHelper.writeCacheable(response, responseContent);
        break;
      case "GetUserInfo":
        ResponseHelper.writeUserInfo(response);
        break;
      case "download":
        FileRequestProcessor.handleFileRequest(request, response);
        break;
      case "GetUserPortrait":
        String headPath = request.getParameter("headPath");
        // A missing headPath makes the File constructor throw NullPointerException, which ends up
        // in doGet's catch.
        File head = new File(headPath);
        // only a portrait, kept in the portrait folder, is served
        if (ConnectedDeviceManager.isInPortraitDir(head))
          FileRequestProcessor.handleImageRequest(head, response);
        else
          ResponseHelper.writeNotFound(response, "file not exist!");
        break;
      }
    }
    else response.setStatus(200);
  }
}
