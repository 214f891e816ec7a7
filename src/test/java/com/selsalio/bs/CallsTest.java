/*
 * Drives MainActivity's calling features under Robolectric against a local CallServer whose URLs
 * setUp stores in shared preferences. Each test then checks what the server received, which screen
 * was started, which dialog showed and what the call history holds. Requests run on ChildThread
 * workers that post their replies back to the main looper, so every user action is followed by
 * settle before anything is asserted. Preferences, history rows and dialogs carry over between the
 * steps of one test, so later steps see what earlier ones left.
 */
package com.selsalio.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import callserver.CallServer;

import com.selsalio.bs.dht.dbhelp.MyDBHelper;
import com.selsalio.bs.dht.entity.CallRecord;
import com.selsalio.bs.dht.threads.ChildThread;
import com.selsalio.bs.dht.tools.Contacts;
import com.selsalio.bs.dht.tools.ReadContacts;
import com.selsalio.bs.dht.tools.StaticMetho;
import com.selsalio.bs.dht.ui.CallingActivity;
import com.selsalio.bs.dht.ui.LoginActivity;
import com.selsalio.bs.dht.ui.MainActivity;
import com.selsalio.bs.dht.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** MainActivity's calls on the stand-in server: dial pad, call bar, history, consultant, broadcasts, login check. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CallServer server;
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        server = new CallServer(0);
        sp = MainApp.getInstance().getSharedPreferences();
        // callPhoneUrl gets a call path and isLoginUrl a login path on the same server. phone and
        // username are the values the login check on resume sends and forwards.
        sp.edit().putString("callPhoneUrl", server.getUrl() + "call").putString("isLoginUrl", server.getUrl() + "login")
                .putString("phone", "13800000000").putString("username", "张三").commit();
    }

    @After
    public void tearDown() throws Exception {
        // Settling first lets request threads still running finish before the server they talk to
        // is stopped.
        settle();
        server.stop();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs posted work, waits for the requests in flight, then runs what they handed back. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Only ChildThread instances are joined, each for at most 5 s. The second idle then
        // delivers the replies they posted to the main thread; without it the UI would still show
        // the state from before the reply.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ChildThread) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects one parameter across every request in the order they arrived. Requests without the
     * key are skipped, while a key sent with no value appears as null, as loginCheckOnResume
     * shows.
     */
    private List<String> posted(String name) {
        List<String> values = new ArrayList<String>();
        for (Map<String, String> params : server.received()) {
            if (params.containsKey(name)) {
                values.add(params.get(name));
            }
        }
        return values;
    }

    /**
     * Reads whichever dialog was shown last, which may be one from an earlier step; that is why
     * one test calls ShadowDialog.reset before repeating an action.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next start in
     * order and a later call no longer sees it.
     */
    private static Intent started(MainActivity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text that CallingActivity shows for the intent MainActivity started it with. */
    private static String callingScreen(Intent intent) {
        // Launches CallingActivity with that intent and reads the first child of its content view,
        // which must be a TextView.
        ViewGroup content = Robolectric.buildActivity(CallingActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /**
     * Renders each history row as number/name; a record without a name shows as null.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CallRecord record = (CallRecord) adapter.getItem(i);
            rows.add(record.getNumber() + "/" + record.getName());
        }
        return rows;
    }

    @Test
    public void dialPadTypesListsMatchingContactsAndCallsOne() throws Exception {
        StaticMetho.addContactsP(app, "李四", "13912345678");
        StaticMetho.addContactsP(app, "王五", "13800001111");
        MainActivity activity = start();
        // getOnKeyboardActionListener is protected in KeyboardView, so reflection is used to reach
        // the listener MainActivity installed.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(
                activity.findViewById(R.id.keyboard), "getOnKeyboardActionListener");
        EditText number = activity.findViewById(R.id.call_page);
        View bar = activity.findViewById(R.id.r_layout);
        ListView list = activity.findViewById(R.id.listview);

        // Both stored numbers contain a 1, so both contacts match. Adding 2 leaves only the one
        // whose number contains 12.
        keys.onKey('1', new int[]{'1'});
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        keys.onKey('2', new int[]{'2'});
        assertEquals("12", number.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李四", ((Contacts) list.getAdapter().getItem(0)).getName());
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("1", number.getText().toString());
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        // A third delete on an empty field leaves it empty. Once the field is empty, the call bar
        // hides and the match list clears.
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("", number.getText().toString());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(0, list.getAdapter().getCount());

        // Only the first contact's number contains a 5, so row 0 is that contact, and clicking it
        // posts and dials its number.
        keys.onKey('5', new int[]{'5'});
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals(Arrays.asList("13912345678"), posted("toCall"));
        assertEquals("13912345678", started(activity, CallingActivity.class).getStringExtra("phoneNunber"));
    }

    @Test
    public void callBarPostsTheNumberAndAnswersEachReply() throws Exception {
        sp.edit().putString("consultantName", "王顾问").commit();
        MainActivity activity = start();
        EditText number = activity.findViewById(R.id.call_page);
        View bar = activity.findViewById(R.id.r_layout);
        // A typed number is posted as toCall, opens CallingActivity with it and becomes the newest
        // history record. The calling screen shows the number with the stored consultant name on
        // the next line.
        number.setText("13911112222");
        bar.performClick();
        settle();
        Intent calling = started(activity, CallingActivity.class);
        assertEquals("13911112222", calling.getStringExtra("phoneNunber"));
        assertEquals("13911112222\n王顾问", callingScreen(calling));
        assertEquals("13911112222", ReadContacts.getRecodCall(activity).get(0).getNumber());

        // An empty field shows an error dialog instead of posting anything.
        number.setText("");
        bar.performClick();
        settle();
        assertEquals("拨打的号码为空", dialogText());

        number.setText("13911113333");
        // Without callPhoneUrl, and below with a stopped server's URL, the call fails with the
        // same network error code 200002.
        sp.edit().remove("callPhoneUrl").commit();
        bar.performClick();
        settle();
        assertEquals("(200002)网络无法链接", dialogText());
        CallServer gone = new CallServer(0);
        gone.stop();
        sp.edit().putString("callPhoneUrl", gone.getUrl()).commit();
        // Clearing the dialog record makes sure the next assertion reads a dialog shown by this
        // click.
        ShadowDialog.reset();
        bar.performClick();
        settle();
        assertEquals("(200002)网络无法链接", dialogText());

        // With the server root as callPhoneUrl and a broadcast carrying no number, the attempt
        // ends in error 300001 and no calling screen opens.
        sp.edit().putString("callPhoneUrl", server.getUrl()).commit();
        activity.sendBroadcast(new Intent("CALLBROADCAST"));
        settle();
        assertEquals("(300001)网络无法连接", dialogText());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After endSessions the dialog says the account is logged in elsewhere. Confirming it
        // opens LoginActivity and finishes MainActivity.
        server.endSessions();
        bar.performClick();
        settle();
        assertEquals("您的账号已在别处登陆,请重新登陆", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        started(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
        // The six attempts above leave six history records, so a record is written whether or not
        // the call goes through.
        assertEquals(6, ReadContacts.getRecodCall(activity).size());
    }

    @Test
    public void historyListsRedialsDeletesAndClears() throws Exception {
        // Records are listed newest first. The name comes from the name record or from a matching
        // contact; otherwise it is null.
        StaticMetho.addContactsP(app, "李四", "222");
        ReadContacts.inserRecord(app, "111");
        ReadContacts.inserRecord(app, "222");
        ReadContacts.inserInfoToRecord(app, "333", "王顾问");
        ReadContacts.inserRecord(app, "111");
        MainActivity activity = start();
        activity.findViewById(R.id.history).performClick();
        ListView list = activity.findViewById(R.id.list_v);
        assertEquals(Arrays.asList("111/null", "333/王顾问", "222/李四", "111/null"), rows(list));

        // Row 2 holds the contact's number, and the redial also adds a new record at the top.
        list.performItemClick(null, 2, 2);
        settle();
        assertEquals(Arrays.asList("222"), posted("toCall"));
        started(activity, CallingActivity.class);

        // Deleting row 0 removes every record with that number, so both 111 rows go and the new
        // redial stays on top.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("222/李四", "333/王顾问", "222/李四"), rows(list));

        // Clearing finishes off the main thread, so the loop polls for up to about 5 s for the
        // list to empty before both tables are checked.
        activity.findViewById(R.id.clearn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        for (int i = 0; i < 500 && list.getAdapter().getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, list.getAdapter().getCount());
        MyDBHelper helper = new MyDBHelper(app);
        assertEquals(0, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "callrecord"));
        assertEquals(0, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "namerecord"));
        helper.close();
        // With nothing left, another clear click shows no new confirmation dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.clearn).performClick();
        assertSame(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void consultantButtonCallsTheBoundConsultant() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.contacts).performClick();
        View icon = activity.findViewById(R.id.icon);
        // With no consultant bound, an alert says so and no call is posted.
        icon.performClick();
        assertEquals("您还没有绑定顾问", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle();
        assertTrue(posted("toCall").isEmpty());

        // Once a name and number are stored, the icon posts the number and the calling screen
        // shows only the name. One history record pairs the two.
        sp.edit().putString("consultantName", "王顾问").putString("consultantNumber", "4008001234").commit();
        icon.performClick();
        settle();
        assertEquals(Arrays.asList("4008001234"), posted("toCall"));
        Intent calling = started(activity, CallingActivity.class);
        assertEquals("王顾问", callingScreen(calling));
        List<CallRecord> records = ReadContacts.getRecodCall(activity);
        assertEquals(1, records.size());
        assertEquals("4008001234/王顾问", records.get(0).getNumber() + "/" + records.get(0).getName());
    }

    @Test
    public void callBroadcastsPlaceCalls() throws Exception {
        MainActivity activity = start();
        // Both broadcast actions read the number extra and place a call the same way the call bar
        // does.
        activity.sendBroadcast(new Intent("CALLBROADCAST").putExtra("number", "13700000001"));
        settle();
        assertEquals("13700000001", started(activity, CallingActivity.class).getStringExtra("phoneNunber"));
        activity.sendBroadcast(new Intent("MYBROADCAST").putExtra("number", "13700000002"));
        settle();
        assertEquals("13700000002", started(activity, CallingActivity.class).getStringExtra("phoneNunber"));
        assertEquals(Arrays.asList("13700000001", "13700000002"), posted("toCall"));
    }

    @Test
    public void loginCheckOnResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // setup has already resumed once, so settling here lets that first login check, carrying
        // the stored phone, reach the server.
        settle();
        // A missing phone posts mobileCode as null and leaves the user on MainActivity.
        sp.edit().remove("phone").commit();
        controller.pause().resume();
        settle();
        assertEquals(Arrays.asList("13800000000", null), posted("mobileCode"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // An empty phone instead sends the user to WelcomeActivity, passing the stored username as
        // mobile, and finishes MainActivity.
        sp.edit().putString("phone", "").commit();
        controller.pause().resume();
        settle();
        assertEquals("张三", started(activity, WelcomeActivity.class).getStringExtra("mobile"));
        assertTrue(activity.isFinishing());
    }
}
