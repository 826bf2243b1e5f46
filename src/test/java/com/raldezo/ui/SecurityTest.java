/*
 * Exercises the security and settings screens: changing the PIN and the memorable word, the
 * sign-on and balance switches, hot-listing a card and the ESA screens. The tests check local
 * validation alerts, gateway replies and the values stored in the local database. Three shared
 * helpers, which ServicesTest also imports, do the following: tap a menu row and check which
 * screen it requests, read a recorded screen request, and click a button then capture and dismiss
 * its alert. stored reads one column from a table's first row, to show whether a change reached
 * the database or was refused.
 */
package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.helper.DBHelper;
import com.app.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Security and settings. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /** Taps the row and checks which screen it asks for; returns that intent. */
    static Intent opens(ListActivity menu, int row, Class<?> cls) {
        // Discarding earlier start requests ensures the intent read below comes from this tap. A
        // row that starts nothing fails with its row number.
        shadowOf(app()).clearNextStartedActivities();
        menu.getListView().performItemClick(null, row, 0);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("row " + row + " opened nothing", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the app asked for last, which must be cls (not started). */
    static Intent asked(Class<?> cls) {
        // Reads a recorded start request without launching it, so the caller can check its extras
        // or build the activity from the intent.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view and returns the alert it shows, then closes it. */
    static String alertOn(Activity a, int id) {
        // After the message is captured, the alert is dismissed with PROCEED, so the next click on
        // the same screen does not meet an open alert.
        a.findViewById(id).performClick();
        String message = reply();
        clickDialog("PROCEED");
        return message;
    }

    private static String stored(String table, int column) {
        DBHelper db = new DBHelper(app());
        // Only the first row is read, so these checks assume one registered phone. The assertions
        // below show that column 3 of phone_setup holds the PIN and column 6 holds the memorable
        // word.
        String value = db.select(table).get(0)[column];
        db.close();
        return value;
    }

    private static ChangePinActivity changePin(String oldPin, String newPin, String confirmPin) {
        // Fills the three fields but does not submit, so each caller decides when to click send
        // and how to answer.
        ChangePinActivity screen = start(ChangePinActivity.class);
        type(screen, R.id.editOldPin, oldPin);
        type(screen, R.id.editNewPin, newPin);
        type(screen, R.id.editConfirmNewPin, confirmPin);
        return screen;
    }

    private static ChangeMemWordActivity changeMemWord(String current, String newWord, String confirmWord) {
        ChangeMemWordActivity screen = start(ChangeMemWordActivity.class);
        type(screen, R.id.editCurrentMemWord, current);
        type(screen, R.id.editNewMemWord, newWord);
        type(screen, R.id.editConfirmNewMemWord, confirmWord);
        return screen;
    }

    @Test
    public void changingThePinSendsItAndTheStoredPinFollowsTheReply() {
        register("08038000001", "0234567891", "1234", "secret");
        // A wrong old PIN passes the local checks and is sent. The gateway replies with Wrong pin,
        // and the stored PIN stays 1234.
        changePin("9999", "5678", "5678").findViewById(R.id.btnSend).performClick();
        confirm();
        assertTrue(reply().contains("Wrong pin"));
        clickDialog("BACK");
        assertEquals("1234", stored("phone_setup", 3));

        changePin("1234", "5678", "5678").findViewById(R.id.btnSend).performClick();
        confirm();
        assertEquals("PIN of account 0234567891 changed successfully.", reply());
        // After a successful reply, the new PIN is written both to the database and to the app's
        // in-memory DefaultPin.
        assertEquals("5678", stored("phone_setup", 3));
        assertEquals("5678", app().DefaultPin);
    }

    @Test
    public void theNewPinsAreCheckedBeforeAnythingIsSent() {
        // A mismatched confirmation and a two-digit old PIN are each refused by local checks.
        ChangePinActivity screen = changePin("1234", "5678", "5679");
        assertEquals("Kindly Ensure that the New PIN matches the Confirmed New PIN.", alertOn(screen, R.id.btnSend));
        screen = changePin("12", "5678", "5678");
        assertEquals(screen.getString(R.string.invalidPinMsg), alertOn(screen, R.id.btnSend));
        // No shown dialog may contain the confirmation button, which shows that neither case got
        // as far as asking to send.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull("confirmation shown", shown.findViewById(R.id.btnSure));
        }
    }

    @Test
    public void changingTheMemorableWordMakesTheNextSignInTakeTheNewOne() {
        register("08038000002", "0234567891", "1234", "secret");
        ChangeMemWordActivity screen = changeMemWord("secret", "newword", "newword");
        screen.findViewById(R.id.btnSend).performClick();
        assertEquals("Password changed successfully.", reply());
        clickDialog("OK");
        asked(MainMenuActivity.class);

        LoginActivity login = start(LoginActivity.class);
        // Sign-in now rejects the old word and accepts the new one.
        type(login, R.id.editMemWord, "secret");
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals(login.getString(R.string.invalidEnteredMemorableWordMsg), reply());
        type(login, R.id.editMemWord, "newword");
        login.findViewById(R.id.btnSubmit).performClick();
        asked(MainMenuActivity.class);
        // Stops the app's idle-close thread, which is left running after the sign-in.
        app().closeAppWhenIdle.stopThread();
    }

    @Test
    public void leavingChangeSetupUnsentKeepsALaterNewWord() {
        register("08038000010", "0234567891", "1234", "secret");
        // Row 0 of the settings menu requests the setup screen. The screen is built from that
        // intent, backed out of and destroyed without sending anything.
        start(SettingsMenuListActivity.class).getListView().performItemClick(null, 0, 0);
        ActivityController<ChangeSetupActivity> setup = Robolectric.buildActivity(ChangeSetupActivity.class, asked(ChangeSetupActivity.class)).setup();
        setup.get().onBackPressed();
        setup.pause().stop().destroy();
        ChangeMemWordActivity screen = changeMemWord("secret", "river42", "river42");
        screen.findViewById(R.id.btnSend).performClick();
        clickDialog("OK");
        // Row 4 of the services menu sends a request that must succeed. The stored word must still
        // be river42 afterwards, so the abandoned setup screen did not bring back the old one.
        start(ServiceMenuListActivity.class).getListView().performItemClick(null, 4, 0);
        assertTrue(reply().contains("successful"));
        assertEquals("river42", stored("phone_setup", 6));
    }

    @Test
    public void aWrongOldWordOrMismatchedNewWordsChangeNothing() {
        register("08038000003", "0234567891", "1234", "secret");
        ChangeMemWordActivity screen = changeMemWord("wrong", "newword", "newword");
        // Each refusal appears in turn as fields are corrected: a wrong old word, then a
        // mismatched confirmation, then an empty new word.
        assertEquals("Kindly Ensure that your Old memorable word is correctly typed in.", alertOn(screen, R.id.btnSend));
        type(screen, R.id.editCurrentMemWord, "secret");
        type(screen, R.id.editConfirmNewMemWord, "other");
        assertTrue(alertOn(screen, R.id.btnSend).contains("matches the Confirmed New memorable word"));
        type(screen, R.id.editNewMemWord, "");
        assertEquals("Please specify a valid password.\nIt must not be empty.", alertOn(screen, R.id.btnSend));
        // None of the refusals changed the stored word or the app's DefaultmemWord.
        assertEquals("secret", stored("phone_setup", 6));
        assertEquals("secret", app().DefaultmemWord);
    }

    @Test
    public void signOnSettingsStoreTheChosenModeWhenTheWordMatches() {
        register("08038000004", "0234567891", "1234", "secret");
        SettingsActivity screen = start(SettingsActivity.class);
        assertTrue(((ToggleButton) screen.findViewById(R.id.tglbtnLogin)).isChecked());
        screen.findViewById(R.id.tglbtnESA).performClick();
        // After the ESA toggle is clicked, sending without a memorable word only asks for the
        // word.
        assertEquals(screen.getString(R.string.enter_pwd_to_chnge_settings), alertOn(screen, R.id.btnSend));
        type(screen, R.id.editMemWord, "wrong");
        screen.findViewById(R.id.btnSend).performClick();
        assertEquals("Password doesn't match.\nPlease enter proper Password.", reply());
        clickDialog("OK");
        // Column 2 of memorable_word holds the sign-on mode, and a wrong word leaves it at 0.
        assertEquals("0", stored("memorable_word", 2));

        type(screen, R.id.editMemWord, "secret");
        screen.findViewById(R.id.btnSend).performClick();
        // With the right word and Yes, the mode becomes 11, the app returns to the main menu and
        // loginStatus is cleared. A fresh settings screen then shows the ESA toggle checked.
        clickDialog("Yes");
        asked(MainMenuActivity.class);
        assertEquals("11", stored("memorable_word", 2));
        assertFalse(app().loginStatus);
        assertTrue(((ToggleButton) start(SettingsActivity.class).findViewById(R.id.tglbtnESA)).isChecked());
    }

    @Test
    public void theBalanceNotificationSwitchIsStored() {
        register("08038000005", "0234567891", "1234", "secret");
        EnableDisableBalanceActivity screen = start(EnableDisableBalanceActivity.class);
        // The ESA toggle starts checked. Switching to the other toggle and confirming stores 1 in
        // ENDISBALANCE and in the flag column, and restarts the main menu with force_start true.
        assertTrue(((ToggleButton) screen.findViewById(R.id.tglbtnESA)).isChecked());
        screen.findViewById(R.id.tglbtnLogin).performClick();
        screen.findViewById(R.id.btnSend).performClick();
        clickDialog("Yes");
        assertTrue(asked(MainMenuActivity.class).getBooleanExtra("force_start", false));
        assertEquals("1", Utility.getPersistedData("ENDISBALANCE", app()));
        assertEquals("1", stored("memorable_word", 2));

        screen = start(EnableDisableBalanceActivity.class);
        assertTrue(((ToggleButton) screen.findViewById(R.id.tglbtnLogin)).isChecked());
        // Switching back stores 0 and returns to the main menu without the force_start extra.
        screen.findViewById(R.id.tglbtnESA).performClick();
        screen.findViewById(R.id.btnSend).performClick();
        clickDialog("Yes");
        assertFalse(asked(MainMenuActivity.class).hasExtra("force_start"));
        assertEquals("0", Utility.getPersistedData("ENDISBALANCE", app()));
    }

    @Test
    public void theSecurityAndSettingsMenusOpenTheirScreens() {
        SecurityMenuListActivity security = start(SecurityMenuListActivity.class);
        opens(security, 0, ChangePinActivity.class);
        opens(security, 1, ChangeMemWordActivity.class);
        opens(security, 2, SettingsActivity.class);
        opens(security, 3, EnableDisableBalanceActivity.class);

        SettingsMenuListActivity settings = start(SettingsMenuListActivity.class);
        opens(settings, 0, ChangeSetupActivity.class);
        // Opening the setup screen from settings leaves StartStatus at Normal.
        assertEquals("Normal", app().StartStatus);
        shadowOf(app()).clearNextStartedActivities();
        settings.getListView().performItemClick(null, 1, 0);
        Intent store = shadowOf(app()).getNextStartedActivity();
        // Row 1 asks the platform to view the app's store page rather than opening one of the
        // app's own screens.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.raldezo.ui", store.getDataString());
    }

    @Test
    public void hotListingACardSendsTheHotListRequest() {
        register("08038000006", "0678912345", "1234", "secret");
        HotListCardActivity screen = start(HotListCardActivity.class);
        type(screen, R.id.editPin, "12");
        // A two-digit PIN is refused locally. The correct PIN is confirmed, and the gateway names
        // the account in its reply.
        assertEquals(screen.getString(R.string.invalidPinMsg), alertOn(screen, R.id.btnSend));
        type(screen, R.id.editPin, "1234");
        screen.findViewById(R.id.btnSend).performClick();
        confirm();
        assertEquals("Card of account 0678912345 hot-listed successfully.", reply());
    }

    @Test
    public void theEsaMenusOpenTheirScreensAndTheScreensCheckThePin() {
        EnableDisableActivity esa = start(EnableDisableActivity.class);
        // Both ESA rows open the same screen, and the esaType extra selects its mode. The ATM mode
        // shows the ATM text.
        assertEquals("code", opens(esa, 0, EnableDisableESACode.class).getStringExtra("esaType"));
        Intent atm = opens(esa, 1, EnableDisableESACode.class);
        EnableDisableESACode code = start(EnableDisableESACode.class, atm);
        assertEquals(code.getString(R.string.enable_disable_esa_atm_content),
                ((TextView) code.findViewById(R.id.txtESA)).getText().toString());
        ESACodeMenuListActivity codes = start(ESACodeMenuListActivity.class);
        opens(codes, 0, ESAIdentifyActivity.class);
        opens(codes, 1, ESAAuthorizeActivity.class);

        ESA4atmActivity forAtm = start(ESA4atmActivity.class);
        type(forAtm, R.id.editPin, "1234");
        // Even with a valid PIN, the ATM screen refuses to go on without an amount.
        assertEquals("Please enter Amount", alertOn(forAtm, R.id.btnSend));
        type(forAtm, R.id.editAmount, "1000");
        // Each of the four screens refuses a three-digit PIN with the invalid PIN alert. With a
        // four-digit PIN, it shows no dialog after send.
        for (Activity screen : new Activity[]{code, start(ESAIdentifyActivity.class), start(ESAAuthorizeActivity.class), forAtm}) {
            type(screen, R.id.editPin, "123");
            assertEquals(screen.getString(R.string.invalidPinMsg), alertOn(screen, R.id.btnSend));
            type(screen, R.id.editPin, "1234");
            screen.findViewById(R.id.btnSend).performClick();
            assertNull(dialog());
        }
    }
}
