/*
 * Drives the real app from a JUnit method run under Robolectric. run starts a local gateway
 * server, sends every AsyncTask to one background thread, grants the manifest's permissions,
 * launches the launcher Activity and then obeys commands. The class keeps its own back stack of
 * ActivityControllers in stack, with the stopped set marking which of them are stopped; start,
 * destroy and follow take activities through pause, stop, restart and destroy. After each command,
 * follow starts the activities the app asked for and drops the finished ones, and dump prints the
 * visible views. find, click, type and pick locate views by id name or by text under root(), which
 * is the dialog whenever one is showing.
 */
package com.raldezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.*;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import standin.GatewayStandIn;

/**
 * Runs the app (not a test) under Robolectric against the gateway stand-in of stubs/standin: the real
 * Application from the manifest with its permissions granted, then the manifest's launcher Activity;
 * prints the screen and obeys commands read from stdin (or from -Dapp.commands="cmd;cmd"), see HELP.
 * Not picked up by "mvn test" (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Printed for an unknown command, and for a command that lacks its argument.
     */
    private static final String HELP = "commands: dump | click ID-or-TEXT | longclick ID-or-TEXT | type ID TEXT"
            + " | pick ID TEXT | start CLASS [key=value ...] | back | wait [MS] | push TITLE MESSAGE (or push TITLE WORDS | MESSAGE) | shot FILE.png | quit";

    /**
     * Runs the class through JUnitCore so that the Robolectric runner sets up the Android
     * environment. Failure traces are printed, and the exit code is 1 if the run failed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Started activities, top first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Stack order alone cannot tell whether an Activity is stopped. start stops the one below only
     * if it is not in this set yet, and destroy skips pause and stop for members of the set.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /** AsyncTasks queued or running; they run one at a time on a real thread, as AsyncTask.execute does. */
    private final AtomicInteger tasks = new AtomicInteger();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private Application app;

    @Test
    public void run() throws Exception {
        System.out.println("Gateway stand-in on 127.0.0.1:" + GatewayStandIn.start().port());
        // Each task is counted before it is queued, and the count drops in a finally block even if
        // the task throws, so waitFor can see pending background work.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            background.execute(() -> { try { task.run(); } finally { tasks.decrementAndGet(); } });
        });
        app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants only the permissions the manifest requests, so the app's runtime permission
        // checks pass without prompts.
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // If the launcher screen finished at once, there is no screen left to command.
        if (!follow()) return;
        dump();
        String script = System.getProperty("app.commands"); // e.g. "wait 3000;click Login;shot target/x.png"
        // A script runs until its end or until a command returns false. Without a script, lines
        // are read from stdin until end of input or "quit".
        if (script != null && !script.isEmpty()) {
            for (String cmd : script.split(";")) if (!command(cmd.trim())) break;
        } else {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null && command(line.trim())) { }
        }
    }

    /** Obeys one command; returns false on "quit" or when the app has closed its last screen. */
    private boolean command(String line) throws Exception {
        // The line is split into at most three words, so the text of "type ID TEXT" keeps its
        // spaces, and arg holds everything after the first word: "push Hi there you" gives w =
        // {push, Hi, "there you"} and arg "Hi there you".
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? line.substring(w[0].length()).trim() : "";
        Activity before = current();
        Dialog dialogBefore = dialog();
        boolean show = true;
        // An argument-taking command with no argument, and "wait" with a non-numeric argument such
        // as "wait abc", become "?" so that the default branch prints HELP. A bare "wait" stays
        // and waits 0 ms.
        if (arg.isEmpty() ? Arrays.asList("click", "longclick", "type", "pick", "start", "push", "shot").contains(w[0])
                : w[0].equals("wait") && !arg.matches("\\d+")) w[0] = "?";
        switch (w[0]) {
            case "quit": return false;
            case "dump": dump(); return true;
            case "shot": shot(new File(arg)); return true;
            case "click": case "longclick": click(arg, w[0].equals("longclick")); break;
            // Typing prints nothing unless the screen or the dialog changes, as the check after
            // follow decides.
            case "type": show = false; type(w[1], w.length > 2 ? w[2] : ""); break;
            case "pick": pick(w[1], w.length > 2 ? w[2] : ""); break;
            case "start": start(extras(arg)); break;
            // An open dialog takes the back press before the Activity does.
            case "back": if (dialog() != null) dialog().onBackPressed(); else current().onBackPressed(); break;
            case "wait": show = false; waitFor(arg.isEmpty() ? 0 : Long.parseLong(arg)); break;
            // With "|" the title may contain spaces: "push Big news | Hello all" gives "Big news"
            // and "Hello all" once push trims them. Without "|" the first word is the title and
            // the rest is the message.
            case "push": show = false; push(arg.contains("|") ? arg.split("\\|", 2) : new String[] {w[1], w.length > 2 ? w[2] : ""}); break;
            default: if (!line.isEmpty()) System.out.println("? " + HELP); return true;
        }
        if (!follow()) return false;
        // A dump follows any command that shows, and any command that changed the top Activity or
        // the dialog.
        if (show || current() != before || dialog() != dialogBefore) dump();
        return true;
    }

    /** Delivers a push message {title, message} as the push service would: into the inbox. */
    private void push(String[] m) { ((AMFBMobileApp) app).insertGCMinboxData(app, m[0].trim(), m[1].trim()); }

    /** "CLASS k=v ..." as an explicit intent with string extras; CLASS is simple (com.raldezo.ui) or qualified. */
    private Intent extras(String arg) {
        String[] w = arg.split("\\s+");
        // For example "start LoginFAQActivity x=1" names com.raldezo.ui.LoginFAQActivity with the
        // string extra x = "1". Words without "=", or starting with "=", are ignored.
        Intent intent = new Intent().setClassName(app, w[0].contains(".") ? w[0] : "com.raldezo.ui." + w[0]);
        for (int i = 1; i < w.length; i++) {
            int eq = w[i].indexOf('=');
            if (eq > 0) intent.putExtra(w[i].substring(0, eq), w[i].substring(eq + 1));
        }
        return intent;
    }

    private Activity current() { return stack.isEmpty() ? null : stack.peek().get(); }

    /** Creates, starts and resumes the Activity an intent names, after CLEAR_TASK / CLEAR_TOP have done their part. */
    private void start(Intent intent) throws Exception {
        // An intent that resolves to no component is reported and skipped.
        if (intent.getComponent() == null) { System.out.println("(no activity here for " + intent + ")"); return; }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) while (!stack.isEmpty()) destroy(stack.pop());
        // When an Activity of the same class is on the stack, everything above it is destroyed,
        // and then it is destroyed too, so a new instance is created below.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == cls)) {
            while (stack.peek().get().getClass() != cls) destroy(stack.pop());
            destroy(stack.pop());
        }
        ActivityController<? extends Activity> below = stack.peek();
        // The Activity below is paused before the new one is set up and stopped afterwards, in
        // Android's order: pause A, create, start and resume B, stop A. Because stopped.add
        // returns false for an Activity already in the set, none is stopped twice.
        if (below != null && !stopped.contains(below.get())) below.pause();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null && stopped.add(below.get())) below.stop();
        System.out.println("Started " + cls.getName());
    }

    private void destroy(ActivityController<? extends Activity> c) {
        // remove is true for an Activity that is already stopped, and that one is only destroyed.
        // Any other is paused and stopped first.
        if (!stopped.remove(c.get())) c.pause().stop();
        c.destroy();
    }

    /** Starts every Activity the app asked for, drops the finished ones; false when none is left. */
    private boolean follow() throws Exception {
        idle();
        // At most 20 starts are handled per call, so activities that keep starting others cannot
        // loop forever.
        for (int n = 0; n < 20; n++) {
            // Starts requested through the application context are taken before those requested by
            // the current Activity.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && current() != null) next = shadowOf(current()).getNextStartedActivity();
            if (next == null) break;
            start(next);
            idle();
        }
        boolean topGone = false;
        // Finishing activities are removed from anywhere in the stack, not only from the top.
        // topGone records whether the top was among them.
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (!c.get().isFinishing()) continue;
            topGone |= c == stack.peek();
            it.remove();
            destroy(c);
        }
        if (stack.isEmpty()) { System.out.println("(the app closed its last screen)"); return false; }
        // When the top is gone, the newly exposed Activity is restarted and resumed if it had been
        // stopped.
        if (topGone && stopped.remove(current())) stack.peek().restart().resume();
        idle();
        return true;
    }

    /** The dialog showing over the current Activity, if any (the latest shown). */
    private Dialog dialog() {
        // The list keeps the newest dialog last, so the search runs backwards.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == current())) return d;
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private void dump() {
        idle();
        System.out.println("---- screen of " + current().getClass().getName() + " ----");
        // Printing starts at the decor view with one space of indent, and each level adds one more
        // space.
        print(current().getWindow().getDecorView(), " ");
        Dialog d = dialog();
        if (d != null) {
            System.out.println("---- dialog " + d.getClass().getName() + " ----");
            print(d.getWindow().getDecorView(), " ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void print(View v, String indent) {
        // A view that is invisible or gone hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // An id of 0 or View.NO_ID (-1) adds no "#name".
        String name = v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + idName(v.getId()) : "");
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            System.out.println(indent + name + " \"" + texts(s.getSelectedView()) + "\" (" + s.getCount() + " items)");
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            System.out.println(indent + name + " (" + list.getAdapter().getCount() + " rows)");
            // Each row prints with its joined texts; row() builds a fresh row when the row is not
            // on screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println(indent + "  [" + i + "] " + texts(row(list, i)));
        } else if (v instanceof EditText) {
            CharSequence hint = ((EditText) v).getHint();
            System.out.println(indent + name + " \"" + ((EditText) v).getText() + "\"" + (hint != null ? " hint \"" + hint + "\"" : ""));
        } else if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof CompoundButton)) {
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
            System.out.println(indent + name + " \"" + ((TextView) v).getText() + "\"" + state);
        } else if (v.isClickable() && v.getId() > 0) {
            System.out.println(indent + name + " (clickable)");
        }
        // Children of an AdapterView are not walked, since its rows were already printed above.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    private String idName(int id) {
        // An id without a resource entry falls back to its hex form, which find then matches in
        // the same way.
        try { return app.getResources().getResourceEntryName(id); } catch (Exception e) { return Integer.toHexString(id); }
    }

    /** The visible texts inside a view, joined with " | ". */
    private static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        // A TextView gives its own text and nothing from below. A group joins its non-empty child
        // texts, so a row holding "A" and "B" gives "A | B".
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringJoiner all = new StringJoiner(" | ");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) all.add(t);
        }
        return all.toString();
    }

    /** A list's row view: the one on screen, or else a fresh one from the adapter. */
    private static View row(AdapterView<?> list, int pos) {
        int onScreen = pos - list.getFirstVisiblePosition();
        if (onScreen >= 0 && onScreen < list.getChildCount()) return list.getChildAt(onScreen);
        // The fresh view from the adapter is not attached to the list.
        return list.getAdapter().getView(pos, null, list);
    }

    /** A view (not inside a list) whose id name or text equals what. */
    private View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The walk is depth-first and the first match wins. At each view the id name must match
        // exactly, while the text is trimmed and compared ignoring case.
        if (v.getId() > 0 && idName(v.getId()).equals(what)) return v;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(what)) return v;
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), what);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks (or long-clicks) a view by id name or text, else a list row (flat position in an expandable list) by one of its texts. */
    private void click(String what, boolean longClick) {
        View root = root();
        View target = find(root, what);
        if (target != null) {
            View v = target;
            while (!(longClick ? v.isLongClickable() : v.isClickable()) && v != root && v.getParent() instanceof View) v = (View) v.getParent();
            if (!(longClick ? v.isLongClickable() : v.isClickable())) v = target;
            if (longClick) v.performLongClick(); else v.performClick();
            return;
        }
        for (AdapterView<?> list : lists(root, new ArrayList<>())) {
            Adapter a = list.getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                View row = row(list, i);
                // A row matches if a view inside it matches, if its joined text equals what
                // ignoring case, or if one line of that text equals what exactly.
                if (find(row, what) == null && !texts(row).equalsIgnoreCase(what) && !Arrays.asList(texts(row).split("\n")).contains(what)) continue;
                // performItemClick goes through the list's item click listener with the flat
                // position. A long click uses the long-click listener if one is set, and otherwise
                // the row's own long click.
                if (!longClick) list.performItemClick(row, i, a.getItemId(i));
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, row, i, a.getItemId(i));
                else row.performLongClick();
                return;
            }
        }
        System.out.println("no view or row " + what);
    }

    private List<AdapterView<?>> lists(View v, List<AdapterView<?>> found) {
        if (v.getVisibility() != View.VISIBLE) return found;
        // Spinners are left to pick, and lists nested inside a list are not searched.
        if (v instanceof AdapterView && !(v instanceof Spinner) && ((AdapterView<?>) v).getAdapter() != null) found.add((AdapterView<?>) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    private void type(String id, String text) {
        View v = find(root(), id);
        // The text is set directly without key events. Any TextView matches, labels included.
        if (v instanceof TextView) ((TextView) v).setText(text); else System.out.println("no text field " + id);
    }

    private void pick(String id, String text) {
        View v = find(root(), id);
        if (!(v instanceof Spinner)) { System.out.println("no spinner " + id); return; }
        Spinner s = (Spinner) v;
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            Object item = s.getAdapter().getItem(i);
            // An item matches by its String.valueOf form or by the texts of a freshly built row
            // view, both compared ignoring case.
            if (text.equalsIgnoreCase(String.valueOf(item)) || text.equalsIgnoreCase(texts(s.getAdapter().getView(i, null, s)))) {
                s.setSelection(i);
                return;
            }
        }
        System.out.println("no item " + text + " in " + id);
    }

    /** Advances the clock by ms, then lets background work and the main looper run until all is quiet for 0.5 s (at most 10 s). */
    private void waitFor(long ms) throws InterruptedException {
        // idleFor advances the paused main looper's clock by ms and runs the messages that fall
        // due in that time.
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        long end = System.currentTimeMillis() + 10000;
        // The loop ends after 10 quiet checks in a row, 50 ms apart, or after 10 s. Any check that
        // sees a pending task or queued main-looper work resets the count, and idle() runs the
        // queued work, including results posted from the background thread.
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            boolean busy = tasks.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            idle();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private void shot(File f) throws Exception {
        idle();
        View v = root();
        // The width is fixed at 480 px, and the height follows the content up to 800 px, so a
        // taller screen is cut off.
        int w = 480;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, w, v.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(w, v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, os); }
        System.out.println("screenshot " + f.getAbsolutePath());
    }

    /**
     * Runs every main-looper message due at the current clock time; delayed ones wait for waitFor.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
}
