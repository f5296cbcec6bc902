package com.pelnemex.airmore.iJetty.server2;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet base whose POST and OPTIONS requests are handled by doGet; subclasses tell the methods
 * apart with request.getMethod().
 */
public abstract class BaseServlet extends HttpServlet {

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // This lets a subclass override only doGet. OPTIONS also reaches doGet, in place of
        // HttpServlet's default reply with its Allow header.
        doGet(request, response);
    }

    @Override
    protected void doOptions(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }
}
