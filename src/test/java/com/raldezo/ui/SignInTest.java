/*
 * Drives the start-up routing, registration, setup checks, activation, sign-in, password and
 * sign-out screens under Robolectric, then checks what each flow left in shared preferences, the
 * local database, the application object and the test gateway. Each test builds its own state,
 * either with register or by clicking through the screens as a user would. Assertions about
 * navigation read Robolectric's queue of started intents, so tests that look for a specific intent
 * first clear that queue. Otherwise an intent from an earlier start could be taken for the one
 * under test.
 */
package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;

import com.app.helper.CloseAppWhenIdle;
import com.app.helper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, registration and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Starts the splash screen and returns the screen it routes to. */
    private static String splashRoute() {
        // The queue is emptied so that the intent read below is the one the splash screen starts,
        // not one left over from an earlier start in the same test.
        shadowOf(app()).clearNextStartedActivities();
        start(SplashActivity.class);
        // The splash screen does not start its target at once, so the test polls until an intent
        // is queued. Without this wait, getNextStartedActivity could return null and the next line
        // would throw.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The short class name is relative to the package, so it begins with a dot, for example
        // ".LoginActivity".
        return shadowOf(app()).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void splashRoutesAFreshInstallToLogin() {
        // With nothing registered, the splash screen sends the user to login.
        assertEquals(".LoginActivity", splashRoute());
        start(LoginActivity.class);
    }

    /**
     * Each step changes one stored value and calls splashRoute again, so the order matters: every
     * route depends on all the values set before it.
     */
    @Test
    public void splashRoutesBySetupActivationAndSignOnMode() {
        register("08034000001", "0234567891", "1234", "secret");
        // commit writes synchronously, so the flag is stored before the splash screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("ActivationFlag", false).commit();
        assertEquals(".CodeActivation", splashRoute());
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("ActivationFlag", true).commit();
        assertEquals(".LoginActivity", splashRoute());
        // With the "Login" security setting applied, the splash screen skips login and opens the
        // main menu.
        app().cardInfo.updateSecuritySettings("secret", "Login", "11", app());
        assertEquals(".MainMenuActivity", splashRoute());
        // An empty memorable word takes priority over the sign-on setting and routes to the
        // one-time word screen.
        app().cardInfo.changeMemWord("secret", "", app());
        assertEquals(".OneTimeMemWordConfirmActivity", splashRoute());
    }

    @Test
    public void registrationStoresSetupAndCardThenOpensCodeActivation() {
        ActivationOptionMenuListActivity options = start(ActivationOptionMenuListActivity.class);
        // Item 0 of the activation options opens the setup form.
        options.getListView().performItemClick(null, 0, 0);
        String reply = sendSetup(next(ChangeSetupActivity.class), "08034000002", "0123456789", "1234", "secret");
        assertTrue(reply, reply.contains("successful"));
        clickDialog("OK");
        next(CodeActivation.class);
        DBHelper db = new DBHelper(app());
        assertEquals(1, db.getDataCount("phone_setup", null));
        // Column 1 of the first card row holds the account number with a fixed prefix.
        assertEquals("ABMFB-0123456789", db.select("card").get(0)[1]);
        db.close();
        // The gateway stores the phone in international form, with the leading 0 replaced by 234:
        // 08034000002 becomes 2348034000002.
        assertEquals("0123456789", GATEWAY.accountOf("2348034000002"));
        // The default passed here is true, so reading false proves the flag was actually written
        // as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("ActivationFlag", true));
    }

    @Test
    public void setupFieldsAreCheckedBeforeAnythingIsSent() {
        ChangeSetupActivity setup = start(ChangeSetupActivity.class);
        type(setup, R.id.editMobileNum, "08034000003");
        pick(setup, R.id.spinnerNetwork, "MTN");
        // A 5-digit account is rejected before the PIN fields are looked at.
        type(setup, R.id.editAccountNum, "12345");
        setup.findViewById(R.id.btnSend).performClick();
        assertEquals(setup.getString(R.string.changeSetupValidationMsgAccount), reply());
        type(setup, R.id.editAccountNum, "0123456789");
        type(setup, R.id.editPin, "1234");
        // The confirmation PIN differs from the PIN, which gives the second validation message.
        type(setup, R.id.editConfirmPin, "4321");
        setup.findViewById(R.id.btnSend).performClick();
        assertEquals(setup.getString(R.string.invalidPinMsg), reply());
        // A null account for this phone shows that neither failed attempt reached the gateway.
        assertNull(GATEWAY.accountOf("2348034000003"));
    }

    @Test
    public void aWrongActivationCodeKeepsTheAppInactive() {
        ActivationOptionMenuListActivity options = start(ActivationOptionMenuListActivity.class);
        options.getListView().performItemClick(null, 0, 0);
        sendSetup(next(ChangeSetupActivity.class), "08034000004", "0123456789", "1234", "secret");
        clickDialog("OK");
        CodeActivation activation = next(CodeActivation.class);
        type(activation, R.id.editActivationCode, "1");
        activation.findViewById(R.id.btnSend).performClick();
        assertTrue(reply().contains("not correct"));
        // Dismissing the error with BACK leaves the user on the activation screen: no new activity
        // starts and the app stays inactive.
        clickDialog("BACK");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("ActivationFlag", true));
    }

    @Test
    public void changingTheSetupUpdatesTheStoredSetupAndAddsItsAccountOnce() {
        register("08034000005", "0234567891", "1234", "secret");
        start(SettingsMenuListActivity.class).getListView().performItemClick(null, 0, 0);
        String reply = sendSetup(next(ChangeSetupActivity.class), "08034000005", "0345678912", "5678", "secret2");
        assertTrue(reply, reply.contains("successful"));
        // The stored setup is updated in place, so there is still exactly one row.
        assertEquals(1, rows("phone_setup"));
        // The new PIN and memorable word are also loaded into the application's fields.
        assertEquals("5678", app().DefaultPin);
        assertEquals("secret2", app().DefaultmemWord);
        start(ServiceMenuListActivity.class).getListView().performItemClick(null, 4, 0);
        assertTrue(reply().contains("successful"));
        start(SettingsMenuListActivity.class).getListView().performItemClick(null, 0, 0);
        // Sending the same setup again must not add a second card row for the same account.
        sendSetup(next(ChangeSetupActivity.class), "08034000005", "0345678912", "5678", "secret2");
        assertEquals("ABMFB-0345678912", start(ViewMyAccountActivity.class).getListView().getItemAtPosition(1));
        // Two rows: the account from registration plus the new one, added once despite the
        // repeated send.
        assertEquals(2, rows("card"));
    }

    @Test
    public void signingInChecksTheMemorableWordAndStartsTheIdleWatcher() {
        register("08034000006", "0234567891", "1234", "secret");
        shadowOf(app()).clearNextStartedActivities();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editMemWord, "wrong");
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals(login.getString(R.string.invalidEnteredMemorableWordMsg), reply());
        assertNull(shadowOf(app()).getNextStartedActivity());
        type(login, R.id.editMemWord, "secret");
        login.findViewById(R.id.btnSubmit).performClick();
        next(MainMenuActivity.class);
        // A correct sign-in starts the idle watcher thread. It is stopped at the end so it does
        // not outlive the test.
        assertTrue(app().closeAppWhenIdle.isAlive());
        app().closeAppWhenIdle.stopThread();
    }

    @Test
    public void theIdleWatcherReturnsToLoginWhenNothingIsTouched() {
        Activity screen = start(AboutActivity.class);
        // A short timeout lets the watcher fire quickly. Once it fires, it finishes the given
        // screen and starts login.
        CloseAppWhenIdle watcher = new CloseAppWhenIdle(100, screen, new Activity());
        watcher.start();
        waitUntil(screen::isFinishing);
        next(LoginActivity.class);
    }

    @Test
    public void settingTheFirstPasswordSignsOnToTheMainMenu() {
        register("08034000007", "0234567891", "1234", "secret");
        app().cardInfo.changeMemWord("secret", "", app());
        // The blanked word is reloaded into the application object before the screen reads it.
        app().phoneSetup.retrieveUserData(app());
        OneTimeMemWordConfirmActivity first = start(OneTimeMemWordConfirmActivity.class);
        type(first, R.id.editCreateMemWord, "newword");
        type(first, R.id.editConfirmCreateMemWord, "other");
        first.findViewById(R.id.btnSend).performClick();
        // A confirmation that does not match is rejected with a message about matching.
        assertTrue(reply().contains("matches"));
        type(first, R.id.editConfirmCreateMemWord, "newword");
        first.findViewById(R.id.btnSend).performClick();
        next(MainMenuActivity.class);
        // The accepted word becomes the application's current memorable word.
        assertEquals("newword", app().DefaultmemWord);
    }

    @Test
    public void forgotPasswordSendsTheWordToTheUser() {
        LoginActivity fresh = start(LoginActivity.class);
        fresh.findViewById(R.id.tv_forgot_pwd).performClick();
        // Before registration, forgot password only asks the user to register first.
        assertEquals(fresh.getString(R.string.register_first), reply());
        register("08034000008", "0234567891", "1234", "secret");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        clickDialog("OK");
        assertTrue(reply().contains("successful"));
        // The memorable word is sent to the registered phone, looked up in the same international
        // form as in the registration test.
        assertTrue(GATEWAY.messagesFor("2348034000008").toString().contains("secret"));
    }

    @Test
    public void theFaqBeforeSignInListsTheSeededQuestions() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_faq).performClick();
        ExpandableListView list = next(LoginFAQActivity.class).findViewById(R.id.data_list);
        // Group 6 is the last of the seven FAQ groups checked below.
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        assertEquals("What is AMFBMobile?", list.getExpandableListAdapter().getGroup(0));
        assertTrue(((String) list.getExpandableListAdapter().getChild(6, 0)).startsWith("Contact our Center"));
    }

    @Test
    public void loggingOutFromTheTabBarOrWithBackReturnsToLogin() {
        register("08034000009", "0234567891", "1234", "secret");
        // register leaves the main menu as the next started activity.
        MainMenuActivity menu = next(MainMenuActivity.class);
        // The queue is cleared so the login intent asserted below comes from the logout itself.
        shadowOf(app()).clearNextStartedActivities();
        menu.findViewById(R.id.tab_logout).performClick();
        assertEquals(menu.getString(R.string.app_logout_msg), reply());
        clickDialog("OK");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The back button shows the same logout confirmation as the tab bar and also leads to
        // login.
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.app_logout_msg), reply());
        clickDialog("OK");
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
