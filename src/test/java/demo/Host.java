/*
 * Drives the app under Robolectric the way the system and a person would. The constructor copies
 * System.out into printedBytes and installs a security manager that turns the app's System.exit
 * into ExitException; run() catches it and sets ended. launch() starts the launcher activity, and
 * settle() then loops over observe(), which starts the activities the app asked for, destroys
 * those finishing, prints new dialogs, toasts and game logs, and handles a killed process. play()
 * maps a script line to a tap, back, a permission answer or a reflective JYSDKProxy call, then
 * settles. A Host must exist before launch so the output is captured.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.union.WebSocketManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the Android system and the person around the app under Robolectric: launches the
 * activities the app starts and destroys those it finishes, lets time pass, answers the system
 * permission prompt, taps what is shown and presses back. It prints what reaches the person and the
 * game: each dialog that opens, each toast, each started intent the app cannot run here, and
 * MainActivity's log (the game's SDK listeners).
 */
public class Host {

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static class ExitException extends SecurityException {
        /**
         * The message carries the status, so the printed "process exit" line shows it.
         */
        ExitException(int status) {
            super("System.exit(" + status + ")");
        }
    }

    /**
     * One controller per started activity, in start order, so the last live one is on top; tests
     * read it to find an activity's controller.
     */
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Every byte printed since construction; printed() searches it, and observe() compares its
     * size to tell whether anything happened.
     */
    private final ByteArrayOutputStream printedBytes = new ByteArrayOutputStream();
    /**
     * Intents aimed outside the app, kept for tests to inspect.
     */
    public final List<Intent> otherIntents = new ArrayList<>();
    /**
     * Keyed by identity, each dialog maps to whether it was showing at the last check, so a dialog
     * that is hidden and then shown again is printed again.
     */
    private final Map<Dialog, Boolean> dialogs = new IdentityHashMap<>();
    /**
     * The latest permission request, held until answerPermissions consumes it.
     */
    private Intent permissionPrompt;
    /**
     * How many MainActivity log lines have already been printed.
     */
    private int logsSeen;
    /**
     * Compared by reference, so the same toast is printed once, while a new toast with equal text
     * prints again.
     */
    private CharSequence lastToast;
    /**
     * Set when the app exits or all its activities are killed; play and settle then do nothing.
     */
    public boolean ended;

