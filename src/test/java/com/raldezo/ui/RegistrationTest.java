package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.app.helper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void registeringStoresTheSetupAndActivationOpensTheMainMenu() {
        register("08030000001", "0234567891", "1234", "secret");
        next(MainMenuActivity.class);
        DBHelper db = new DBHelper(app());
        assertEquals(1, db.getDataCount("phone_setup", null));
        assertEquals(1, db.getDataCount("card", null));
        db.close();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("ActivationFlag", false));
        assertEquals("secret", app().DefaultmemWord);
    }
}
