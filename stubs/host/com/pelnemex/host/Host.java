package com.pelnemex.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host side, not the app: what a phone's system does for the app under Robolectric. It starts the
 * activities and services the app asks for (under Robolectric startActivity and startService only
 * record the intent), keeps the main looper running, shows what the screen holds as text or PNG, and
 * stands in for a finger on the touch screen.
 */
public class Host {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /** What the app asked of the phone's other apps (dialer, installer ...), which this host does not run. */
    public final List<Intent> elsewhere = new ArrayList<>();
    /** Activities started for a result: the activity that waits for it, and the intent that started them. */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    /** The app's toasts, each with the app's time it shows from and until: a phone shows them one after another. */
    private final List<Object[]> toasts = new ArrayList<>();
    private Bitmap scratch;

    /** Starts the app from its launcher activity, as the phone's home screen does. */
    public static Host launch() {
        if (Boolean.getBoolean("host.log")) {
            ShadowLog.stream = System.out;
        }
        HostProviders.register();
        // The maker's support server is the host's stand-in: the phone's Wi-Fi reaches only this machine.
        try {
            SupportServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HostCamera.install(System.getProperty("host.camera"));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Host host = new Host();
        host.startActivity(launch);
        host.pump(0);
        return host;
    }

    /** Runs the main looper for ms of the app's time, starting whatever the app asked for meanwhile. */
    public void pump(long ms) {
        long step = Math.max(1, Math.min(ms, 50));
        long done = 0;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                startActivity(intent);
            }
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(intent);
            }
            reapFinished();
            answerPermissionRequest();
            queueToasts();
            HostCamera.showSurfaces(top());
            HostScreen.show(this);
            drawFrame();
            if (done < ms) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            }
            done += step;
        } while (done <= ms);
    }

    /**
     * A phone draws the screen each frame, and drawing moves scrolling views on (a pager turning a page)
     * and steps each running view animation to the frame's time, ending it (and telling its listener) at its end.
     */
    private void drawFrame() {
        for (View root : windows()) {
            computeScroll(root);
            if (animating(root)) {
                if (scratch == null || scratch.getWidth() != root.getWidth() || scratch.getHeight() != root.getHeight()) {
                    scratch = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                }
                draw(root, new Canvas(scratch));
            }
        }
    }

    /** Whether a view animation runs in the view's tree where drawing reaches it (a hidden view is drawn while it animates). */
    private static boolean animating(View view) {
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            return true;
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (animating(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws a window as a phone's frame does, at the app's time now. */
    private static void draw(View root, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        root.draw(canvas);
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the app run (in real time too, for its own threads) until the condition holds; false if it never does. */
    public boolean await(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            pump(20);
        }
        return true;
    }

    /** Whether something on this machine takes connections on the port (each server of the app starts on a thread of its own). */
    public static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether a view with that id (or text:LABEL) is shown. */
    public boolean shows(String idName) {
        try {
            find(idName);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        Activity caller = top();
        ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
        // The gallery, camera and crop are other apps: HostPicker answers for them.
        Instrumentation.ActivityResult picked = forResult != null && forResult.intent == intent && forResult.requestCode >= 0
                ? (intent.getComponent() == null ? HostPicker.answer(intent) : HostScreen.answer(intent)) : null;
        if (picked != null) {
            shadowOf(caller).receiveResult(intent, picked.getResultCode(), picked.getResultData());
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (caller != null) {
                // The activity below is always stopped, where a phone only pauses it under a
                // translucent or dialog-styled activity.
                activities.get(activities.size() - 1).pause().stop();
            }
            // A new instance is built for every intent. Launch modes and flags such as
            // FLAG_ACTIVITY_CLEAR_TOP, which on a phone reuse or clear activities, have no effect
            // here.
            activities.add(Robolectric.buildActivity(cls, intent).setup());
            if (forResult != null && forResult.intent == intent && forResult.requestCode >= 0) {
                resultTo.put(top(), new Object[]{caller, intent});
            }
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("host: no activity for " + intent);
            elsewhere.add(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Service running : services) {
                if (running.getClass() == cls) {
                    // Every start is given startId 1, where a phone gives each start a new, higher
                    // id.
                    running.onStartCommand(intent, 0, 1);
                    return;
                }
            }
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("host: no service for " + intent);
        }
    }

    private void reapFinished() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                boolean wasTop = i == activities.size() - 1;
                activities.remove(i);
                Object[] waiting = resultTo.remove(controller.get());
                if (waiting != null && !((Activity) waiting[0]).isDestroyed()) {
                    shadowOf((Activity) waiting[0]).receiveResult((Intent) waiting[1],
                            shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                }
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
                if (wasTop && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().resume();
                }
            }
        }
    }

    /** The phone's permission prompt: the user allows what the top activity asks for. */
    private void answerPermissionRequest() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // Only the last request since the previous pump is seen, so an earlier one made in the
        // same pump never gets an answer, unlike on a phone. The zeroed result array means
        // PERMISSION_GRANTED (0) for each permission.
        if (request != null && answered.add(request)) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            System.out.println("host: allowed " + String.join(", ", request.requestedPermissions));
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The window the user sees on top: the last one shown over the top activity's (a dialog, a popup), else that one. */
    public View window() {
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    /**
     * The windows on the screen, bottom first: the top activity's, its dialogs and popups in the order shown
     * (the window manager keeps them over it), then the system's alert windows, which show over every app's.
     */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        if (top() == null) {
            return shown;
        }
        View decor = top().getWindow().getDecorView();
        shown.add(decor);
        for (int pass = 0; pass < 2; pass++) {
            for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                boolean system = params.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
                boolean own = params.token != null && (params.token == top().getActivityToken() || params.token == decor.getWindowToken());
                if (view != decor && (pass == 0 ? own && !system : system) && view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()) {
                    shown.add(view);
                }
            }
        }
        return shown;
    }

    public View find(String idName) {
        View root = window();
        View view = root == null ? null : findIn(root, idName);
        // Falls back to the top activity's own window even when a dialog or popup covers it, which
        // a finger on a phone could not reach.
        if (view == null && top() != null) {
            view = findIn(top().getWindow().getDecorView(), idName);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view shown with id " + idName);
        }
        return view;
    }

    private View findIn(View root, String idName) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idName.equals(idName(root)) || (idName.startsWith("text:") && root instanceof TextView
                && idName.substring(5).equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = shown(group, child) ? findIn(child, idName) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String idName) {
        View view = find(idName);
        while (!view.isClickable() && view.getParent() instanceof View && !(view instanceof CompoundButton)) {
            view = (View) view.getParent();
        }
        // performClick runs the click handling only. No touch events are sent, so touch listeners
        // and the pressed state a finger would cause never happen.
        view.performClick();
        pump(800);
    }

    /** Taps the n-th item (from 0) of the list with the given id. */
    public void item(String idName, int n) {
        AdapterView<?> list = (AdapterView<?>) find(idName);
        if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
            // A finger scrolls the row into the screen first.
            list.setSelection(n);
            pump(100);
        }
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        list.performItemClick(row, n, list.getItemIdAtPosition(n));
        pump(300);
    }

    /** Drags a finger across the view from right to left, as to turn to the next page. */
    public void swipe(String idName) {
        View view = find(idName);
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= view.getWidth() * 0.08f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
        pump(800);
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        pump(100);
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = window();
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() == window) {
            dialog.onBackPressed();
        } else if (window != null && window != top().getWindow().getDecorView()) {
            // The back key goes to the window on top (a popup closes on it).
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
        pump(300);
    }

    public void png(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the screen shows, as a picture: each window at its place, a dialog's dimming, the toasts showing. */
    public Bitmap picture() {
        List<View> windows = windows();
        View screen = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Rect frame = new Rect();
        for (View window : windows) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            // Where the window manager puts a window: by its gravity and offsets on the screen.
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            draw(window, canvas);
            canvas.restore();
        }
        for (Toast toast : toasts()) {
            View view = toastView(toast);
            float dp = view.getResources().getDisplayMetrics().density;
            view.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() - (int) (48 * dp), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            canvas.save();
            canvas.translate((bitmap.getWidth() - view.getMeasuredWidth()) / 2f, bitmap.getHeight() - view.getMeasuredHeight() - 64 * dp);
            view.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** The toast's own view, else a phone's plain toast: light text in a dark rounded box. */
    private static View toastView(Toast toast) {
        if (toast.getView() != null) {
            return toast.getView();
        }
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        float dp = text.getResources().getDisplayMetrics().density;
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xE6333333);
        box.setCornerRadius(24 * dp);
        text.setBackground(box);
        text.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setText(toastText(toast));
        return text;
    }

    private static String toastText(Toast toast) {
        return ReflectionHelpers.getField(shadowOf(toast), "text");
    }

    /** New toasts join the queue: each shows for its length of the app's time (2 s short, 3.5 s long) after those before it. */
    private void queueToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        long now = SystemClock.uptimeMillis();
        while (toasts.size() < shown.size()) {
            Toast toast = shown.get(toasts.size());
            long start = toasts.isEmpty() ? now : Math.max(now, (long) toasts.get(toasts.size() - 1)[2]);
            toasts.add(new Object[]{toast, start, start + (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000)});
        }
    }

    /** The toasts showing now. */
    private List<Toast> toasts() {
        long now = SystemClock.uptimeMillis();
        List<Toast> showing = new ArrayList<>();
        for (Object[] toast : toasts) {
            if ((long) toast[1] <= now && now < (long) toast[2] && !shadowOf((Toast) toast[0]).isCancelled()) {
                showing.add((Toast) toast[0]);
            }
        }
        return showing;
    }

    /** What the screen shows, as text: the screen's name, then each shown text with its view's id. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(top() == null ? "(no screen)" : top().getClass().getSimpleName()).append('\n');
        View root = window();
        if (root != null) {
            describe(root, out, 1);
            for (Toast toast : toasts()) {
                out.append("toast: ").append(toast.getView() == null ? toastText(toast) : "").append('\n');
                if (toast.getView() != null) {
                    describe(toast.getView(), out, 1);
                }
            }
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            indent(out, depth).append(id == null ? "" : "[" + id + "] ").append(((TextView) view).getText());
            if (view instanceof CompoundButton) {
                out.append(((CompoundButton) view).isChecked() ? " (on)" : " (off)");
            }
            out.append('\n');
        } else if (view instanceof AbsListView || view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            indent(out, depth).append("[").append(id).append("] list of ").append(list.getCount()).append('\n');
        } else if (id != null && view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            indent(out, depth).append("[").append(id).append("] (").append(view.getClass().getSimpleName()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (shown(group, child)) {
                    describe(child, out, view instanceof AdapterView ? depth + 1 : depth);
                }
            }
        }
    }

    /** A pager keeps its neighbour pages laid out beside the shown one: only that one shows. */
    private static boolean shown(ViewGroup parent, View child) {
        return !(parent instanceof ViewPager) || child.getLeft() == parent.getScrollX();
    }

    private static StringBuilder indent(StringBuilder out, int depth) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        return out;
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
