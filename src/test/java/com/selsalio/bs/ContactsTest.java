/*
 * Runs MainActivity's contacts tab under Robolectric and checks three things after each action:
 * what ListView shows, what the database holds (through ReadContacts), and what JSON the
 * CallServer at tongxuluUrl received. Each click can swap the single page held in the framelayout,
 * so helpers look the current page up again through shown instead of keeping old views. Background
 * work, such as the address-book import and the change posts, is awaited by polling with short
 * sleeps, while main-thread work is run by idling the looper.
 */
package com.selsalio.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalio.bs.MainApp;
import com.selsalio.bs.dht.entity.SortModel;
import com.selsalio.bs.dht.tools.Contacts;
import com.selsalio.bs.dht.tools.ReadContacts;
import com.selsalio.bs.dht.tools.StaticMetho;
import com.selsalio.bs.dht.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import callserver.CallServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The contacts tab of MainActivity: import, pinyin list, search, add, view/edit/delete, sync and the header. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private MainApp app;
    private CallServer server;
    /**
     * Built once by contactsTab and then reused. Setting it to null makes the next contactsTab
     * build a fresh activity.
     */
    private MainActivity activity;

    /** The phone's address book. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The spaces in this number are removed on import, as the stored list shows.
            cursor.addRow(new Object[]{"张三", "138 0013 8000"});
            cursor.addRow(new Object[]{"王五", "13900139000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only query is used here; the other operations report that nothing was done.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = MainApp.getInstance();
        server = new CallServer(0);
        // READFIRST true keeps the import prompt from appearing; the first test clears it to see
        // the prompt.
        app.getSharedPreferences().edit().putString("tongxuluUrl", server.getUrl()).putBoolean("READFIRST", true)
                .commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every call clicks the tab again and returns whatever page that leaves in the framelayout.
     */
    private View contactsTab() {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        activity.findViewById(R.id.contacts).performClick();
        return shown();
    }

    private View shown() {
        return ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A list with no adapter yet counts as empty.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Reads contacts back from the database as name and number joined by a space.
     */
    private List<String> stored() {
        List<String> stored = new ArrayList<String>();
        for (Contacts c : ReadContacts.getperInfo(app)) {
            stored.add(c.getName() + " " + c.getNumber());
        }
        return stored;
    }

    /** The n-th address-book change the server received. */
    private JSONObject posted(int n) throws Exception {
        // Waits up to about 5 s for the n-th post, then another 100 ms so that any extra post can
        // arrive and fail the exact count check.
        for (int i = 0; i < 250 && server.received().size() < n; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(n, server.received().size());
        // Each change arrives as JSON in the jsonstr parameter.
        return new JSONObject(server.received().get(n - 1).get("jsonstr"));
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void firstVisitAsksOnceToImportThePhonesContacts() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        app.getSharedPreferences().edit().putBoolean("READFIRST", false).commit();
        // With READFIRST false, opening the tab asks whether the address book may be imported.
        ListView list = contactsTab().findViewById(R.id.listView);
        assertEquals("是否允许应用程序导入通讯录？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // Cancelling imports nothing and leaves the list without an adapter. Visiting again shows
        // no new prompt.
        click(R.id.dialog_cancel);
        assertNull(list.getAdapter());
        contactsTab();
        assertTrue(names(list).isEmpty() && stored().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the flag again is what brings the prompt back.
        app.getSharedPreferences().edit().putBoolean("READFIRST", false).commit();
        contactsTab();
        click(R.id.dialog_ok);
        // The import runs off the main thread and sets READFIRST when done. The loop polls for the
        // flag for up to about 5 s, idling the looper so the results reach the list.
        for (int i = 0; i < 250 && !app.getSharedPreferences().getBoolean("READFIRST", false); i++) {
            Thread.sleep(20);
            idle();
        }
        // The list is in pinyin order, so W comes before Z, while the database keeps the
        // provider's order with spaces removed.
        assertEquals(List.of("王五", "张三"), names(list));
        assertEquals(List.of("张三 13800138000", "王五 13900139000"), stored());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a completed import, later visits neither prompt again nor import a second time.
        contactsTab();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, stored().size());
    }

    @Test
    public void listSortsByPinyinAndSideBarScrollsToALetter() {
        // A name that starts with a digit sorts after all letters, under #.
        for (String name : new String[]{"赵六", "1号店", "张三", "王五"}) {
            StaticMetho.addContactsP(app, name, "10086");
        }
        View page = contactsTab();
        ListView list = page.findViewById(R.id.listView);
        assertEquals(List.of("王五", "张三", "赵六", "1号店"), names(list));
        // A letter header shows only on the first row of its letter, so the second Z row hides it.
        int[] shown = {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE};
        String[] letters = {"W", "Z", "Z", "#"};
        for (int i = 0; i < 4; i++) {
            TextView letter = list.getAdapter().getView(i, null, list).findViewById(R.id.catalog);
            assertEquals(shown[i], letter.getVisibility());
            assertEquals(letters[i], letter.getText().toString());
        }

        View sideBar = page.findViewById(R.id.sidrbar);
        TextView dialog = page.findViewById(R.id.dialog_tv);
        // Without a layout the side bar has no height, so touches map to no letter. At 270 px
        // tall, y 255 falls on Z and y 265 on #.
        sideBar.layout(0, 0, 30, 270);
        // Touching a letter shows it in the overlay and selects the first row under it: row 1 for
        // Z, row 3 for #.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 255, 0));
        assertEquals("Z", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals(1, list.getSelectedItemPosition());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 15, 265, 0));
        assertEquals("#", dialog.getText().toString());
        assertEquals(3, list.getSelectedItemPosition());
        // Lifting the finger hides the letter overlay again.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 265, 0));
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    @Test
    public void searchFiltersByNamePinyinAndNumber() {
        StaticMetho.addContactsP(app, "张三", "13800138000");
        StaticMetho.addContactsP(app, "王五", "13900139000");
        View page = contactsTab();
        ListView list = page.findViewById(R.id.listView);
        EditText search = page.findViewById(R.id.filter_edit);
        // Search matches Chinese characters in the name, the pinyin of the name, and digit runs
        // inside the number; 8001 occurs only in the first number.
        search.setText("张");
        assertEquals(List.of("张三"), names(list));
        // While the field holds text, f_layout hides and cencel_c shows. Clicking cencel_c clears
        // the text, restores the full list and swaps the two back.
        assertEquals(View.GONE, page.findViewById(R.id.f_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cencel_c).getVisibility());
        search.setText("Wang");
        assertEquals(List.of("王五"), names(list));
        search.setText("8001");
        assertEquals(List.of("张三"), names(list));
        search.setText("李");
        assertTrue(names(list).isEmpty());
        page.findViewById(R.id.cencel_c).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(List.of("王五", "张三"), names(list));
        assertEquals(View.VISIBLE, page.findViewById(R.id.f_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cencel_c).getVisibility());
    }

    @Test
    public void addSavesListsAndPostsOrToastsWhenEmpty() throws Exception {
        // add_icon swaps in the add page. Finishing with a name but no number shows a toast and
        // stores nothing.
        contactsTab().findViewById(R.id.add_icon).performClick();
        ((EditText) shown().findViewById(R.id.addname)).setText("赵六");
        shown().findViewById(R.id.finish).performClick();
        assertEquals("名字或号码为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        ((EditText) shown().findViewById(R.id.addname)).setText(" 赵 六");
        ((EditText) shown().findViewById(R.id.add_edt)).setText("138 0000 0000 ");
        shown().findViewById(R.id.finish).performClick();
        assertEquals(List.of("赵六 13800000000"), stored());
        assertEquals(List.of("赵六"), names(shown().findViewById(R.id.listView)));
        JSONObject add = posted(1);
        assertEquals("add", add.getString("type"));
        assertEquals("赵六", add.getString("name"));
        assertEquals("13800000000", add.getString("number"));
    }

    @Test
    public void viewEditAndDeleteAContact() throws Exception {
        StaticMetho.addContactsP(app, "张三", "13800138000");
        ((ListView) contactsTab().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        idle();
        EditText name = shown().findViewById(R.id.change_name_edt);
        EditText number = shown().findViewById(R.id.change_num_edt);
        TextView button = shown().findViewById(R.id.edt_btn);
        assertEquals("张三", name.getText().toString());
        assertFalse(name.isEnabled() || number.isEnabled());
        button.performClick();
        assertTrue(name.isEnabled() && number.isEnabled());
        assertEquals("完成", button.getText().toString());
        assertEquals("编辑联系人", ((TextView) shown().findViewById(R.id.titl)).getText().toString());
        name.setText("张三丰");
        number.setText("13800138001");
        // Finishing the edit saves the contact, returns to the list and posts a change carrying
        // both the old and new values.
        button.performClick();
        assertEquals(List.of("张三丰 13800138001"), stored());
        assertEquals(List.of("张三丰"), names(shown().findViewById(R.id.listView)));
        JSONObject change = posted(1);
        assertEquals("change", change.getString("type"));
        assertEquals("张三 13800138000 张三丰 13800138001", change.getString("oldName") + " "
                + change.getString("oldNumber") + " " + change.getString("name") + " " + change.getString("number"));

        ((ListView) shown().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        idle();
        shown().findViewById(R.id.del_persion).performClick();
        click(R.id.dialog_cancel);
        assertEquals(1, stored().size());
        shown().findViewById(R.id.del_persion).performClick();
        click(R.id.dialog_ok);
        assertTrue(stored().isEmpty());
        assertEquals(0, ((ListView) shown().findViewById(R.id.listView)).getAdapter().getCount());
        JSONObject delete = posted(2);
        assertEquals("delete", delete.getString("type"));
        assertEquals("张三丰 13800138001", delete.getString("name") + " " + delete.getString("number"));
    }

    @Test
    public void contactNumberIsGroupedWhileEdited() {
        contactsTab();
        // BUTTONBROADCASE with name, number and id extras opens the detail page directly, without
        // a list click.
        activity.sendBroadcast(new Intent("BUTTONBROADCASE").putExtra("name", "张三").putExtra("number", "13800138000")
                .putExtra("id", "1"));
        idle();
        EditText number = shown().findViewById(R.id.change_num_edt);
        // The number shows ungrouped until editing starts.
        assertEquals("13800138000", number.getText().toString());
        shown().findViewById(R.id.edt_btn).performClick();
        number.setText("");
        // Typed digits are regrouped 3-4-4 with spaces after every change.
        for (char c : "1380013800".toCharArray()) {
            number.append(String.valueOf(c));
        }
        assertEquals("138 0013 800", number.getText().toString());
        number.append("0");
        assertEquals("138 0013 8000", number.getText().toString());
        // Removing index 5, the first 0 after the space in 138 0013 8000, leaves the digits
        // 1380138000, regrouped as 138 0138 000.
        number.getText().delete(5, 6);
        assertEquals("138 0138 000", number.getText().toString());
    }

    @Test
    public void webPageGetsAllContactsAsJsonArray() throws Exception {
        StaticMetho.addContactsP(app, "张三", "13800138000");
        StaticMetho.addContactsP(app, "王五", "13900139000");
        contactsTab();
        // per_center shows a WebView whose TIT JavaScript interface hands the page every stored
        // contact.
        activity.findViewById(R.id.per_center).performClick();
        MainActivity.JSInterface page = (MainActivity.JSInterface) shadowOf((WebView) shown())
                .getJavascriptInterface("TIT");
        JSONArray all = new JSONArray(page.getContacts());
        assertEquals(2, all.length());
        // Each object carries an id, a name and a number; the first contact inserted has id 1.
        assertEquals("1 张三 13800138000", all.getJSONObject(0).getString("id") + " "
                + all.getJSONObject(0).getString("name") + " " + all.getJSONObject(0).getString("number"));
        assertEquals("王五", all.getJSONObject(1).getString("name"));
    }

    /**
     * Passing null for a value removes that preference, as SharedPreferences.Editor.putString does
     * with null.
     */
    private static void consultant(String name, String number, String downloadUrl) {
        MainApp.getInstance().getSharedPreferences().edit().putString("consultantName", name)
                .putString("consultantNumber", number).putString("consultantDownloadUrl", downloadUrl).commit();
    }

    /**
     * The width of the header icon's bitmap, used to tell the default picture from a downloaded
     * one.
     */
    private static int iconWidth(View page) {
        return ((BitmapDrawable) ((ImageButton) page.findViewById(R.id.icon)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void headerShowsTheConsultant() throws Exception {
        consultant("顾问", null, null);
        // With only a name stored, the header shows that name beside the default icon, which is 24
        // pixels wide.
        assertEquals(24, iconWidth(contactsTab()));
        assertEquals("顾问", ((TextView) shown().findViewById(R.id.name)).getText().toString());

        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/appicon.png"));
        // Serves the app icon from a local HTTP server on a port the system picks, for use as the
        // consultant download URL.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        pictures.start();
        try {
            consultant("李顾问", "4000000000", "http://127.0.0.1:" + pictures.getAddress().getPort() + "/a.png");
            // A fresh activity makes the header load the new consultant, and the downloaded
            // picture gives a bitmap 100 pixels wide.
            activity = null;
            assertEquals(100, iconWidth(contactsTab()));
            assertEquals("李顾问", ((TextView) shown().findViewById(R.id.name)).getText().toString());
        } finally {
            // The picture server is stopped and the consultant cleared even if an assertion fails,
            // so neither leaks into other tests.
            pictures.stop(0);
            consultant(null, null, null);
        }
    }
}
