package com.pelnemex.host;

import android.provider.CallLog;

import com.pelnemex.transfer.function.jetty.server.TransferWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Host side, not the app (and not a test: AppRunner runs it): one run of the app, driven by plain
 * steps on standard input, one a line, the screen printed after each:
 * <pre>
 * tap ID | tap text:LABEL   tap a view by its id name, or a shown text
 * item ID N                 tap the N-th item (from 0) of a list
 * swipe ID                  drag a finger leftwards across a view (a pager turns to its next page)
 * type ID TEXT              type text into a field
 * back                      press back
 * wait S                    let S seconds pass
 * png [FILE]                write the screen as PNG
 * contact NAME NUMBER       add a contact (as the phone's contacts app)
 * sms-in NUMBER TEXT        a text message comes in (into the inbox, as the phone's messaging app)
 * call NUMBER [in|out|missed] [SECONDS]   log a call that ended now (in and 0 seconds if not given)
 * app APK|PACKAGE [LABEL]   install an app, from an APK file or as a bare package name
 * </pre>
 * It ends when the input ends, or when --seconds have passed, whichever is later, or when the app has closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostSession {

    @Test
    public void run() throws Exception {
        String files = System.getProperty("host.files");
        if (files != null) {
            HostProviders.scanFolder(new File(files));
        }
        long until = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("host.seconds", "0"));
        File png = new File(System.getProperty("host.png", "screen.png"));

        // Frames come as the app's time passes, as on a phone: an endless animation (the music player's
        // turning cover) must not push the clock on by itself while the looper idles.
        ShadowChoreographer.setPaused(true);
        Host host = Host.launch();
        host.pump(2000);
        System.out.println("host: the transfer server listens on port " + TransferWebService.port);
        show(host, png);

        LinkedBlockingQueue<String> steps = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    steps.put(line);
                }
            } catch (Exception ignored) {
            }
            steps.add("\u0004");
        });
        reader.setDaemon(true);
        reader.start();

        boolean inputEnded = false;
        while (!inputEnded || System.currentTimeMillis() < until) {
            if (host.top() == null) {
                System.out.println("host: no screen is left, the app has closed");
                return;
            }
            String step = steps.poll(50, TimeUnit.MILLISECONDS);
            if (step == null) {
                host.pump(50);
            } else if (step.equals("\u0004")) {
                inputEnded = true;
            } else if (!step.trim().isEmpty()) {
                System.out.println("> " + step);
                try {
                    run(host, step.trim(), png);
                } catch (RuntimeException e) {
                    System.out.println("host: " + e);
                }
                show(host, png);
            }
        }
    }

    private static void run(Host host, String step, File png) throws Exception {
        String[] words = step.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                host.tap(step.substring(4).trim());
                break;
            case "swipe":
                host.swipe(words[1]);
                break;
            case "item":
                host.item(words[1], Integer.parseInt(words[2]));
                break;
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                host.back();
                break;
            case "wait":
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                    host.pump(50);
                }
                break;
            case "png":
                host.png(words.length > 1 ? new File(words[1]) : png);
                break;
            case "contact":
                String contact = step.substring(7).trim();
                int last = contact.lastIndexOf(' ');
                System.out.println("host: " + HostProviders.addContact(contact.substring(0, last).trim(), contact.substring(last + 1)));
                break;
            case "sms-in":
                System.out.println("host: " + HostProviders.receiveSms(words[1], words.length > 2 ? words[2] : ""));
                break;
            case "call":
                String[] call = step.split("\\s+");
                String kind = call.length > 2 ? call[2] : "in";
                int type = kind.equals("out") ? CallLog.Calls.OUTGOING_TYPE
                        : kind.equals("missed") ? CallLog.Calls.MISSED_TYPE : CallLog.Calls.INCOMING_TYPE;
                long seconds = type == CallLog.Calls.MISSED_TYPE || call.length < 4 ? 0 : Long.parseLong(call[3]);
                System.out.println("host: " + HostProviders.addCall(call[1], type, seconds));
                break;
            case "app":
                HostProviders.installApp(words[1], words.length > 2 ? words[2] : null);
                break;
            default:
                System.out.println("host: unknown step " + words[0]);
        }
    }

    private static void show(Host host, File png) throws Exception {
        System.out.print(host.screen());
        if (host.top() != null) {
            host.png(png);
            System.out.println("(screen written to " + png.getAbsolutePath() + ")");
        }
    }
}
