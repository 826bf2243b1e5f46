package com.raldezo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.helper.DBHelper;
import com.raldezo.ui.ActivationOptionMenuListActivity;
import com.raldezo.ui.ChangeSetupActivity;
import com.raldezo.ui.CodeActivation;
import com.raldezo.ui.R;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.GatewayStandIn;

/**
 * Runs the app's screens in tests as a user does: starts screens, types, waits for the requests
 * that go to the gateway stand-in, and answers dialogs.
 */
public final class TestSupport {
    public static final GatewayStandIn GATEWAY = GatewayStandIn.start();
    private static final AtomicInteger TASKS = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private TestSupport() {
    }

    public static AMFBMobileApp app() {
        return (AMFBMobileApp) RuntimeEnvironment.getApplication();
    }

    /** Starts cls as the app starts a screen (created, started, resumed). */
    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // AsyncTasks run on a real thread, one at a time as AsyncTask.execute does, and are counted
        // so that settle() knows when the requests are done.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            TASKS.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    TASKS.decrementAndGet();
                }
            });
        });
        // What a user's "Allow" does for the permissions the manifest asks for.
        try {
            shadowOf(app()).grantPermissions(app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen the app asked for last; fails when it asked for none or for another. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertTrue("started " + intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
        return start(cls, intent);
    }

    /** The screen as a rotation recreates it: a new instance of it, built from its saved state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotated(T screen) {
        return Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup().recreate().get();
    }

    /** Lets background tasks and the main looper run until both are quiet. */
    public static void settle() {
        waitUntil(() -> TASKS.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The showing alert dialog (not a progress dialog), or null. */
    public static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    /** Waits for the request to finish and returns the message of the dialog it shows. */
    public static String reply() {
        settle();
        assertNotNull("no dialog", dialog());
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the dialog button whose text is text. */
    public static void clickDialog(String text) {
        AlertDialog d = dialog();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button b = d.getButton(which);
            if (b != null && b.getText().toString().equalsIgnoreCase(text)) {
                b.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void pick(Activity a, int id, String text) {
        Spinner s = (Spinner) a.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            if (String.valueOf(s.getItemAtPosition(i)).equalsIgnoreCase(text)) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Clicks Confirm on the confirmation dialog (a plain Dialog holding the confirmation layout). */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
    }

    /** The amount in naira as the gateway writes it, e.g. 150000 kobo is "1,500.00". */
    public static String naira(long kobo) {
        return String.format(Locale.US, "%,.2f", kobo / 100.0);
    }

    /** The number of rows in the app's table. */
    public static int rows(String table) {
        DBHelper db = new DBHelper(app());
        int n = db.getDataCount(table, null);
        db.close();
        return n;
    }

    /** Fills the setup screen and confirms it; returns the reply shown. */
    public static String sendSetup(ChangeSetupActivity setup, String phone, String account, String pin, String memWord) {
        type(setup, R.id.editMobileNum, phone);
        pick(setup, R.id.spinnerNetwork, "MTN");
        type(setup, R.id.editAccountNum, account);
        type(setup, R.id.editPin, pin);
        type(setup, R.id.editConfirmPin, pin);
        type(setup, R.id.editMemWord, memWord);
        setup.findViewById(R.id.btnSend).performClick();
        confirm();
        return reply();
    }

    /**
     * Registers this phone against account and activates it with the code the gateway issued, as
     * a new user does from the setup screen; ends on the main menu's intent.
     */
    public static void register(String phone, String account, String pin, String memWord) {
        ActivationOptionMenuListActivity options = start(ActivationOptionMenuListActivity.class);
        options.getListView().performItemClick(null, 0, 0);
        sendSetup(next(ChangeSetupActivity.class), phone, account, pin, memWord);
        clickDialog("OK");
        CodeActivation activation = next(CodeActivation.class);
        type(activation, R.id.editActivationCode, GATEWAY.lastActivationCode(app().intNatPhoneNum));
        activation.findViewById(R.id.btnSend).performClick();
        reply();
        clickDialog("OK");
    }
}
