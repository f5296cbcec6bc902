/*
 * Sets up the server's single servlet context: one AuthFilter over every path, two socket servlets
 * on fixed paths, and the HTTP API servlet for everything else.
 */
package com.pelnemex.airmore.iJetty.server;

import com.pelnemex.airmore.iJetty.server2.ClientSocketServlet;
import com.pelnemex.airmore.iJetty.server2.HttpApiServlet;
import com.pelnemex.airmore.iJetty.server2.ScreenSocketServlet;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class ServletRegistrar {

    public static void registerServlets(ServletContextHandler context) {
        EnumSet dispatcherTypes = EnumSet.of(DispatcherType.REQUEST,
                DispatcherType.FORWARD);

        context.addFilter(new FilterHolder(new AuthFilter()), "/*",
                dispatcherTypes);

        context.addServlet(new ServletHolder(new ClientSocketServlet()), "/channel.do");
        context.addServlet(new ServletHolder(new ScreenSocketServlet()), "/mirror.do");
        context.addServlet(new ServletHolder(new HttpApiServlet()), "/*");
    }
}
