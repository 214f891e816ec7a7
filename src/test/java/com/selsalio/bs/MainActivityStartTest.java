package com.selsalio.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.selsalio.bs.dht.entity.MyWebView;
import com.selsalio.bs.dht.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Starts the app's MainActivity under Robolectric: start, tabs, keys and receivers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private static final String[] ACTIONS = {"CALLBROADCAST", "BUTTONBROADCASE", "MYBROADCAST",
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS};

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View shown(MainActivity activity) {
        return ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
    }

    private static void key(MainActivity activity, int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void startShowsDialPadAndRemindOnlyTheFirstTime() {
        MainActivity first = start();
        assertSame(RuntimeEnvironment.getApplication(), MainApp.getInstance());
        assertTrue(MainApp.getInstance().activityList.contains(first));
        View pad = shown(first);
        List<Integer> codes = new ArrayList<Integer>();
        for (Keyboard.Key key : ((KeyboardView) pad.findViewById(R.id.keyboard)).getKeyboard().getKeys()) {
            codes.add(key.codes[0]);
        }
        assertEquals(13, codes.size());
        assertTrue(codes.contains((int) '0') && codes.contains((int) '9') && codes.contains((int) '*')
                && codes.contains((int) '#') && codes.contains(Keyboard.KEYCODE_DELETE));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rad_gr).getVisibility());
        View remind = pad.findViewById(R.id.remind_image);
        View keyboard = pad.findViewById(R.id.keyboard);
        View bar = pad.findViewById(R.id.r_layout);
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertTrue(keyboard.getTop() > 0 && keyboard.getBottom() <= pad.getHeight());
        ReflectionHelpers.<KeyboardView.OnKeyboardActionListener>callInstanceMethod(keyboard,
                "getOnKeyboardActionListener").onKey('1', new int[]{'1'});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, remind.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getBottom() <= pad.getHeight());

        MainActivity second = start();
        assertEquals(View.GONE, shown(second).findViewById(R.id.remind_image).getVisibility());
        assertTrue(MainApp.getInstance().activityList.contains(second));
    }

    @Test
    public void tabsShowTheirViews() {
        MainActivity activity = start();
        activity.findViewById(R.id.history).performClick();
        assertNotNull(shown(activity).findViewById(R.id.list_v));
        activity.findViewById(R.id.call_phone).performClick();
        EditText number = shown(activity).findViewById(R.id.call_page);
        assertEquals("请输入电话号码", number.getHint().toString());

        activity.findViewById(R.id.per_center).performClick();
        assertTrue(shown(activity) instanceof MyWebView);
        assertEquals("http://app.example/mobile/myBalance.html",
                shadowOf((WebView) shown(activity)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.main).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndVolumeKeys() {
        MainActivity activity = start();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        activity.findViewById(R.id.contacts).performClick();
        shown(activity).findViewById(R.id.add_icon).performClick();
        shown(activity).findViewById(R.id.addname).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.rad_gr).getVisibility());
        key(activity, KeyEvent.KEYCODE_BACK);
        assertNotNull(shown(activity).findViewById(R.id.listView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rad_gr).getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.call_phone).performClick();
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receiversLiveFromStartToDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (String action : ACTIONS) {
            assertTrue(action, app.hasReceiverForIntent(new Intent(action)));
        }
        controller.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(controller.get()).isTaskMovedToBack());

        controller.pause().stop().destroy();
        for (String action : ACTIONS) {
            assertFalse(action, app.hasReceiverForIntent(new Intent(action)));
        }
    }
}
