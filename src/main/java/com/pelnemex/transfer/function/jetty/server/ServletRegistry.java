/*
 * Sets up the servlet context: one authorization filter covers every path for direct requests and
 * forwards, then a channel servlet gets /channel.do and a controller servlet gets everything else.
 */
package com.pelnemex.transfer.function.jetty.server;

import com.pelnemex.transfer.function.jetty.socket.ChannelSocketServlet;
import com.pelnemex.transfer.function.jetty.socket.ControllerServlet;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class ServletRegistry
{
  public static void registerServlets(ServletContextHandler sch)
  {
    EnumSet dispatcherTypes = EnumSet.of(DispatcherType.REQUEST, DispatcherType.FORWARD);
    sch.addFilter(new FilterHolder(new AuthorizationFilter()), "/*", dispatcherTypes);

    sch.addServlet(new ServletHolder(new ChannelSocketServlet()), "/channel.do");
    sch.addServlet(new ServletHolder(new ControllerServlet()), "/*");
  }
}