    /**
     * Everything printed from here on (the app's script callbacks included) is also kept for
     * printed(); the app's System.exit no longer ends the JVM.
     */
    public Host() {
        blockExit();
        // The original stream is kept; the replacement writes every chunk to both it and
        // printedBytes, in UTF-8, which printed() decodes.
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // A single byte goes through the array write so both targets get it.
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                printedBytes.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8));
    }

    private static void blockExit() {
        // Both checkPermission overrides allow everything, so checkExit is the only check that can
        // refuse.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Only the app's own calls are stopped; the test runner still ends its JVM.
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.synono.")) {
                        throw new ExitException(status);
                    }
                }
            }
        });
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity, as the system does when the person opens the app. */
    public Host launch() {
        // The package manager's launcher intent for this package; start() resolves it to the
        // activity class.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent);
        settle();
        return this;
    }

    /** Plays one script line: a JYSDKProxy method and its arguments, "tap TEXT", "back", "allow" or "deny". */
    public void play(String line) throws Exception {
        line = line.trim();
        // Blank and comment lines, and every line after the app has ended, are skipped without
        // being echoed.
        if (line.isEmpty() || line.startsWith("#") || ended) {
            return;
        }
        print("> " + line);
        // "tap" takes the rest of the line after its first 4 characters, so text with spaces
        // survives; for example, "tap Log in" taps "Log in".
        String[] words = line.split("\\s+");
        if (words[0].equals("tap")) {
            tap(line.substring(4).trim());
        } else if (line.equals("back")) {
            back();
        } else if (line.equals("allow") || line.equals("deny")) {
            answerPermissions(line.equals("allow"));
        } else {
            // Anything else is a method name followed by its arguments, for example "login" with
            // none.
            callScript(words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        // Settles after every step, so its effects are printed before the next line runs.
        settle();
    }

    private void callScript(String name, String[] args) throws Exception {
        // Takes the first public method with that name and argument count; invoke with a null
        // target needs a static method, and each parameter receives a String.
        for (Method m : JYSDKProxy.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                run(() -> {
                    try {
                        m.invoke(null, (Object[]) args);
                    } catch (ReflectiveOperationException e) {
                        // Unwraps the reflection wrapper to the method's own exception, so run()
                        // can find an ExitException in its cause chain.
                        throw new RuntimeException(e.getCause());
                    }
                });
                return;
            }
        }
        print("no script method " + name + " with " + args.length + " arguments");
    }

    /**
     * Lets at least ten seconds of the app's time pass, handling what happens meanwhile, until the
     * app has been quiet for a second of real time with no real-time timer (java.util.Timer)
     * pending: network answers and timers run on real threads.
     */
    public void settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        // Each pass moves the looper's clock 100 ms and sleeps 10 ms of real time for the network
        // and timer threads.
        for (int fake = 0; !ended; fake += 100) {
            run(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            long now = System.currentTimeMillis();
            if (observe() || timerPending()) {
                quietSince = now;
            }
            // Returns only after at least 100 passes (10000 fake ms) and then 1 s of real time
            // with nothing printed and no timer due, or at the latest after 30 s of real time.
            if ((fake >= 10000 && now - quietSince > 1000) || now - start > 30000) {
                return;
            }
        }
    }

    private static boolean timerPending() {
        // the anti-addiction socket pings on a timer for as long as it is on
        if (WebSocketManager.getInstance().enabled) {
            return false;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // a Timer with no task scheduled waits without a timeout
            if (t.isAlive() && t.getName().startsWith("Timer-") && t.getState() != Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any runtime exception with an ExitException in its cause chain becomes a "process exit" line
     * and sets ended; any other exception is rethrown and fails the test.
     */
    private void run(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            Throwable t = e;
            while (t != null && !(t instanceof ExitException)) {
                t = t.getCause();
            }
            if (t == null) {
                throw e;
            }
            print("process exit: " + t.getMessage());
            ended = true;
        }
    }

    /** Handles and prints what happened; true when anything did. */
    private boolean observe() {
        int printedBefore = printedBytes.size();
        int existing = controllers.size();
        // The top process is read before new activities start, so a kill refers to the process
        // that was on top when this pass began.
        String topProcess = existing > 0 ? processOf(controllers.get(existing - 1).get()) : "";
        Intent next;
        // Drains every activity start Robolectric recorded since the last pass.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            start(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                // A finishing activity is taken through pause, stop and destroy once; on later
                // passes it is already destroyed and is skipped.
                run(() -> c.pause().stop().destroy());
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            boolean showing = d.isShowing();
            Boolean before = dialogs.put(d, showing);
            // Printed only when newly showing: either seen for the first time, or hidden at the
            // last check.
            if (showing && !Boolean.TRUE.equals(before)) {
                print("dialog " + d.getClass().getSimpleName() + ": " + describe(d.getWindow().getDecorView()));
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            print("toast: " + toast);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        // logsSeen moves forward so each line is printed once.
        for (; logsSeen < logs.size(); logsSeen++) {
            print("game: " + logs.get(logsSeen).msg);
        }
        if (!ended && ShadowProcess.wasKilled(Process.myPid())) {
            // The process of the top activity ends: its activities are gone without further
            // callbacks, while those of another process (or started just now) live on.
            ShadowProcess.clearKilledProcesses();
            print("process killed: " + topProcess);
            // The index test keeps the activities added during this pass. For example, with Main
            // and Pay in the top process plus one just started, Main and Pay are dropped and the
            // new one stays.
            controllers.removeIf(c -> controllers.indexOf(c) < existing && processOf(c.get()).equals(topProcess));
            ended = controllers.isEmpty();
        }
        return printedBytes.size() != printedBefore;
    }

    private static String processOf(Activity activity) {
        try {
            // The process name comes from the activity's manifest entry; an unknown component
            // gives an empty string.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).processName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent is resolved through the package manager and may stay null.
            component = intent.resolveActivity(app().getPackageManager());
        }
        // A permission request becomes a pending prompt instead of an activity; answerPermissions
        // replies to it.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            permissionPrompt = intent;
            print("system permission prompt: " + Arrays.toString(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
            return;
        }
        try {
            // Only components of this app are built; other components, and classes that cannot be
            // loaded, go to otherIntents.
            if (component != null && component.getPackageName().equals(app().getPackageName())) {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
                controllers.add(c);
                // setup runs the activity through create, start, resume and visible; an exit
                // during that is handled by run.
                run(() -> c.setup());
                print("activity " + cls.getSimpleName() + ": " + describe(c.get().getWindow().getDecorView()));
                return;
            }
        } catch (ClassNotFoundException ignored) {
        }
        otherIntents.add(intent);
        print("intent: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
    }

    /** The shown texts of a window: plain texts as they are, buttons in brackets, images as <name>, web pages as url=. */
    public static String describe(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        // Trimmed because every piece starts with a space.
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden and gone subtrees are skipped whole.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Images are named by their resource entry when the drawable came from a resource id,
            // otherwise "image"; an ImageView with no drawable adds nothing.
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            sb.append(" <").append(id > 0 ? view.getResources().getResourceEntryName(id) : "image").append(">");
        } else if (view instanceof WebView) {
            sb.append(" url=").append(((WebView) view).getUrl());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                // Clickable texts go in brackets as they are; plain texts have their newlines
                // turned into spaces.
                sb.append(view.hasOnClickListeners() ? " [" + text + "]" : " " + text.toString().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The windows the person sees, top first: showing dialogs, then live activities. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The newest dialog comes first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                roots.add(shown.get(i).getWindow().getDecorView());
            }
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            // Finishing activities no longer count as seen.
            if (!a.isFinishing()) {
                roots.add(a.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** Taps the first shown view (or link in a text) whose text is the given one. */
    public void tap(String text) {
        // Windows are tried top first, so a dialog's button wins over the same text underneath.
        for (View root : windows()) {
            if (tapIn(root, text)) {
                return;
            }
        }
        print("nothing shown reads " + text);
    }

    private boolean tapIn(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText();
            // The whole text must match exactly; failing that, a clickable span whose covered text
            // matches exactly is clicked.
            if (shown.toString().equals(text)) {
                run(view::performClick);
                return true;
            }
            if (shown instanceof Spanned) {
                Spanned spanned = (Spanned) shown;
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    if (shown.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                        run(() -> span.onClick(tv));
                        return true;
                    }
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, so the child drawn on top wins; leaves that
            // are not text views never match.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (tapIn(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The back key goes to the top window: a showing dialog, else the top live activity. */
    public void back() {
        // The newest showing dialog gets the key; failing that, the newest activity not finishing;
        // if there is neither, nothing happens.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing()) {
                run(d::onBackPressed);
                return;
            }
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing()) {
                run(a::onBackPressed);
                return;
            }
        }
    }

    /** Answers the pending system permission prompt for the game activity. */
    public void answerPermissions(boolean allow) {
        if (permissionPrompt == null) {
            print("no permission prompt is shown");
            return;
        }
        String[] names = permissionPrompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every requested permission gets the same result.
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting on the shadow application lets later permission checks see the grant; a
            // denial grants nothing.
            shadowOf(app()).grantPermissions(names);
        }
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Cleared before the result is delivered, so a new prompt raised while handling it is not
        // overwritten.
        Intent prompt = permissionPrompt;
        permissionPrompt = null;
        // The result always goes to JSBridge.mMainActivity, whichever activity asked.
        run(() -> shadowOf(JSBridge.mMainActivity).receiveResult(prompt, Activity.RESULT_OK, data));
    }

    /** Sets an SDK config value as if jysdk_config.json said so (after the app has read the file). */
    public static void setConfig(String key, String value) throws Exception {
        // Reaches the private config JSONObject of the singleton; put overwrites an existing key
        // and always stores a String.
        Field field = SDKConfigHelper.class.getDeclaredField("config");
        field.setAccessible(true);
        ((JSONObject) field.get(SDKConfigHelper.getInstance())).put(key, value);
    }

    /** How many of MainActivity's log lines (the game's listeners) start with the given text. */
    public static long gameLogs(String prefix) {
        // Counts over every MainActivity line since the start, not only those since the last step.
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    public boolean printed(String fragment) {
        return printed(fragment, 1);
    }

    /** Whether the fragment has been printed at least that many times. */
    public boolean printed(String fragment, int times) {
        String all = new String(printedBytes.toByteArray(), StandardCharsets.UTF_8);
        int found = 0;
        // Each search restarts one character after the last match, so overlapping matches count:
        // "aa" is found twice in "aaa". The loop stops once enough matches are found.
        for (int at = all.indexOf(fragment); at >= 0 && found < times; at = all.indexOf(fragment, at + 1)) {
            found++;
        }
        return found >= times;
    }

    private void print(String line) {
        // Goes through System.out, so the line is also captured in printedBytes.
        System.out.println(line);
    }
}
