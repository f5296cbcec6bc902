package com.pelnemex.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Host side, not the app: starts the app under Robolectric (this machine's stand-in for a phone) and
 * drives it from plain steps on standard input. See {@link HostSession} for the steps.
 *
 * Arguments: [--files DIR] [--seconds N] [--png FILE] [--support on] [--offer-version V] [--offer-apk FILE]
 * [--feedback-dir DIR] [--picture FILE] [--camera FILE] [--locale LANG_COUNTRY] (the phone's language,
 * e.g. zh_CN). The {@link SupportServer} always runs (Host.launch starts it);
 * --support on, or --offer-version, starts it first.
 */
public class AppRunner {
    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) {
            System.setProperty("host." + args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        if (System.getProperty("host.support") != null || System.getProperty("host.offer-version") != null) {
            SupportServer.start();
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("transfer.announce.address", "127.255.255.255");
        Result result = new JUnitCore().run(HostSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
