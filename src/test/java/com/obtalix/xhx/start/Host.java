package com.obtalix.xhx.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.volley.Volley;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app under Robolectric, as Android and Unity would: the Application from the
 * manifest (Robolectric creates it), the launcher activity, every activity and service the app starts, the
 * stand-in servers on loopback; then one call a line:
 * <pre>
 *   Class.method arg…        a static bridge of com.obtalix.xhx (or a full class name), as Unity calls it
 *   game.method arg…         PlatformGame.game(); an interface argument (initSDK's callback) prints each call
 *   tap ID | tapitem ID N | type ID text… | back      as a person would (ID: the view id's name,
 *                                                     android:button1 for a system dialog's button)
 *   allow | deny [always]    answer the last runtime permission request (always: don't ask again)
 *   picture FILE             the camera or the gallery gives this picture back
 *   wait SECONDS             let time pass
 * </pre>
 * It prints each result, each toast and notification (UnitySendMessage prints itself) and saves a PNG of the
 * screen after each line. Alarms fire once their time has come; the frames due are drawn before an answer of the
 * stand-in server reaches the app, as on a device a frame passes long before an answer arrives.
 */
public class Host {
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final PrintStream out;
    private final File shots;
    private int shot;
    private int toastsSeen;
    /** the notifications on show after the last line, by tag and id */
    private java.util.Map<String, String> notificationsSeen = new java.util.HashMap<>();
    /** passes of the main thread that ran the frames due; the stand-in server answers after the pass that follows a request */
    private final java.util.concurrent.atomic.AtomicInteger framePasses = new java.util.concurrent.atomic.AtomicInteger();
    private StubServer server;
    /** the app's requests on their way: sent and not yet answered on the main thread */
    private final Field volleyPending;
    private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<>();
    /** the running services by class name: a start reaches the running one, a stop destroys it, as on Android */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private Intent permissionRequest;
    private Activity permissionAsker;

    public Host(PrintStream out, File shots) throws Exception {
        this.out = out;
        this.shots = shots;
        volleyPending = Volley.class.getDeclaredField("pending");
        volleyPending.setAccessible(true);
    }

    /** Starts the stand-in servers and the launcher activity, as Android does after the Application. */
    public Host start() throws Exception {
        server = StubServer.start();
        server.beforeAnswer = this::awaitFramePass;
        Device.freeSpace(4096);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String name = launchers.get(0).activityInfo.name;
        launch(main.setComponent(new ComponentName(app, name)));
        settle(3000);
        return this;
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Runs one line of the script; returns what a call returned (or null). */
    public Object run(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return null;
        }
        out.println("> " + line);
        List<String> args = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        String cmd = args.remove(0);
        Object result = null;
        switch (cmd) {
            case "tap":
                find(args.get(0)).performClick();
                break;
            case "tapitem": {
                AdapterView<?> list = (AdapterView<?>) find(args.get(0));
                int pos = Integer.parseInt(args.get(1));
                list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
                break;
            }
            case "type":
                ((EditText) find(args.get(0))).setText(String.join(" ", args.subList(1, args.size())));
                break;
            case "back":
                View root = windows().get(windows().size() - 1);
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "allow":
            case "deny":
                answerPermissions("allow".equals(cmd), args.contains("always"));
                break;
            case "picture":
                picture(new File(args.get(0)));
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(args.get(0)) * 1000)));
                break;
            default:
                result = call(cmd, args);
        }
        settle(15000);
        printToasts();
        printNotifications();
        screenshot();
        return result;
    }

    private Object call(String target, List<String> args) throws Exception {
        int dot = target.lastIndexOf('.');
        String owner = target.substring(0, dot);
        String name = target.substring(dot + 1);
        Object receiver = null;
        Class<?> cls;
        if ("game".equals(owner)) {
            receiver = PlatformGame.game();
            cls = receiver.getClass();
        } else {
            cls = Class.forName(owner.contains(".") ? owner : "com.obtalix.xhx." + owner);
        }
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(name) || (receiver == null && !Modifier.isStatic(method.getModifiers()))) {
                continue;
            }
            Object[] values = convert(method.getParameterTypes(), args);
            if (values != null) {
                Object result = method.invoke(receiver, values);
                if (method.getReturnType() != void.class) {
                    out.println("= " + result);
                }
                return result;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    /** Script words to a method's parameters; an interface no word stands for becomes a printing callback. */
    private Object[] convert(Class<?>[] types, List<String> args) {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t.isInterface() && (next >= args.size() || types.length > args.size())) {
                values[i] = callback(t);
                continue;
            }
            if (next >= args.size()) {
                return null;
            }
            String s = args.get(next++);
            try {
                if ("null".equals(s) && !t.isPrimitive()) values[i] = null;
                else if (t == String.class) values[i] = s;
                else if (t == int.class || t == Integer.class) values[i] = Integer.parseInt(s);
                else if (t == long.class || t == Long.class) values[i] = Long.parseLong(s);
                else if (t == double.class || t == Double.class) values[i] = Double.parseDouble(s);
                else if (t == float.class || t == Float.class) values[i] = Float.parseFloat(s);
                else if (t == boolean.class || t == Boolean.class) values[i] = Boolean.parseBoolean(s);
                else if (t.getName().equals("org.json.JSONObject")) values[i] = new org.json.JSONObject(s);
                else if (t == String[].class) values[i] = args.subList(next - 1, next = args.size()).toArray(new String[0]);
                else return null;
            } catch (Exception e) {
                return null;
            }
        }
        return next == args.size() ? values : null;
    }

    private Object callback(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, margs) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == margs[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            StringBuilder sb = new StringBuilder("result ").append(method.getName());
            for (Object o : margs == null ? new Object[0] : margs) {
                sb.append(' ').append(o instanceof Enum ? describe((Enum<?>) o) : String.valueOf(o));
            }
            out.println(sb);
            return null;
        });
    }

    private static String describe(Enum<?> e) {
        try {
            return e.getClass().getMethod("getCode").invoke(e) + " " + e.name();
        } catch (Exception ex) {
            return e.name();
        }
    }

    /** Runs the main looper, starts what the app started and waits for the app's requests to be answered. */
    public void settle(long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (quiet < 400 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            runFrames();
            framePasses.incrementAndGet();
            fireDueAlarms();
            boolean busy = startPending();
            Thread.sleep(50);
            boolean waiting = server.serving.get() > 0 || System.currentTimeMillis() - server.lastAnswer < 300
                    || !((java.util.Set<?>) volleyPending.get(Volley.getInstance())).isEmpty();
            quiet = busy || waiting || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 50;
        }
    }

    /** Draws the frames due within Robolectric's frame delay: what was shown is laid out and attached. */
    private static void runFrames() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Duration next = main.getNextScheduledTaskTime();
        Duration frame = ShadowChoreographer.getFrameDelay();
        if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + frame.toMillis()) {
            main.idleFor(frame);
        }
    }

    /** Holds a server answer (a second at most) until the main thread has drawn the frames due after the request. */
    private void awaitFramePass() {
        int seen = framePasses.get();
        long end = System.currentTimeMillis() + 1000;
        while (framePasses.get() <= seen && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Fires the alarms whose time has come, each on the clock it was set on, as Android's alarm service does. */
    private void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    private boolean startPending() throws Exception {
        boolean busy = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            busy = true;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                permissionRequest = intent;
                permissionAsker = top();
                out.println("(asks for " + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ": allow or deny)");
                continue;
            }
            if (intent.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    out.println("(no app here for " + intent + ")");
                    continue;
                }
                intent.setComponent(new ComponentName(app, info.activityInfo.name));
            }
            if (app.getPackageName().equals(intent.getComponent().getPackageName())) {
                Activity caller = callerForResult();
                launch(intent);
                if (caller != null) {
                    resultTo.put(top(), new Object[]{caller, intent});
                }
            }
        }
        // stops first: the app stops a service before it starts it again
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            busy = true;
            ServiceController<? extends Service> running = services.remove(intent.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            busy = true;
            ServiceController<? extends Service> running = services.get(intent.getComponent().getClassName());
            if (running == null) {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                running = Robolectric.buildService(cls, intent).create();
                services.put(intent.getComponent().getClassName(), running);
            }
            running.withIntent(intent).startCommand(0, 1);
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                busy = true;
                finish(i);
            }
        }
        return busy;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity below = top();
        if (below != null) {
            activities.get(activities.size() - 1).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        activities.add(c);
        c.setup();
        out.println("(activity " + cls.getSimpleName() + ")");
    }

    private void finish(int i) throws Exception {
        ActivityController<? extends Activity> c = activities.remove(i);
        Activity done = c.get();
        if (!done.isDestroyed()) {
            c.pause().stop().destroy();
        }
        closeWindows(done);
        out.println("(finished " + done.getClass().getSimpleName() + ")");
        Object[] request = resultTo.remove(done);
        if (request != null && !((Activity) request[0]).isDestroyed()) {
            shadowOf((Activity) request[0]).receiveResult((Intent) request[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        if (i > 0 && i == activities.size()) {
            activities.get(i - 1).resume();
        }
    }

    /** Removes the windows a destroyed activity left open (its dialogs), as Android does when it destroys one. */
    private static void closeWindows(Activity done) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        global.getMethod("closeAll", android.os.IBinder.class, String.class, String.class)
                .invoke(global.getMethod("getInstance").invoke(null), done.getActivityToken(), null, null);
    }

    /** The activity that has just called startActivityForResult, as Android keeps it to hand the result back. */
    private Activity callerForResult() throws Exception {
        Field started = Activity.class.getDeclaredField("mStartedActivity");
        started.setAccessible(true);
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (started.getBoolean(a)) {
                started.setBoolean(a, false);
                return a;
            }
        }
        return null;
    }

    /**
     * The system's permission dialog answers the last request, as Android hands it back to the asker. After a
     * plain refusal Android would explain a new request (the rationale state); after "don't ask again" it would not.
     */
    private void answerPermissions(boolean allow, boolean always) {
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(names);
        }
        for (String name : names) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, !allow && !always);
        }
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(permissionAsker).receiveResult(permissionRequest, Activity.RESULT_OK, data);
        permissionRequest = null;
    }

    /** The camera writes the picture where it was asked to; the gallery hands back its address. */
    private void picture(File file) throws Exception {
        Activity a = top();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Intent data = null;
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (InputStream in = new FileInputStream(file); OutputStream os = app.getContentResolver().openOutputStream(output)) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    os.write(b, 0, n);
                }
            }
        } else {
            data = new Intent().setData(Uri.fromFile(file));
        }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    @SuppressWarnings("unchecked")
    public List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        for (View v : new ArrayList<>((List<View>) views.get(instance))) {
            if (v.isShown()) {
                shown.add(v);
            }
        }
        return shown;
    }

    /** The shown view with this id name, looked for from the topmost window down. */
    public View find(String idName) throws Exception {
        int colon = idName.indexOf(':');
        int id = colon < 0 ? app.getResources().getIdentifier(idName, "id", app.getPackageName())
                : app.getResources().getIdentifier(idName.substring(colon + 1), "id", idName.substring(0, colon));
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("no view " + idName + " on the screen");
    }

    private void printToasts() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            String text = null;
            try {
                Field f = ShadowToast.class.getDeclaredField("text");
                f.setAccessible(true);
                text = (String) f.get(Shadow.extract(t));
            } catch (Exception ignored) {
            }
            if (text == null && t.getView() != null) {
                StringBuilder sb = new StringBuilder();
                collectText(t.getView(), sb);
                text = sb.toString().trim();
            }
            out.println("toast " + text);
        }
    }

    /** Prints each notification the app posted or cancelled since the last line, as the status bar shows it. */
    private void printNotifications() {
        java.util.Map<String, String> shown = new java.util.LinkedHashMap<>();
        for (StatusBarNotification n : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            shown.put(n.getTag() + "#" + n.getId(), n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (java.util.Map.Entry<String, String> n : shown.entrySet()) {
            if (!n.getValue().equals(notificationsSeen.get(n.getKey()))) {
                out.println("notification " + n.getValue());
            }
        }
        for (java.util.Map.Entry<String, String> n : notificationsSeen.entrySet()) {
            if (!shown.containsKey(n.getKey())) {
                out.println("notification cancelled " + n.getValue());
            }
        }
        notificationsSeen = shown;
    }

    private static void collectText(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Draws the windows, bottom first (a smaller one centred, dimmed behind), into the next PNG. */
    private void screenshot() throws Exception {
        if (shots == null) {
            return;
        }
        List<View> roots = windows();
        if (roots.isEmpty()) {
            return;
        }
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View v : roots) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(128, 0, 0, 0));
            }
            canvas.save();
            canvas.translate(Math.max(0, (w - v.getWidth()) / 2f), Math.max(0, (h - v.getHeight()) / 2f));
            v.draw(canvas);
            canvas.restore();
        }
        shots.mkdirs();
        File file = new File(shots, String.format("%03d.png", ++shot));
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("(screen " + file.getPath() + ")");
    }
}
