package com.pelnemex.transfer.function.jetty.socket;

import javax.servlet.http.HttpServlet;

/**
 * Base of the transfer web service's HTTP servlets.
 */
public class BaseServlet extends HttpServlet {
}
