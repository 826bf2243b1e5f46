/*
 * Robolectric tests for the help and information screens and for several helper classes. They
 * click menu entries and check what follows: view and mail intents, dialog text through reply()
 * and clickDialog, the WebView's last loaded URL, adapter rows and measured view sizes. text and
 * loaded are shared lookups that keep those assertions short.
 */
package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.helper.MessageBox;
import com.app.helper.ScaledImageView;
import com.app.helper.SendSmsHelper;
import com.raldezo.ui.helper.TransHistoryAdapter;
import com.raldezo.ui.helper.XCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/** Help and information: contact us, customer-service links, the information pages, help topics, unused helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Reads a TextView inside an inflated row by its id; the cast fails if that id is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity screen) {
        // Returns the URL the WebView shadow recorded as last loaded, so pages are checked without
        // any network.
        return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void contactUsListsTheBranchesOfTheContactsAsset() {
        CustomerServiceMenuActivity menu = start(CustomerServiceMenuActivity.class);
        menu.findViewById(R.id.txt_call_us).performClick();
        ContactUsActivity contacts = next(ContactUsActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.listView);
        // The contacts asset gives four rows. Calling getView with a null convertView inflates a
        // fresh row to read.
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Head Office", text(first, R.id.txtBranch));
        assertEquals("12 Harbour Street, City Centre", text(first, R.id.txtLocation));
        assertEquals("0800 000 0001", text(first, R.id.txtContact));
    }

    @Test
    public void customerServiceOpensTheFaqPageAndTheAlertsWithTheirMails() {
        CustomerServiceMenuActivity menu = start(CustomerServiceMenuActivity.class);
        menu.findViewById(R.id.txt_FAQ).performClick();
        // The intent is read from the menu activity's shadow, since the menu started it.
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.bank.example/ebanking/faqs.htm", page.getDataString());

        menu.findViewById(R.id.txt_forgot_pin).performClick();
        // Forgot PIN only shows a message; the next line checks that no page or mail was started.
        assertEquals(app().getString(R.string.visit_branch), reply());
        assertNull(shadowOf(menu).getNextStartedActivity());
        clickDialog("PROCEED");

        // Parallel arrays: entry i links a menu item, its dialog text and the subject of the mail
        // it starts.
        int[] items = {R.id.txt_report_failed_transaction, R.id.txt_block_my_atm};
        int[] texts = {R.string.report_failed_trans, R.string.block_atm};
        String[] subjects = {"Failed Transaction Report", "Block My ATM Card"};
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            assertEquals(app().getString(texts[i]), reply());
            Intent mail = shadowOf(menu).getNextStartedActivity();
            assertEquals("mailto:customercare@bank.example", mail.getDataString());
            assertEquals(subjects[i], mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // Dismissing the dialog keeps each pass of the loop starting with no dialog open.
            clickDialog("PROCEED");
        }
    }

    @Test
    public void informationPagesShowTheirContent() {
        assertEquals("https://www.bank.example/ebanking/Faq's.htm", loaded(start(FAQActivity.class)));
        assertEquals("https://www.loanbank.example/calculator.htm", loaded(start(LoanActivity.class)));

        LoginFreeAccountActivity free = start(LoginFreeAccountActivity.class);
        assertEquals("https://www.mobile-banking.example/freemobile.php/", loaded(free));
        // Going back from the free-account page starts the login screen.
        free.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        AboutActivity about = start(AboutActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void helpTopicsShowTheDescriptionMatchedByTheirText() {
        HelpMenuListActivity help = start(HelpMenuListActivity.class);
        ListView list = help.getListView();
        int[] descriptions = {R.string.about_topup_description, R.string.about_banking_description,
                R.string.about_bill_payment_description};
        for (int i = 0; i < descriptions.length; i++) {
            // Position and id are both i; the description is chosen by the row's text, as the test
            // name says.
            list.performItemClick(null, i, i);
            assertEquals(app().getString(descriptions[i]), reply());
            clickDialog("OK");
            // OK closes the dialog, so the next topic starts from none.
            assertNull(dialog());
        }
        // The last two topics have no description.
        list.performItemClick(null, 3, 3);
        // Neither of the last two rows opens a dialog.
        list.performItemClick(null, 4, 4);
        assertNull(dialog());
    }

    @Test
    public void unusedHelpersDoTheirJobWhenCalled() throws Exception {
        Activity screen = start(AboutActivity.class);

        // The test expects the sent text to differ from the input only in the first word, which
        // carries an added suffix.
        new SendSmsHelper(screen).sendSMS("08031234567", "BAL 0123456789 1234");
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("08031234567", sms.getDestinationAddress());
        assertEquals("BAL*RaldeZoIP 0123456789 1234", sms.getText());

        // With the last argument true, clicking OK also finishes the activity, as isFinishing
        // confirms.
        MessageBox.alert(R.string.visit_branch, screen, true);
        assertEquals(app().getString(R.string.visit_branch), reply());
        clickDialog("OK");
        assertTrue(screen.isFinishing());

        // Arguments are title, message and button label; clicking the label closes the dialog.
        XCore.dialog(screen, "Notice", "Saved", "Close");
        assertEquals("Saved", reply());
        clickDialog("Close");
        assertNull(dialog());

        // The debit row has extra spaces in its description, and the credit row has a whole-number
        // amount.
        JSONArray rows = new JSONArray()
                .put(new JSONObject().put("TX_DESCRIPTION", " Transfer  to   EMEKA ").put("TX_DATE", "18-Dec-2026")
                        .put("TX_AMOUNT", "1234.5").put("TX_TYPE", "Debit"))
                .put(new JSONObject().put("TX_DESCRIPTION", "Salary").put("TX_DATE", "01-Dec-2026")
                        .put("TX_AMOUNT", "250000").put("TX_TYPE", "Credit"));
        TransHistoryAdapter adapter = new TransHistoryAdapter(screen, R.layout.trans_history_row, rows);
        assertEquals(2, adapter.getCount());
        View debit = adapter.getView(0, null, null);
        // The description's runs of spaces are collapsed and trimmed. The date is rewritten into
        // month-first form.
        assertEquals("Transfer to EMEKA", text(debit, R.id.trans_desc));
        assertEquals("Dec 18, 2026", text(debit, R.id.trans_date));
        // A debit gets a minus sign, grouping and two decimals, shown in dark red. A credit gets
        // no sign: 250000 becomes 250,000.00.
        assertEquals("-1,234.50", text(debit, R.id.trans_amt));
        assertEquals(Color.parseColor("#a40000"), ((TextView) debit.findViewById(R.id.trans_amt)).getCurrentTextColor());
        assertEquals("250,000.00", text(adapter.getView(1, null, null), R.id.trans_amt));

        ScaledImageView image = new ScaledImageView(screen);
        // The bitmap is 200 by 100, so its aspect ratio is 2:1.
        image.setImageDrawable(new BitmapDrawable(screen.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, image.getMeasuredWidth());
        // An exact width of 300 with no height limit keeps the ratio: 300 × 100 / 200 = 150.
        assertEquals(150, image.getMeasuredHeight());
    }
}
