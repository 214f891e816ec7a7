package com.selsalio.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsalio.bs.dht.tools.HttpUtil;
import com.selsalio.bs.dht.ui.LoginActivity;
import com.selsalio.bs.dht.ui.MainActivity;

import callserver.CallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

/** The web pages MainActivity shows and the bridge (TIT) that their JavaScript calls. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private View shown() {
        return ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
    }

    private int menu() {
        return activity.findViewById(R.id.rad_gr).getVisibility();
    }

    private static MainActivity.JSInterface bridge(View webView) {
        return (MainActivity.JSInterface) shadowOf((WebView) webView).getJavascriptInterface("TIT");
    }

    /** The personal-centre tab's page and its bridge, as its JavaScript sees it. */
    private MainActivity.JSInterface personal() {
        activity.findViewById(R.id.per_center).performClick();
        return bridge(shown());
    }

    private String page() {
        return shadowOf((WebView) shown()).getLastLoadedUrl();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLoggedOut() {
        assertTrue(MainApp.getInstance().getUserSharedPreferences().getAll().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesAndTheExternalPagesBackButton() {
        MainApp.getInstance().getSharedPreferences().edit().putString("mainUrl", "http://127.0.0.1/main.html").commit();
        MainActivity.JSInterface tit = personal();
        WebView persion = (WebView) shown();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        WebViewClient client = shadowOf(persion).getWebViewClient();
        client.onPageFinished(persion, page());
        assertFalse(loading.isShowing());

        // a link to the app's own pages opens in place, one to another site in the browser
        assertTrue(client.shouldOverrideUrlLoading(persion, "http://127.0.0.1/main.html"));
        assertEquals("http://127.0.0.1/main.html", page());
        assertTrue(client.shouldOverrideUrlLoading(persion, "http://other.example/out.html"));
        assertEquals("http://127.0.0.1/main.html", page());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/out.html", browser.getDataString());

        tit.changeHtml("http://other.example/out.html", "外部");
        idle();
        View html = shown();
        WebView out = html.findViewById(R.id.web);
        assertNull(bridge(out));
        assertEquals("外部", ((TextView) html.findViewById(R.id.titl)).getText().toString());
        assertEquals("http://other.example/out.html", shadowOf(out).getLastLoadedUrl());
        assertEquals(View.GONE, menu());
        shadowOf(out).setCanGoBack(true);
        html.findViewById(R.id.html_backbtn).performClick();
        assertEquals(1, shadowOf(out).getGoBackInvocations());
        assertSame(html, shown());
        shadowOf(out).setCanGoBack(false);
        html.findViewById(R.id.html_backbtn).performClick();
        assertSame(persion, shown());
        assertEquals(View.VISIBLE, menu());

        tit.changePage("http://127.0.0.1/main.html", "0");
        idle();
        View main = shown();
        assertEquals("http://127.0.0.1/main.html", page());
        assertTrue(((RadioButton) activity.findViewById(R.id.main)).isChecked());
        bridge(main).changeHtml("http://127.0.0.1/out.html", "外部");
        idle();
        shown().findViewById(R.id.html_backbtn).performClick();
        assertSame(main, shown());

        tit.changePage("http://app.example/persion.html", "1");
        idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.per_center)).isChecked());
        View second = shown();
        bridge(second).changeHtml("http://127.0.0.1/out.html", "外部");
        idle();
        shown().findViewById(R.id.html_backbtn).performClick();
        assertSame(second, shown());
    }

    @Test
    public void globalsLiveInTheAppsPreferences() {
        MainActivity.JSInterface tit = personal();
        assertNull(tit.getGlobal("token"));
        tit.setGlobal("token", "abc");
        assertEquals("abc", tit.getGlobal("token"));
        assertEquals("abc", MainApp.getInstance().getSharedPreferences().getString("token", null));
    }

    @Test
    public void menuHidesAndShows() {
        MainActivity.JSInterface tit = personal();
        tit.hiddenMenu();
        idle();
        assertEquals(View.GONE, menu());
        tit.displayMenu();
        idle();
        assertEquals(View.VISIBLE, menu());
    }

    @Test
    public void phoneAndMessage() {
        MainActivity.JSInterface tit = personal();
        tit.callPhone("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        tit.callPhone("13800138000");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
        tit.sendMessage("你好");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("你好", sms.getStringExtra("sms_body"));
    }

    /** Calls sendRequest and waits (at most 10 s) until the page gets the reply or a dialog shows. */
    private void request(MainActivity.JSInterface tit, String url, String json, String flag) throws Exception {
        String before = page();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tit.sendRequest(url, json, "show", "post", flag);
        for (int i = 0; i < 500 && page().equals(before) && ShadowDialog.getLatestDialog() == dialog; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void sendRequestPostsAndAnswersThePage() throws Exception {
        CallServer server = new CallServer(0);
        try {
            MainActivity.JSInterface tit = personal();
            request(tit, server.getUrl() + "page", "{\"name\":\"张三\",\"age\":30}", "0");
            Map<String, String> got = server.received().get(0);
            assertEquals("张三", got.get("name"));
            assertEquals("30", got.get("age"));
            assertTrue(page(), page().startsWith("javascript:show({"));
            assertTrue(page(), page().contains("\"name\":\"张三\"") && page().endsWith("})"));
            // the next page gets the session under the cookie's own name
            tit.changePage(server.getUrl() + "main.html", "0");
            idle();
            assertEquals(CallServer.COOKIE + "=" + HttpUtil.cookie.getValue(),
                    CookieManager.getInstance().getCookie(server.getUrl()));

            request(tit, server.getUrl() + "page", "{\"list\":[1,2]}", "1");
            assertEquals("{\"list\":[1,2]}", server.received().get(1).get("jsonstr"));
            assertEquals("javascript:show({\"code\":\"1\",\"message\":\"已同步\"})", page());

            server.endSessions();
            MainApp.getInstance().getUserSharedPreferences().edit().putString("username", "u").commit();
            request(tit, server.getUrl() + "page", "{\"a\":\"b\"}", "0");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("您的账号已在别处登陆,请重新登陆",
                    ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
            dialog.findViewById(R.id.dialog_ok).performClick();
            assertLoggedOut();
        } finally {
            server.stop();
        }
    }

    @Test
    public void pickedPictureReachesThePageAsDataUrl() throws Exception {
        MainActivity.JSInterface tit = personal();
        tit.selectPicture("picked");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        final File file = File.createTempFile("pic", ".png");
        byte[] bytes = new byte[100];  // Base64 of more than 57 bytes spans lines
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(file.toPath(), bytes);
        Uri uri = Uri.parse("content://picker/images/7");
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return column == 1 ? file.getPath() : null;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        String picked = "javascript:picked('data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP) + "')";
        assertEquals(picked, page());

        // a picture that can't be read reaches the page not at all
        file.delete();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(picked, page());
    }

    private DatePicker datePicker(Dialog dialog) {
        return (DatePicker) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0);
    }

    private View dialogButton(Dialog dialog, int index) {
        return ((ViewGroup) datePicker(dialog).getParent()).getChildAt(index);
    }

    @Test
    public void dateDialogGivesThePickedDateOrClear() {
        MainActivity.JSInterface tit = personal();
        Calendar today = Calendar.getInstance();
        tit.dataDialog("picked", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = datePicker(dialog);
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        picker.updateDate(2024, Calendar.FEBRUARY, 9);
        dialogButton(dialog, 1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("javascript:picked('2024-02-09')", page());

        tit.dataDialog("picked", "2023-12-05");
        dialog = ShadowDialog.getLatestDialog();
        picker = datePicker(dialog);
        assertEquals(2023, picker.getYear());
        assertEquals(Calendar.DECEMBER, picker.getMonth());
        assertEquals(5, picker.getDayOfMonth());
        dialogButton(dialog, 2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("javascript:picked(' 0000-00-00 ')", page());
    }

    @Test
    public void cancellationLogsOut() {
        MainActivity.JSInterface tit = personal();
        MainApp.getInstance().getUserSharedPreferences().edit().putString("username", "u").commit();
        tit.Cancellation();
        assertLoggedOut();
    }
}
