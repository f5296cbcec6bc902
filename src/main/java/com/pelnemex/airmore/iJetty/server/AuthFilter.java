/*
 * Gates every request that reaches the embedded web server. A fixed set of "Key" parameter values,
 * the two socket endpoints, the bare root page, static assets and "/app" go straight to the chain.
 * Any other request passes only if it comes from the one remembered client address within twelve
 * hours of that client's last accepted request. Each accepted request pushes that window forward
 * by resetting the timestamp held in WebService's static fields. Rejected requests get status 401
 * and never reach the chain.
 */
package com.pelnemex.airmore.iJetty.server;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthFilter implements Filter {

    /**
     * 身份验证过滤器，过滤除系统需要的请求
     */
    public AuthFilter() {
    }

    public void init(FilterConfig config) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpServletRequest = (HttpServletRequest) request;
        HttpServletResponse httpServletResponse = (HttpServletResponse) response;

        String RequestURI = httpServletRequest.getRequestURI();
        String Key = httpServletRequest.getParameter("Key");
        String RemoteAddr = httpServletRequest.getRemoteAddr();
        String pathInfo = httpServletRequest.getPathInfo();
        String method = httpServletRequest.getMethod();
        Map strMap = httpServletRequest.getParameterMap();
        // Requests carrying one of these four Key values skip the address check; a missing Key is
        // null and matches none of them, because equals is called on the literals.
        if ("PhoneCheckAuthorization".equals(Key) || "PhoneRequestAuthorization".equals(Key)
                || "PhoneDisconnect".equals(Key) || "WebQueryOnlineDevice".equals(Key)) {
            chain.doFilter(request, response);
            return;
        } else if ("/channel.do".equals(RequestURI) || "/mirror.do".equals(RequestURI)) {
            chain.doFilter(request, response);
            return;
        }
        // The root page passes only as a GET with no parameters at all, so "GET /?x=1" falls
        // through to the address check.
        if ("/".equals(pathInfo) && "GET".equals(method) && (strMap == null || strMap.size() == 0)) {
            chain.doFilter(request, response);
            return;
        } else if (pathInfo.equals("/favicon.png") || pathInfo.startsWith("/webbuild/")) {
            chain.doFilter(request, response);
            return;
        } else if (pathInfo.equals("/app")) {
            chain.doFilter(request, response);
            return;
        }

        boolean pass = false;
        long currentTimeMillis = System.currentTimeMillis();
        // 12 * 60 * 60 * 1000 is 43,200,000 ms (twelve hours), which fits in an int. Both the
        // address and the time must match; an empty lastRemoteAddr matches no non-empty remote
        // address.
        if (WebService.lastRemoteAddr.equals(RemoteAddr) &&
                (currentTimeMillis - WebService.lastRequestTime) <= (12 * 60 * 60 * 1000)) {
            pass = true;
            // Refreshing the time makes the window slide, so a client that sends a request at
            // least every twelve hours stays accepted.
            WebService.lastRequestTime = currentTimeMillis;
        }
        if (pass) {
            chain.doFilter(request, response);
        } else {
            // Only the status is set; there is no body, and the chain is not called.
            httpServletResponse.setStatus(401);
        }
    }

    public void destroy() {
    }

}
