package com.pelnemex.airmore.iJetty.handler;

import static org.junit.Assert.assertEquals;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.airmore.iJetty.session.ServerManager;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.airmore.state.SessionGuard;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which browser the web server treats as authorised, and when it forgets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthRulesTest {

    interface Call {
        void run(HttpServletRequest req, HttpServletResponse resp) throws Exception;
    }

    @Before
    public void setUp() {
        AppEnvironment.getInstance().init(RuntimeEnvironment.getApplication());
        ServerManager.clearState();
    }

    private static String answer(Call call, String ip, String body) throws Exception {
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(AuthRulesTest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getRemoteAddr") ? ip
                        : m.getName().equals("getReader") ? new BufferedReader(new StringReader(body)) : null);
        StringWriter out = new StringWriter();
        HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(AuthRulesTest.class.getClassLoader(),
                new Class[]{HttpServletResponse.class}, (p, m, a) -> m.getName().equals("getWriter") ? new PrintWriter(out) : null);
        call.run(req, resp);
        return out.toString();
    }

    private static String status(String ip) throws Exception {
        return answer(AuthRequests::checkStatus, ip, "");
    }

    @Test
    public void statusTellsNoClientTheSameClientAndAnotherOne() throws Exception {
        assertEquals("0", status("10.0.0.5"));
        ServerManager.saveClient("10.0.0.5");
        assertEquals("1", status("10.0.0.5"));
        assertEquals("2", status("10.0.0.6"));
    }

    @Test
    public void authorisationOlderThanTwelveHoursIsForgotten() throws Exception {
        ServerManager.saveClient("10.0.0.5");
        WebService.lastRequestTime -= 12 * 60 * 60 * 1000L + 1;
        assertEquals("0", status("10.0.0.5"));
    }

    @Test
    public void authorisedClientIsAnsweredAtOnce() throws Exception {
        ServerManager.saveClient("10.0.0.5");
        assertEquals("true", answer(AuthRequests::requestAuthorization, "10.0.0.5", null));
    }

    @Test
    public void sessionTokenAuthorisesANewClientWithoutTheDialog() throws Exception {
        List<String> events = new ArrayList<>();
        EventDispatcher.Listener<Object> listener = (name, data) -> events.add(name);
        EventDispatcher.getInstance().addListener(listener);
        try {
            SessionGuard.getInstance().startTimeout("4711");
            assertEquals("true", answer(AuthRequests::requestAuthorization, "10.0.0.7", "{\"id\":\"4711\"}"));
            assertEquals("[AUTH_ACCEPT]", events.toString());
            assertEquals("1", status("10.0.0.7"));
        } finally {
            EventDispatcher.getInstance().removeListener(listener);
        }
    }
}
