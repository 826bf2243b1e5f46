/*
 * Drives the messaging screens under Robolectric and checks their effects on the local inbox
 * table, on the messages the test gateway delivers and on the push server. The helpers find the
 * inbox list, read group titles, delete a message through the long-press dialog and count inbox
 * rows straight from the database. Each test can then compare what a screen shows with what is
 * stored. The sending tests register users with the push server, then point the push URL elsewhere
 * to make requests fail and restore it afterwards. The badge test also counts live timer threads,
 * to check that the menu's timer ends with its screen.
 */
package com.raldezo.ui;

import static com.raldezo.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.helper.DBHelper;
import com.raldezo.ui.helper.BadgeView;
import com.raldezo.ui.helper.InboxExpandableListAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Messages: the transaction inbox, the push inbox and its replies, sending a message, the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Converts a local number to the international form that the gateway and push server use, by
     * replacing its first character with 234. For example, 08039000201 becomes 2348039000201. An
     * empty string makes substring throw.
     */
    private static String intl(String phone) {
        return "234" + phone.substring(1);
    }

    private static ExpandableListView inbox(android.app.Activity screen) {
        return (ExpandableListView) screen.findViewById(R.id.data_list);
    }

    /**
     * Returns the title of group i. The tests compare these titles as strings, such as
     * REGISTRATION or a name followed by a number.
     */
    private static String group(ExpandableListView list, int i) {
        return (String) list.getExpandableListAdapter().getGroup(i);
    }

    /** Long-presses the (only) message of group g and answers the delete question. */
    private static void delete(ExpandableListView list, int g, String answer) {
        list.expandGroup(g);
        // The group must be expanded first, because a collapsed group's child has no flat position
        // (getFlatListPosition gives -1) and the long press would land on the wrong row.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0));
        // The listener is called directly with a null view and id 0, so the activity must act on
        // the flat position alone. The confirmation text is checked before the answer is clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, null, flat, 0);
        assertEquals(app().getString(R.string.deleteconfirmationMsg), reply());
        clickDialog(answer);
    }

    /**
     * Counts inbox rows of the given inbox_type whose read_status matches a LIKE pattern, so "%"
     * counts every status. The helper closes its own DBHelper after the query.
     */
    private static int inboxRows(String type, String status) {
        DBHelper db = new DBHelper(app());
        List<String[]> rows = db.select("inbox", new String[]{"id"}, "inbox_type = ? AND read_status LIKE ?",
                new String[]{type, status}, null, null, null);
        db.close();
        return rows.size();
    }

    private static BadgeView badge(android.app.Activity screen) {
        // The badge is expected to be the second child of the frame that holds the history tab, so
        // a layout change there breaks this lookup.
        ViewGroup frame = (ViewGroup) screen.findViewById(R.id.tab_history).getParent();
        return (BadgeView) frame.getChildAt(1);
    }

    @Test
    public void transactionInboxListsTheRepliesAndDeletesOne() {
        // Registration leaves two transaction replies in the inbox, REGISTRATION and
        // CARD_ACTIVATE, in that order. Row 0 of the message menu opens the transaction inbox.
        register("08039000101", "0345678912", "1234", "secret");
        MessageMenuListActivity menu = start(MessageMenuListActivity.class);
        menu.getListView().performItemClick(null, 0, 0);
        ExpandableListView list = inbox(next(MessageInboxActivity.class));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("REGISTRATION", group(list, 0));
        assertEquals("CARD_ACTIVATE", group(list, 1));
        assertTrue(((String) list.getExpandableListAdapter().getChild(0, 0)).contains("Your activation code is"));

        // Answering No keeps both stored rows. Answering Yes removes the first group from the
        // table and from the adapter, so CARD_ACTIVATE moves to group 0.
        delete(list, 0, "No");
        assertEquals(2, inboxRows("TRANSACTION", "%"));
        delete(list, 0, "Yes");
        assertEquals(1, inboxRows("TRANSACTION", "%"));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("CARD_ACTIVATE", group(list, 0));
    }

    @Test
    public void pushMessageIsReadAndAnsweredThroughThePushServer() {
        String phone = "08039000201";
        register(phone, "0345678912", "1234", "secret");
        // The push message title is a name followed by the sender's number, and the message is
        // stored as a PUSH row with UNREAD status.
        app().insertGCMinboxData(app(), "FATIMA BELLO " + phone, "Are you there?");
        assertEquals(1, inboxRows("PUSH", "UNREAD"));

        MessagingMenuListActivity menu = start(MessagingMenuListActivity.class);
        ListView rows = (ListView) menu.findViewById(android.R.id.list);
        rows.performItemClick(null, 0, 0);
        ExpandableListView list = inbox(next(PushMsgInboxActivity.class));
        // Opening the push inbox marks its messages read, so no UNREAD rows remain.
        assertEquals(0, inboxRows("PUSH", "UNREAD"));
        assertEquals("FATIMA BELLO " + phone, group(list, 0));
        assertEquals("Are you there?", list.getExpandableListAdapter().getChild(0, 0));

        list.expandGroup(0);
        // After group 0 is expanded, flat position 0 is the group header and position 1 is its
        // first child. Clicking that child opens the reply screen.
        list.performItemClick(null, 1, 0);
        ReplyToMessageFinalActivity answer = rotated(next(ReplyToMessageFinalActivity.class));
        // The recipient is expected to be the last word of the title in international form, so
        // 08039000201 shows as 2348039000201.
        assertEquals(intl(phone), ((TextView) answer.findViewById(R.id.txt_recepient_number)).getText().toString());
        type(answer, R.id.editMessage, "Yes, here");
        answer.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app().getString(R.string.msg_sent_success), reply());
        List<String> got = GATEWAY.messagesFor(intl(phone));
        // Sender and recipient are the same registered phone here. The gateway's last message for
        // that number must therefore end with its own number in brackets and then the typed text.
        assertTrue(got.get(got.size() - 1).endsWith("(" + intl(phone) + "): Yes, here"));
        clickDialog("OK");
        // With the push server unreachable, sending the same reply again must report failure
        // instead of success.
        pushServerDown(() -> {
            answer.findViewById(R.id.btnSubmit).performClick();
            assertEquals(app().getString(R.string.msg_sent_failure), reply());
        });
    }

    /** Runs step while the push server cannot be reached. */
    private static void pushServerDown(Runnable step) {
        // Restoring the saved URL in finally means a failing assertion inside step still leaves
        // the working server for later tests. push.url must already be set, because
        // System.setProperty rejects a null value.
        String url = System.getProperty("push.url");
        System.setProperty("push.url", "http://127.0.0.1:1/");
        try {
            step.run();
        } finally {
            System.setProperty("push.url", url);
        }
    }

    @Test
    public void deletingAPushMessageKeepsTheOthers() {
        // Two push messages make two groups. Deleting group 1 must leave only the first message,
        // both on screen and in the table.
        app().insertGCMinboxData(app(), "ADA OBI 08031234567", "first");
        app().insertGCMinboxData(app(), "TUNDE BAKARE 08034567891", "second");
        ExpandableListView list = inbox(start(PushMsgInboxActivity.class));
        delete(list, 1, "Yes");
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("ADA OBI 08031234567", group(list, 0));
        assertEquals(1, inboxRows("PUSH", "%"));
    }

    @Test
    public void aMessageWhoseTitleIsOneWordOpensTheReply() {
        // A one-word title has no number after a name, so the reply screen opens with an empty
        // recipient.
        app().insertGCMinboxData(app(), "ADMIN", "Welcome");
        ExpandableListView list = inbox(start(PushMsgInboxActivity.class));
        list.expandGroup(0);
        list.performItemClick(null, 1, 0);
        ReplyToMessageFinalActivity answer = next(ReplyToMessageFinalActivity.class);
        assertEquals("", ((TextView) answer.findViewById(R.id.txt_recepient_number)).getText().toString());
    }

    /** Another user's phone registers with the push server, as the app does once it has a push token. */
    private static void pushUser(String phone, String fullName) throws Exception {
        // The phone is sent in international form, and the whole JSON is URL-encoded into the reg
        // query parameter. The push server must answer 200 or the test stops here.
        String json = "{\"appId\":\"RaldeZoIP\",\"phone\":\"" + intl(phone) + "\",\"pushToken\":\"t\",\"deviceId\":\"4\",\"fullName\":\"" + fullName + "\"}";
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("push.url") + "reg?json=" + URLEncoder.encode(json, "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void sendMessageChecksTheUserThenSends() throws Exception {
        String to = "08039000302";
        // The recipient is registered only with the push server, while the sender also registers
        // with the bank.
        pushUser(to, "KEMI ADEYEMI");
        String from = "08039000301";
        register(from, "0234567891", "1234", "secret");

        MessagingMenuListActivity menu = start(MessagingMenuListActivity.class);
        ((ListView) menu.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        SendMessageActivity send = next(SendMessageActivity.class);
        type(send, R.id.editMobileNo, to);
        // Checking the user is a push server request, and settle() lets it finish before the
        // compose screen is expected.
        send.findViewById(R.id.btnUserSubmit).performClick();
        settle();
        SendMessageFinalActivity compose = rotated(next(SendMessageFinalActivity.class));
        // The compose screen shows the full name that the push server holds for the number.
        assertEquals("KEMI ADEYEMI", ((TextView) compose.findViewById(R.id.txtUserName)).getText().toString());
        type(compose, R.id.editMessage, "Lunch at one?");
        compose.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app().getString(R.string.msg_sent_success), reply());
        List<String> got = GATEWAY.messagesFor(intl(to));
        // The gateway stores the text against the recipient, ending with the sender's
        // international number in brackets.
        assertTrue(got.toString(), got.get(got.size() - 1).endsWith("(" + intl(from) + "): Lunch at one?"));
        clickDialog("OK");
        // With the push server down, sending fails with the failure alert and the user check
        // reports the user as not verified.
        pushServerDown(() -> {
            compose.findViewById(R.id.btnSubmit).performClick();
            assertEquals(app().getString(R.string.msg_sent_failure), reply());
            clickDialog("OK");
            send.findViewById(R.id.btnUserSubmit).performClick();
            assertEquals("User not verified", reply());
        });

        // A number in international form with its plus sign, as the contact picker gives it.
        org.robolectric.Shadows.shadowOf(app()).clearNextStartedActivities();
        type(send, R.id.editMobileNo, "+" + intl(to));
        send.findViewById(R.id.btnUserSubmit).performClick();
        settle();
        // The leading plus is dropped, so +2348039000302 reaches the compose screen as the extra
        // 2348039000302.
        assertEquals(intl(to), next(SendMessageFinalActivity.class).getIntent().getStringExtra("mobNo"));
    }

    @Test
    public void unknownRecipientIsNeitherVerifiedNorSentTo() {
        // This number was never registered with the push server, so verification fails and no
        // screen starts.
        String stranger = "08039000999";
        SendMessageActivity send = start(SendMessageActivity.class);
        type(send, R.id.editMobileNo, stranger);
        send.findViewById(R.id.btnUserSubmit).performClick();
        assertEquals("User not verified", reply());
        assertNull(org.robolectric.Shadows.shadowOf(send).getNextStartedActivity());

        // The reply screen is opened directly with extras naming the stranger. Sending must fail
        // and the gateway must hold nothing for that number.
        Intent intent = new Intent(app(), ReplyToMessageFinalActivity.class)
                .putExtra("userName", "NOBODY").putExtra("mobNo", intl(stranger));
        ReplyToMessageFinalActivity answer = start(ReplyToMessageFinalActivity.class, intent);
        type(answer, R.id.editMessage, "Hello?");
        answer.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app().getString(R.string.msg_sent_failure), reply());
        assertTrue(GATEWAY.messagesFor(intl(stranger)).isEmpty());
    }

    @Test
    public void emptyNumberOrMessageIsRefusedBeforeAnyRequest() {
        SendMessageActivity send = start(SendMessageActivity.class);
        // An empty number is refused with a prompt before any request is made, and no next screen
        // starts.
        send.findViewById(R.id.btnUserSubmit).performClick();
        assertEquals("Please enter Mobile number.", reply());
        assertNull(org.robolectric.Shadows.shadowOf(send).getNextStartedActivity());

        String to = "08039000401";
        Intent intent = new Intent(app(), SendMessageFinalActivity.class)
                .putExtra("userName", "ADA OBI").putExtra("mobNo", intl(to));
        SendMessageFinalActivity compose = start(SendMessageFinalActivity.class, intent);
        compose.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app().getString(R.string.valid_msg), reply());

        // The same intent and extras are redirected to the reply screen, so both compose screens
        // are checked with an empty message.
        intent.setClass(app(), ReplyToMessageFinalActivity.class);
        ReplyToMessageFinalActivity answer = start(ReplyToMessageFinalActivity.class, intent);
        answer.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app().getString(R.string.valid_msg), reply());
        assertTrue(GATEWAY.messagesFor(intl(to)).isEmpty());
    }

    @Test
    public void historyTabShowsTheUnreadCountUntilThePushInboxIsOpened() throws InterruptedException {
        app().insertGCMinboxData(app(), "ADA OBI 08031234567", "one");
        app().insertGCMinboxData(app(), "ADA OBI 08031234567", "two");
        MessageMenuListActivity menu = start(MessageMenuListActivity.class);
        // The badge is updated asynchronously, so the test polls until it becomes visible. Two
        // unread messages give the text 2.
        waitUntil(() -> badge(menu).getVisibility() == View.VISIBLE);
        assertEquals("2", badge(menu).getText().toString());

        start(PushMsgInboxActivity.class);
        MessageMenuListActivity again = start(MessageMenuListActivity.class);
        // The fixed wait and settle() give the badge update time to run after the push inbox has
        // marked the messages read.
        Thread.sleep(1200);
        settle();
        assertEquals(View.GONE, badge(again).getVisibility());

        // Building a fresh menu must add exactly one Timer- thread, and destroying the menu must
        // end it. waitUntil allows for the thread exiting after destroy returns.
        long timers = timerThreads();
        ActivityController<MessageMenuListActivity> closed = Robolectric.buildActivity(MessageMenuListActivity.class).setup();
        assertEquals(timers + 1, timerThreads());
        closed.pause().stop().destroy();
        waitUntil(() -> timerThreads() <= timers);
    }

    private static long timerThreads() {
        // java.util.Timer names its threads Timer- followed by a number, so this counts the live
        // timer threads in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aGroupWithoutASecondLabelShowsNoneOnARecycledRow() {
        // Group 0 has a second label and group 1 has null. Passing row 0's view back in as
        // convertView checks what happens when the adapter reuses a row for a group without that
        // label: it must hide the label and give the main text the full weight of 1.
        InboxExpandableListAdapter adapter = new InboxExpandableListAdapter(start(MessageMenuListActivity.class),
                Arrays.asList("one", "two"), Arrays.asList("01-01-2026, 9:5", null), Arrays.asList(Arrays.asList("a"), Arrays.asList("b")));
        View row = adapter.getGroupView(0, false, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.data_secondary).getVisibility());
        assertSame(row, adapter.getGroupView(1, false, row, null));
        assertEquals(View.GONE, row.findViewById(R.id.data_secondary).getVisibility());
        assertEquals(1.0f, ((LinearLayout.LayoutParams) row.findViewById(R.id.data).getLayoutParams()).weight, 0f);
    }
}
