/*
 * Runs the app's main screen, where a bottom RadioGroup swaps the content of one FrameLayout
 * between a dial pad, the call history, a pinyin-sorted contact list, add and edit contact forms,
 * and WebViews. No call is dialed on the device: every call path sends a "toCall" request through
 * ChildThread to the "callPhoneUrl" preference, and handler turns the reply into a dialog or a
 * CallingActivity launch. Pages on this app's hosts get a JavaScript bridge named TIT. The bridge
 * sends its replies back by loading "javascript:" URLs into whichever view webView holds. onCreate
 * must create objects before views and views before listeners, and it registers receivers that
 * onDestroy unregisters.
 */
package com.selsalio.bs.dht.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.Selection;
import android.text.TextPaint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalio.bs.MainApp;
import com.selsalio.bs.R;
import com.selsalio.bs.dht.adapters.CallRecordAdapter;
import com.selsalio.bs.dht.adapters.ListViewAdapter;
import com.selsalio.bs.dht.adapters.SortAdapter;
import com.selsalio.bs.dht.dbhelp.MyDBHelper;
import com.selsalio.bs.dht.dialogs.CustomersProgressDialog;
import com.selsalio.bs.dht.dialogs.MyDialog;
import com.selsalio.bs.dht.entity.CallRecord;
import com.selsalio.bs.dht.entity.CharacterParser;
import com.selsalio.bs.dht.entity.ClearEditText;
import com.selsalio.bs.dht.entity.ConsultantInfo;
import com.selsalio.bs.dht.entity.MyWebChromeClient;
import com.selsalio.bs.dht.entity.MyWebView;
import com.selsalio.bs.dht.entity.PinyinComparator;
import com.selsalio.bs.dht.entity.SideBar;
import com.selsalio.bs.dht.entity.SortModel;
import com.selsalio.bs.dht.implement_interface.TouchingListener;
import com.selsalio.bs.dht.json.ContactsToJSON;
import com.selsalio.bs.dht.listener.ChangeNumberEdittext;
import com.selsalio.bs.dht.listener.EditTextListener;
import com.selsalio.bs.dht.listener.KeyBoardListener;
import com.selsalio.bs.dht.listener.ListViewItemListener;
import com.selsalio.bs.dht.listener.SearchEditTextChangeListener;
import com.selsalio.bs.dht.listener.SortListViewOnItemListener;
import com.selsalio.bs.dht.threads.ChildThread;
import com.selsalio.bs.dht.tools.Contacts;
import com.selsalio.bs.dht.tools.DialogUtil;
import com.selsalio.bs.dht.tools.HttpUtil;
import com.selsalio.bs.dht.tools.ReadContacts;
import com.selsalio.bs.dht.tools.ScreenUtil;
import com.selsalio.bs.dht.tools.StaticMetho;
import com.selsalio.bs.dht.tools.StaticTool;
import com.selsalio.bs.dht.tools.StringUtil;
import com.selsalio.bs.dht.tools.TimePickerDialog;
import com.selsalio.bs.dht.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序主界面的Activity
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    private FrameLayout frameLayout;
    private AudioManager mAudioManager;
    private RadioGroup rd_gr;
    private RadioButton call_phone_rd, history_rd, contacts_rd, main_rd, persion_rd;
    private View callView, myContacts, historyView, add_pView, change_pView;
    private KeyboardView keyboardView;
    private EditText number_edt, addName_edt, addNumber_edt, changeName_edt, changeNumber_edt;
    private ClearEditText mClearEditText;
    private SideBar sideBar;
    private TextView dialog, cencel_tv, cencel_c_tv, name, title;
    private ListView sortListView, list_v, listview;
    private LinearLayout layout;
    private ImageView s_icon, imageIcon, longclick_remind_im, phone_icon, addicon, phoneicon, per_icon, ph_icon;
    private RelativeLayout rly, f_layout, title_rl, s_layout, title_re, call_layout, add_layout, edt_layout;
    private CallRecordAdapter recordAdapter;
    private List<Contacts> pInfoList;
    private List<CallRecord> record_list;
    /**
     * Screen size in pixels, read in onCreate before initObject builds ScreenUtil from these two
     * values.
     */
    private double screent_width, screent_height;
    private ScreenUtil screenUtil;
    private ListViewAdapter adapter;
    private CharacterParser characterParser;
    private List<SortModel> SourceDateList;
    private SortAdapter s_adapter;
    private SearchEditTextChangeListener searchListener;
    private PinyinComparator pinyinComparator;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Button add_icon, backImage, edt_btn, del_persion, clear_tv, finish_btn;
    /**
     * One map is reused for every dial-pad call: its "toCall" entry is overwritten each time, and
     * the same instance is handed to ChildThread.
     */
    private Map<String, String> callMap;
    /**
     * These remember the last home page and the last personal-centre page, so the back button of
     * an external page opened by changeHtml can bring one of them back.
     */
    private MyWebView mainWebView, persionWebView;
    /**
     * The page currently shown. Date, picture and request replies always go to this view, even if
     * it has changed since the script made its call.
     */
    private MyWebView webView;
    private MyDBHelper dbHelper;
    private ConsultantInfo consultantInfo;
    private CustomersProgressDialog htmlDialog;
    /**
     * Back-key and back-button state: onContactPage is true while the add or edit contact form is
     * shown, onPersionPage is true after the personal-centre tab, and onMainPage picks which
     * remembered page html_backbtn restores.
     */
    private boolean onMainPage, onContactPage, onPersionPage;
    private Bitmap bIcon;
    private ImageButton icon;
    private MyDialog myDialog;
    private ContactsToJSON cttj;
    /**
     * changeName, changeNumber and id come from the last ButtonBroadcast. oldName and oldNumber
     * are captured when edit mode starts and are sent to the server as the values before the
     * change.
     */
    private String changeName, changeNumber, id, oldName = null, oldNumber = null;
    private ButtonBroadcast btn_broadcast;
    private CallBroadcast callBroadcast;
    private MyBroadcast myBroadcast;
    private HomeKeyEventBroadCastReceiver keyBroadcast;
    public CustomersProgressDialog callDialog;
    /**
     * Only the consultant icon sets this to true. handler then skips writing a call record,
     * because inserInfoToRecord has already written one with the name, and it passes the flag on
     * to CallingActivity.
     */
    private boolean callFlag;
    private String phoneNumber;
    /**
     * Blocks a second dial-pad call until handler or onResume sets it back to true.
     */
    public boolean one = true;
    @SuppressWarnings("unused")
    private String ps_url, picturePath, htmlUrl, pictureCallback;
    /**
     * The personal-centre page. Its host is one of the two hosts that isOwnPage accepts.
     */
    private String yue_url = "http://app.example/mobile/myBalance.html";
    /**
     * Shared between the parsing in dataDialog and the picker it opens.
     */
    private int year, month, day;
    private TextView html_title;

    /**
     * Receives the reply of every call request started by the dial pad, the consultant icon, the
     * call history and both call broadcasts. msg.obj is read as a String and may be null.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed first, whatever the reply, so the non-cancelable progress
            // dialog never outlives the request.
            if (callDialog != null) {
                callDialog.dismiss();
            }
            // Worked case: the consultant icon sets callFlag to true and leaves one at true, so
            // this test is false and no second record is written. The dial pad sets one and
            // callFlag to false, so the number is recorded here.
            if (!one || !callFlag) {
                ReadContacts.inserRecord(MainActivity.this, phoneNumber);
            }
            // Reset whatever the outcome, so the dial-pad button and the contacts guard work again
            // for the next attempt.
            one = true;
            StaticTool.contactsFlag = true;
            String result = (String) msg.obj;
            // The literal "500", a null body and a body containing the permission text each get
            // their own dialog before any JSON parsing is tried. Only the permission case leaves
            // the activity.
            if ("500".equals(result)) {
                myDialog = new MyDialog(MainActivity.this, R.style.dialog, "(300001)网络无法连接", "提示", "我知道了", null,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                callDialog.dismiss();
                                one = true;
                                StaticTool.contactsFlag = true;
                                StaticTool.recordFlag = true;
                                StaticTool.callFlag = true;
                            }
                        }, null);
                myDialog.show();
            } else if (result == null) {

                myDialog = new MyDialog(MainActivity.this, R.style.dialog, "(200002)网络无法链接", "提示", "我知道了", null,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                callDialog.dismiss();
                                one = true;
                                StaticTool.contactsFlag = true;
                                StaticTool.recordFlag = true;
                                StaticTool.callFlag = true;
                            }
                        }, null);

                myDialog.show();

            } else if (result.contains("你没有访问权限")) {
                // The text says the account is logged in elsewhere. The user is sent to
                // LoginActivity and this activity finishes; unlike the same case in
                // requestHandler, user preferences are not cleared here.
                myDialog = new MyDialog(MainActivity.this, R.style.dialog, "您的账号已在别处登陆,请重新登陆", "提示", "确定", null,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                one = true;
                                StaticTool.contactsFlag = true;
                                StaticTool.recordFlag = true;
                                StaticTool.callFlag = true;
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }
                        }, null);
                myDialog.show();
            } else {
                try {
                    // Any other reply is read as a JSON object with string fields "code" and
                    // "message". Code "0" shows the server's message, code "1" opens
                    // CallingActivity, and any other code does nothing beyond the dismissal above.
                    // Malformed JSON is only printed.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = (String) jsonObject.get("code");
                    String message = (String) jsonObject.get("message");
                    if (code.equals("0")) {
                        myDialog = new MyDialog(MainActivity.this, R.style.dialog, message, "提示", "我知道了", null,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        callDialog.dismiss();
                                        one = true;
                                        StaticTool.contactsFlag = true;
                                        StaticTool.recordFlag = true;
                                        StaticTool.callFlag = true;
                                    }
                                }, null);
                        myDialog.show();
                    }
                    if (code.equals("1")) {
                        callDialog.dismiss();
                        Intent intent = new Intent(MainActivity.this, CallingActivity.class);
                        // CallingActivity must read these exact keys, "phoneNunber" included;
                        // renaming a key on either side breaks the hand-off.
                        intent.putExtra("phoneNunber", phoneNumber);
                        intent.putExtra("callFlag", callFlag);
                        intent.putExtra("consultantName", consultantInfo.getName());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Receives the reply of the login check started in onResume. Only code "0" acts: it starts
     * WelcomeActivity with the stored "username" as "mobile" and finishes this activity. A null
     * reply or any parse failure leaves the screen as it is.
     */
    Handler loginCheckHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String result = (String) msg.obj;
            if (result != null) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    String code = (String) jsonobj.get("code");
                    if (code.equals("0")) {
                        Intent mIntent = new Intent(MainActivity.this, WelcomeActivity.class);
                        String mobile = sp.getString("username", "");
                        mIntent.putExtra("mobile", mobile);
                        startActivity(mIntent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen metrics are read before initObject because ScreenUtil captures them. initObject
        // runs before init because init reads "REMIND" from sp. init runs before setIcon,
        // setViewLayoutParams and setListener, which all use the views it looks up.
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screent_width = dm.widthPixels;
        screent_height = dm.heightPixels;
        this.setContentView(R.layout.activity_main_dht);
        MainApp.getInstance().addActivity(this);
        this.initObject();
        this.init();
        this.setIcon();
        this.setViewLayoutParams();
        this.setListener();
        this.registerBroadcasts();
    }

    /**
     * 设置服务号的头像和名称
     *
     */
    private void setIcon() {
        // Without a consultant number the bundled app icon and the stored name are shown.
        // Otherwise the image is fetched from getDownloadUrl with HttpUtil.sendHttpGet, each
        // backslash in the URL replaced by two slashes, before this method returns.
        if (consultantInfo.getNumber() == null) {
            name.setText(consultantInfo.getName());
            bIcon = BitmapFactory.decodeResource(getResources(), R.drawable.appicon);
            icon.setImageBitmap(toRoundBitmap(bIcon));
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "4");
            params.put("imgPath", consultantInfo.getDownloadUrl());
            try {
                bIcon = HttpUtil.sendHttpGet(consultantInfo.getDownloadUrl()
                        .replace("\\", "//"));
                if (bIcon != null) {
                    // The round image is scaled to 100 by 100 pixels (200/2). If the download
                    // returns null, neither the image nor the name is set. Network exceptions are
                    // printed and ignored in the same way.
                    Bitmap mBitmap = Bitmap.createScaledBitmap(toRoundBitmap(bIcon),200/2,200/2,true);
                    icon.setImageBitmap(mBitmap);

                    name.setText(consultantInfo.getName());
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 广播注册
     */
    private void registerBroadcasts() {
        // REMIND is written as true after init has read it, so the long-press hint shows only on
        // the first creation: the first run reads false and shows the hint, then stores true, and
        // later creations hide it.
        editor.putBoolean("REMIND", true);
        editor.commit();
        callBroadcast = new CallBroadcast();
        myBroadcast = new MyBroadcast();
        btn_broadcast = new ButtonBroadcast();
        keyBroadcast = new HomeKeyEventBroadCastReceiver();
        // Each action string must match exactly what its sender broadcasts, including the spelling
        // "BUTTONBROADCASE".
        IntentFilter callIntentFilter = new IntentFilter();
        callIntentFilter.addAction("CALLBROADCAST");
        IntentFilter btnIntentFilter = new IntentFilter();
        btnIntentFilter.addAction("BUTTONBROADCASE");
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("MYBROADCAST");
        registerReceiver(callBroadcast, callIntentFilter);
        registerReceiver(btn_broadcast, btnIntentFilter);
        registerReceiver(myBroadcast, myIntentFilter);
        // ACTION_CLOSE_SYSTEM_DIALOGS arrives, for example, when Home is pressed.
        // HomeKeyEventBroadCastReceiver then moves the task to the back.
        registerReceiver(keyBroadcast, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    /**
     * 将图片裁剪为圆形
     *
     * @param bitmap
     * @return
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // Crops the source to a square whose side is the shorter dimension, then masks that square
        // to a circle.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // An image taller than it is wide keeps its top square: 200x300 gives src (0,0,200,200)
        // and a radius of 100.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            // A wider image is centred horizontally: 300x200 gives clip 50, src (50,0,250,200), a
            // 200x200 output and a radius of 100. The clip uses integer division, so a 301-pixel
            // width gives src (50,0,251,200), which is scaled into the 200-pixel square.
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        // The output is a square ARGB_8888 bitmap, cleared to fully transparent before drawing.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A rounded rectangle whose corner radius is half its side is a full circle. Its grey
        // colour only serves as an opaque mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the circle is already opaque, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    @Override
    protected void onDestroy() {
        // These must be exactly the four receivers registered in registerBroadcasts; unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(callBroadcast);
        unregisterReceiver(myBroadcast);
        unregisterReceiver(btn_broadcast);
        unregisterReceiver(keyBroadcast);
        super.onDestroy();
    }

    /**
     * 初始化对象
     */
    private void initObject() {
        // The same pInfoList instance is passed to adapter here and to EditTextListener and
        // ListViewItemListener in setListener, so all three work on one list.
        screenUtil = new ScreenUtil(screent_width, screent_height);
        pInfoList = new ArrayList<Contacts>();
        adapter = new ListViewAdapter(pInfoList, this);
        // sp and editor are shared with JSInterface.setGlobal and getGlobal, so page scripts read
        // and write the same preferences as the native code.
        sp = MainApp.getInstance().getSharedPreferences();
        editor = sp.edit();
        callMap = new HashMap<String, String>();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        dbHelper = new MyDBHelper(this);
        record_list = new ArrayList<CallRecord>();
        consultantInfo = ConsultantInfo.getInsitance();
        // Both progress dialogs are non-cancelable and ignore outside touches, so only code closes
        // them: htmlDialog in onPageFinished and callDialog in handler.
        htmlDialog = new CustomersProgressDialog(this, R.style.progressDialog, "加载中...");
        htmlDialog.setCancelable(false);
        htmlDialog.setCanceledOnTouchOutside(false);
        callDialog = new CustomersProgressDialog(this, R.style.progressDialog, "连接中...");
        callDialog.setCancelable(false);
        callDialog.setCanceledOnTouchOutside(false);
        mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        cttj = new ContactsToJSON(this);
    }

    /**
     * 对象的初始化
     */
    private void init() {
        // The five content views are inflated once and the same instances are reused each time
        // their tab or form is chosen. Only callView is added to frameLayout here; the others are
        // handed to StaticMetho.updateUi later.
        frameLayout = (FrameLayout) this.findViewById(R.id.framelayout);
        callView = this.getLayoutInflater().inflate(R.layout.callphone, null);
        historyView = this.getLayoutInflater().inflate(R.layout.history, null);
        myContacts = this.getLayoutInflater().inflate(R.layout.mycontacts, null);
        add_pView = this.getLayoutInflater().inflate(R.layout.addpersion, null);
        change_pView = this.getLayoutInflater().inflate(R.layout.linkman, null);
        frameLayout.addView(callView);
        rd_gr = (RadioGroup) this.findViewById(R.id.rad_gr);
        call_phone_rd = (RadioButton) this.findViewById(R.id.call_phone);
        history_rd = (RadioButton) this.findViewById(R.id.history);
        contacts_rd = (RadioButton) this.findViewById(R.id.contacts);
        main_rd = (RadioButton) this.findViewById(R.id.main);
        persion_rd = (RadioButton) this.findViewById(R.id.per_center);
        number_edt = (EditText) callView.findViewById(R.id.call_page);
        keyboardView = (KeyboardView) callView.findViewById(R.id.keyboard);
        listview = (ListView) callView.findViewById(R.id.listview);
        call_layout = (RelativeLayout) callView.findViewById(R.id.r_layout);
        phone_icon = (ImageView) callView.findViewById(R.id.phone_icon);
        longclick_remind_im = (ImageView) callView.findViewById(R.id.remind_image);
        if (sp.getBoolean("REMIND", false)) {
            longclick_remind_im.setVisibility(View.GONE);
        } else {
            longclick_remind_im.setVisibility(View.VISIBLE);
        }

        // The dial pad uses its own KeyboardView, so number_edt must not raise the system
        // keyboard.
        this.setInputtye(number_edt);
        keyboardView.setKeyboard(new Keyboard(this, R.xml.keyb));
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // The call bar starts invisible. Both KeyBoardListener and EditTextListener receive
        // call_layout in setListener.
        call_layout.setVisibility(View.INVISIBLE);
        title_rl = (RelativeLayout) myContacts.findViewById(R.id.title_layout);
        s_layout = (RelativeLayout) myContacts.findViewById(R.id.s_layout);
        layout = (LinearLayout) myContacts.findViewById(R.id.layout);
        add_icon = (Button) myContacts.findViewById(R.id.add_icon);
        s_icon = (ImageView) myContacts.findViewById(R.id.s_icon);
        mClearEditText = (ClearEditText) myContacts.findViewById(R.id.filter_edit);
        sideBar = (SideBar) myContacts.findViewById(R.id.sidrbar);
        dialog = (TextView) myContacts.findViewById(R.id.dialog_tv);
        sideBar.setTextView(dialog);
        sortListView = (ListView) myContacts.findViewById(R.id.listView);
        cencel_c_tv = (TextView) myContacts.findViewById(R.id.cencel_c);
        rly = (RelativeLayout) myContacts.findViewById(R.id.rly);
        f_layout = (RelativeLayout) myContacts.findViewById(R.id.f_layout);
        imageIcon = (ImageView) myContacts.findViewById(R.id.imageicon);
        icon = (ImageButton) myContacts.findViewById(R.id.icon);
        name = (TextView) myContacts.findViewById(R.id.name);
        TextPaint tp = name.getPaint();
        tp.setFakeBoldText(true);
        title_re = (RelativeLayout) historyView.findViewById(R.id.titlr_rl);
        list_v = (ListView) historyView.findViewById(R.id.list_v);
        clear_tv = (Button) historyView.findViewById(R.id.clearn);
        add_layout = (RelativeLayout) add_pView.findViewById(R.id.add_layout);
        cencel_tv = (TextView) add_pView.findViewById(R.id.cencel);
        addicon = (ImageView) add_pView.findViewById(R.id.name_icon);
        phoneicon = (ImageView) add_pView.findViewById(R.id.phoneicon);
        addName_edt = (EditText) add_pView.findViewById(R.id.addname);
        addNumber_edt = (EditText) add_pView.findViewById(R.id.add_edt);
        finish_btn = (Button) add_pView.findViewById(R.id.finish);
        edt_layout = (RelativeLayout) change_pView.findViewById(R.id.titlelayout);
        backImage = (Button) change_pView.findViewById(R.id.backimage);
        per_icon = (ImageView) change_pView.findViewById(R.id.name_icon);
        ph_icon = (ImageView) change_pView.findViewById(R.id.phoneicon);
        changeName_edt = (EditText) change_pView.findViewById(R.id.change_name_edt);
        changeNumber_edt = (EditText) change_pView.findViewById(R.id.change_num_edt);
        edt_btn = (Button) change_pView.findViewById(R.id.edt_btn);
        del_persion = (Button) change_pView.findViewById(R.id.del_persion);
        title = (TextView) change_pView.findViewById(R.id.titl);

    }

    /**
     * 事件监听
     */
    private void setListener() {
        // The activity itself is the click listener for every button, dispatched by view id in
        // onClick, and the touch listener for the form fields, dispatched in onTouch.
        keyboardView.setOnKeyboardActionListener(new KeyBoardListener(number_edt, call_layout));
        number_edt.addTextChangedListener(new EditTextListener(this, number_edt, pInfoList, adapter, call_layout,
                longclick_remind_im));
        listview.setAdapter(adapter);
        call_layout.setOnClickListener(this);
        call_phone_rd.setOnClickListener(this);
        history_rd.setOnClickListener(this);
        contacts_rd.setOnClickListener(this);
        main_rd.setOnClickListener(this);
        persion_rd.setOnClickListener(this);
        listview.setOnItemClickListener(new ListViewItemListener(number_edt, pInfoList, this));
        clear_tv.setOnClickListener(this);
        add_icon.setOnClickListener(this);
        icon.setOnClickListener(this);
        finish_btn.setOnClickListener(this);
        cencel_tv.setOnClickListener(this);
        addName_edt.setOnTouchListener(this);
        addNumber_edt.setOnTouchListener(this);
        backImage.setOnClickListener(this);
        edt_btn.setOnClickListener(this);
        del_persion.setOnClickListener(this);
        changeName_edt.setOnTouchListener(this);
        changeNumber_edt.setOnTouchListener(this);
        changeNumber_edt.addTextChangedListener(new ChangeNumberEdittext(changeNumber_edt));

    }

    /**
     * 使edittext获得焦点时不弹出软键盘
     *
     * @param edt
     */
    private void setInputtye(EditText edt) {

        // Up to API 10 the field simply takes no input type. On later versions the soft keyboard
        // is hidden for the whole window and setShowSoftInputOnFocus(false) is called by
        // reflection. If that call fails, the exception is printed and only the window-level
        // hiding remains.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            edt.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(edt, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private MyWebView getWebView() {
        // Returns a new instance on every call, so each personal-centre tap or changePage starts
        // with an empty history.
        MyWebView view = (MyWebView) this.getLayoutInflater().inflate(R.layout.webview_main, null);
        view.setBackgroundResource(R.drawable.webview_bg);
        return view;
    }

    /**
     * 通话记录的初始化
     */
    private void initR() {
        // Reloads the records and builds a new adapter on every call, so the list always reflects
        // the database rather than earlier in-memory state.
        record_list = ReadContacts.getRecodCall(this);
        recordAdapter = new CallRecordAdapter(this, record_list);
        list_v.setAdapter(recordAdapter);
        list_v.setOnItemClickListener(new CallRecordItemListener());
        list_v.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否删除?");
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position was captured when the row was pressed and is applied to
                        // record_list at confirmation. deleteRecodCallByNumber removes every
                        // record with that number, after which the list is reloaded.
                        CallRecord cr = record_list.get(position);
                        String number = cr.getNumber();
                        ReadContacts.deleteRecodCallByNumber(MainActivity.this.getApplication(), number);
                        record_list = ReadContacts.getRecodCall(MainActivity.this);
                        if (recordAdapter != null) {
                            recordAdapter.setList(record_list);
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }

    /**
     * 通讯录的初始化
     */
    private void initC() {
        // Rebuilds the whole contact list each time: reads it from ReadContacts, fills sort data
        // with characterParser, sorts with pinyinComparator and creates a new adapter.
        List<Contacts> list = ReadContacts.getperInfo(this);
        SourceDateList = StaticMetho.filledData(list, characterParser);
        Collections.sort(SourceDateList, pinyinComparator);
        s_adapter = new SortAdapter(this, SourceDateList, screenUtil);
        sortListView.setAdapter(s_adapter);
        // The previous searchListener is removed before a new one is added, so only one search
        // watcher stays on the field. Without this, every visit would add another watcher bound to
        // an older list and adapter.
        mClearEditText.removeTextChangedListener(searchListener);
        searchListener = new SearchEditTextChangeListener(SourceDateList, characterParser,
                pinyinComparator, s_adapter, f_layout, rly, cencel_c_tv);
        mClearEditText.addTextChangedListener(searchListener);
        mClearEditText.setOnTouchListener(this);
        cencel_c_tv.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new TouchingListener(s_adapter, sortListView));
        sortListView.setOnItemClickListener(new SortListViewOnItemListener(this, s_adapter));
    }

    /**
     * 设置视图的宽高
     */
    private void setViewLayoutParams() {
        // Sizes come from ScreenUtil and the screen size captured in onCreate. The numbers are
        // passed to it as they stand, so this must run after both initObject and init.
        screenUtil.setViewLayoutParams(rd_gr, 1.0, 12.0);
        screenUtil.setViewLayoutParams(keyboardView, 1.0, 2.0);
        screenUtil.setViewLayoutParams(number_edt, 1.0, 12.0);
        screenUtil.setViewLayoutParams(listview, 1.0, 3.2);
        screenUtil.setViewLayoutParams(phone_icon, 30.0, 40.0);
        screenUtil.setViewLayoutParams(call_layout, 1.0, 14.0);
        screenUtil.setViewLayoutParams(longclick_remind_im, 1.0, 2.0);
        screenUtil.setViewLayoutParams(title_rl, 1.0, 14.0);
        screenUtil.setViewLayoutParams(s_layout, 1.0, 14.0);
        screenUtil.setViewLayoutParams(mClearEditText, 1.0, 14.0);
        screenUtil.setViewLayoutParams(imageIcon, 2.0, 4.0);
        screenUtil.setViewLayoutParams(add_icon, 6.0, 10.0);
        screenUtil.setViewLayoutParams(s_icon, 20.0);
        screenUtil.setViewLayoutParams(title_re, 1.0, 14.0);
        screenUtil.setViewLayoutParams(clear_tv, 6.0, 14.0);
        screenUtil.setViewLayoutParams(add_layout, 1.0, 14.0);
        screenUtil.setViewLayoutParams(addicon, 30.0, 40.0);
        screenUtil.setViewLayoutParams(phoneicon, 30.0, 40.0);
        screenUtil.setViewLayoutParams(addName_edt, 1.0, 12.0);
        screenUtil.setViewLayoutParams(addNumber_edt, 1.0, 12.0);
        screenUtil.setViewLayoutParams(finish_btn, 1.0, 14.0);
        screenUtil.setViewLayoutParams(cencel_tv, 6.0, 14.0);
        screenUtil.setViewLayoutParams(edt_layout, 1.0, 14.0);
        screenUtil.setViewLayoutParams(backImage, 6.0, 18.0);
        screenUtil.setViewLayoutParams(per_icon, 30.0, 40.0);
        screenUtil.setViewLayoutParams(ph_icon, 30.0, 40.0);
        screenUtil.setViewLayoutParams(changeName_edt, 1.0, 12.0);
        screenUtil.setViewLayoutParams(changeNumber_edt, 1.0, 12.0);
        screenUtil.setViewLayoutParams(edt_btn, 1.0, 14.0);
        screenUtil.setViewLayoutParams(del_persion, 6.0, 14.0);
    }

    /**
     * 显示网页
     *
     * @param webView
     * @param url
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface"})
    private void configWebView(WebView webView, String url) {
        // htmlDialog is shown before loading and is dismissed only in onPageFinished.
        htmlDialog.show();
        // Decided once from the starting URL, and it governs both the TIT bridge and the link
        // policy for every later navigation in this view.
        final boolean ownPage = isOwnPage(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: an own page that links to any other host opens that link with
                // ACTION_VIEW. A "tel:" link has no host, so it also leaves the app. A page that
                // started on a foreign host has ownPage false and keeps all its links inside the
                // view.
                if (ownPage && !isOwnPage(url)) {
                    // 其他网站的网页不在带TIT的网页里打开, 交给浏览器
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Loads the URL itself and returns true, so the WebView does not navigate a second
                // time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                htmlDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                System.out.println("onReceivedError...");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(false);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setPluginsEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // App cache limited to 8 MiB (1024*1024*8), stored in the private "cache" directory; web
        // databases go to the private "database" directory.
        setting.setAppCacheMaxSize(1024 * 1024 * 8);
        String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        String dir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        System.out.println("dir==================" + dir);
        setting.setAppCachePath(dir);
        setting.setDatabasePath(dbPath);
        setting.setAllowFileAccess(true);
        setting.setAppCacheEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Only pages on the app's own hosts can reach TIT.
        if (ownPage) {
            webView.addJavascriptInterface(new JSInterface(), "TIT");
        }
        webView.setWebChromeClient(new MyWebChromeClient());
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // The native login cookie from HttpUtil.cookie is copied into the WebView store for this
        // URL as "name=value; domain=...", after old session cookies are removed, so the page
        // shares the native session. When the cookie is null, the stored cookies are left
        // untouched.
        Cookie sessionCookie = HttpUtil.cookie;
        if (sessionCookie != null) {
            cookieManager.removeSessionCookie();
            String cookieString = sessionCookie.getName() + "=" + sessionCookie.getValue() + "; domain=" + sessionCookie.getDomain();
            cookieManager.setCookie(url, cookieString);
            CookieSyncManager.getInstance().sync();
        }
        webView.loadUrl(url);
        webView.requestFocus();
    }

    /**
     * 本应用的网页(与个人中心或主页同一主机)才能调用TIT
     *
     * @param url
     */
    private boolean isOwnPage(String url) {
        // The host is compared with the hosts of yue_url and of the "mainUrl" preference. A
        // missing preference parses to no host, so then only yue_url's host counts. A URL without
        // a host, such as "tel:123", is never own.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(yue_url).getHost())
                || host.equals(Uri.parse(sp.getString("mainUrl", "")).getHost()));
    }

    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // moveTaskToBack(true) sends the whole task behind other apps without finishing this
            // activity.
            MainActivity.this.moveTaskToBack(true);
        }
    }

    /**
     * 与网页交互
     */
    public class JSInterface {

        /**
         * Holds the callback name from the latest sendRequest, which requestHandler reads when a
         * reply arrives. If a second request is sent before the first reply, both replies are
         * delivered to the second callback.
         */
        String method;

        /**
         * 设置sharedPreferences某一键值的值
         *
         * @param key
         * @param value
         */
        public void setGlobal(String key, String value) {
            // commit writes synchronously, so a getGlobal call right afterwards sees the new
            // value.
            editor.putString(key, value);
            editor.commit();
        }

        /**
         * 获取sharedPreferences某一键值的值
         *
         * @param key
         */
        public String getGlobal(String key) {

            // An absent key reaches the script as null.
            return sp.getString(key, null);
        }

        /**
         * 打电话
         *
         * @param telephone
         */
        public void callPhone(String telephone) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call. A null or empty number is ignored.
            if (null != telephone && !telephone.equals("")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                startActivity(intent);
            }
        }

        /**
         * 隐藏底部导航栏
         */
        public void hiddenMenu() {
            // WebView calls bridge methods on its own thread rather than the UI thread, so every
            // view change is posted through handler, which belongs to the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rd_gr.setVisibility(RadioGroup.GONE);
                }
            });
        }

        /**
         * 显示底部导航栏
         */
        public void displayMenu() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rd_gr.setVisibility(RadioGroup.VISIBLE);
                }
            });
        }

        /**
         * 发送短信
         *
         * @param massage
         */
        public void sendMessage(String massage) {
            // "smsto:" carries no recipient, so the messaging app asks for one and only the body
            // is filled.
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", massage);
            startActivity(intent);
        }

        /**
         * 发送请求获取数据
         *
         * @param url
         * @param jsonStr
         * @param jsmethod
         * @param mode
         * @param flag
         */
        public void sendRequest(String url, String jsonStr, String jsmethod, String mode, String flag) {

            // jsonStr is turned into request parameters by StaticMetho.parserToMap with flag. The
            // reply reaches requestHandler, which inserts it unquoted as the argument to jsmethod:
            // method onData with reply {"code":"1"} becomes javascript:onData({"code":"1"}). The
            // reply therefore has to be a valid JavaScript expression.
            Map<String, String> map = StaticMetho.parserToMap(jsonStr, flag);
            this.method = jsmethod;
            System.out.println("jsmethod===" + method);
            System.out.println("jsonStr===" + jsonStr);
            new ChildThread(MainActivity.this, url, requestHandler, map);
        }

        /**
         * 选择图片
         *
         * @param callback
         */
        public void selectPicture(String callback) {
            // Request code 1. onActivityResult returns the chosen image to pictureCallback as a
            // data URI.
            MainActivity.this.picturePath = null;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pictureCallback = callback;
            startActivityForResult(intent, 1);

        }

        /**
         * 选择日期
         *
         * @param datePickCallback
         * @param date
         */
        public void dataDialog(final String datePickCallback, String date) {

            // An empty date means today, with the month made one-based by Calendar.MONTH + 1.
            // Otherwise the date must be three dash-separated integers, year first; fewer parts
            // throw ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException,
            // both on the bridge thread.
            if (date.trim().toString() == null || date.length() == 0) {
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                String[] parts = date.split("-");
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]);
                day = Integer.parseInt(parts[2]);
            }
            DatePickerDialog.OnDateSetListener set = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                    // Posted to the UI thread. The reply is zero-padded to four year digits and
                    // two digits each for month and day, so 3 becomes 03, and is quoted as a
                    // string argument to the callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + datePickCallback + "(" + "'"
                                    + StringUtil.formatNumber(Integer.valueOf(year), "#0000") + "-"
                                    + StringUtil.formatNumber(Integer.valueOf(monthOfYear), "#00") + "-"
                                    + StringUtil.formatNumber(Integer.valueOf(dayOfMonth), "#00") + "'" + ")");
                        }
                    });

                }
            };
            TimePickerDialog dateDialog = new TimePickerDialog(MainActivity.this, set, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The picker's other button sends a fixed all-zero placeholder, including its
                    // surrounding spaces, to the same callback.
                    webView.loadUrl("javascript:" + datePickCallback + "(' 0000-00-00 ')");

                }
            }, year, month, day);

            dateDialog.show();
        }

        /**
         * 跳转到外部网页
         *
         * @param url
         */
        public void changeHtml(final String url, final String title) {

            // htmlUrl is set before posting. A new layout is inflated every time, its back button
            // is routed to the html_backbtn case in onClick, and the navigation bar is hidden.
            htmlUrl = url;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    View htmlView = MainActivity.this.getLayoutInflater().inflate(R.layout.waiwanghtml, null);
                    Button html_backBtn = (Button) htmlView.findViewById(R.id.html_backbtn);
                    html_title = (TextView) htmlView.findViewById(R.id.titl);
                    html_title.setText(title);
                    screenUtil.setViewLayoutParams(html_backBtn, 8.0, 20.0);
                    StaticMetho.updateUi(htmlView, frameLayout);
                    webView = (MyWebView) htmlView.findViewById(R.id.web);
                    html_backBtn.setOnClickListener(MainActivity.this);
                    webView.setBackgroundResource(R.drawable.webview_bg);
                    configWebView(webView, htmlUrl);
                    rd_gr.setVisibility(RadioGroup.GONE);
                }
            });

        }

        /**
         * 注销登录
         */
        public void Cancellation() {
            // Clears all user preferences, then returns to LoginActivity and finishes this
            // activity.
            SharedPreferences.Editor editor = MainApp.getInstance().getUserSharedPreferences().edit();
            editor.clear().commit();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }

        /**
         * 跳转网页
         */
        public void changePage(final String url, final String flag) {

            // Flag "0" checks the home tab and remembers the page as mainWebView, and flag "1"
            // does the same for the personal centre. Any other flag shows the page but remembers
            // nothing. setChecked does not fire the OnClickListener, so the home tab's finish in
            // onClick is not triggered.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView = getWebView();
                    StaticMetho.updateUi(webView, frameLayout);
                    configWebView(webView, url);
                    if (flag.equals("0")) {
                        main_rd.setChecked(true);
                        mainWebView = webView;
                        MainActivity.this.onMainPage = true;
                    }
                    if (flag.equals("1")) {
                        persion_rd.setChecked(true);
                        persionWebView = webView;
                        MainActivity.this.onMainPage = false;
                    }

                }
            });

        }

        /**
         * 获取通讯录
         */
        public String getContacts() {
            // Returns the whole address book to the script as a JSON array string, before the call
            // returns.
            String contacts = cttj.allContactsToJSONArray().toString();
            return contacts;
        }

        /**
         * Bound explicitly to the main looper, so replies are handled on the UI thread whatever
         * thread creates the handler. A null reply is dropped and the page callback is never
         * called.
         */
        @SuppressLint("HandlerLeak")
        Handler requestHandler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                if (result != null) {
                    if (result.contains("你没有访问权限")) {
                        // A reply saying the account is logged in elsewhere clears user
                        // preferences, then opens LoginActivity and finishes this activity.
                        myDialog = new MyDialog(MainActivity.this, R.style.dialog, "您的账号已在别处登陆,请重新登陆", "提示",
                                "确定", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                SharedPreferences sp = MainApp.getInstance().getUserSharedPreferences();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.clear().commit();

                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }
                        }, null);
                        myDialog.show();
                    } else {
                        // Goes to the view currently in webView, which may not be the page that
                        // sent the request.
                        MainActivity.this.webView.loadUrl("javascript:" + method + "(" + result + ")");
                    }
                }
            }
        };

    }

    // 接受activity结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every RESULT_OK result is handled as the picture pick started by selectPicture with
        // request code 1.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            uri.describeContents();
            uri.getPath();
            // The file path is read from column 1 of the first row the content resolver returns.
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            picturePath = cursor.getString(1);
            cursor.close();
            // The extension after the last dot becomes the MIME subtype: "/x/a.png" gives "png".
            String type = picturePath.substring(picturePath.lastIndexOf(".") + 1);
            Log.i("dpc--type", type);
            byte[] datas = null;
            try {
                // 获取输入流
                InputStream in = new FileInputStream(picturePath);
                datas = new byte[in.available()];
                in.read(datas);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Base64.DEFAULT breaks lines every 76 characters. The newlines are stripped so the
            // data URI stays on one line inside the single-quoted JavaScript string.
            String path1 = "data:image/" + type + ";base64," + new String(Base64.encode(datas, Base64.DEFAULT)).replaceAll("\n", "");
            Log.i("dpc--path", path1);
            webView.loadUrl("javascript:" + pictureCallback + "('" + path1 + "')");
            Log.i("dpc--", picturePath);
        }

    }

    class ButtonBroadcast extends BroadcastReceiver {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the contact form read-only with the name, number and id from the broadcast.
            // onContactPage makes Back return to the list. edt_btn is re-enabled because finishing
            // an edit disabled it.
            onContactPage = true;
            onPersionPage = false;
            changeName = intent.getStringExtra("name");
            changeNumber = intent.getStringExtra("number");
            per_icon.setBackgroundResource(R.drawable.main_mail_add_icon_p_1);
            ph_icon.setBackgroundResource(R.drawable.main_mail_add_icon_p_2);
            id = intent.getStringExtra("id");
            title.setText(R.string.looklinkman);
            changeName_edt.setText(changeName);
            changeNumber_edt.setText(changeNumber);
            changeName_edt.setTextColor(getResources().getColor(R.color.edit_colors));
            changeNumber_edt.setTextColor(getResources().getColor(R.color.edit_colors));
            edt_btn.setEnabled(true);
            StaticMetho.updateUi(change_pView, frameLayout);
        }

    }

    class CallBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The same request as MyBroadcast, for "CALLBROADCAST". callFlag is false, so handler
            // writes the call record.
            callDialog.show();
            callFlag = false;
            phoneNumber = intent.getStringExtra("number");
            Map<String, String> map = new HashMap<String, String>();
            map.put("toCall", phoneNumber);
            new ChildThread(MainActivity.this, sp.getString("callPhoneUrl", null), handler, map);
        }
    }

    class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The same request as CallBroadcast, for "MYBROADCAST".
            callDialog.show();
            callFlag = false;
            phoneNumber = intent.getStringExtra("number");
            Map<String, String> map = new HashMap<String, String>();
            map.put("toCall", phoneNumber);
            new ChildThread(MainActivity.this, sp.getString("callPhoneUrl", null), handler, map);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {

        // Hides any soft keyboard before acting on the click.
        closeKeyBoard();
        switch (v.getId()) {
            case R.id.icon: {
                // The consultant call writes its record here, with the name, and sets callFlag so
                // that handler does not write it again. callDialog is not shown on this path.
                callFlag = true;
                if (consultantInfo.getNumber() == null) {
                    DialogUtil.createDialog(MainActivity.this, R.string.remind, R.string.nobund, R.string.iknow, null)
                            .show();
                } else {
                    String number = consultantInfo.getNumber();
                    String name = consultantInfo.getName();
                    ReadContacts.inserInfoToRecord(this, number, name);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("toCall", number);
                    new ChildThread(MainActivity.this, sp.getString("callPhoneUrl", null), handler, map);
                }
            }
            break;
            case R.id.r_layout: {
                onContactPage = false;
                onPersionPage = false;
                // one blocks repeat taps until handler or onResume sets it back to true. callMap
                // is shared, so its previous "toCall" is overwritten.
                if (one) {
                    one = false;
                    callFlag = false;
                    phoneNumber = number_edt.getText().toString().trim();
                    callDialog.show();
                    callMap.put("toCall", phoneNumber);
                    new ChildThread(MainActivity.this, sp.getString("callPhoneUrl", null), handler, callMap);

                }
            }
            break;
            case R.id.call_phone: {
                onContactPage = false;
                onPersionPage = false;
                // Clears the typed number each time the dial tab is chosen.
                number_edt.setText("");
                StaticMetho.updateUi(callView, frameLayout);
                number_edt.setHint(R.string.call_page);
            }
            break;
            case R.id.history: {
                onContactPage = false;
                onPersionPage = false;
                StaticMetho.updateUi(historyView, frameLayout);
                // History is reloaded from the database on every visit.
                this.initR();
                recordAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.contacts: {
                onContactPage = false;
                onPersionPage = false;
                // The first visit asks permission to import contacts; permissDialog sets READFIRST
                // whatever the answer. The list view is shown at once and is filled after the
                // import finishes.
                if (sp.getBoolean("READFIRST", false) == false) {
                    permissDialog();
                } else {
                    initC();
                }
                StaticMetho.updateUi(myContacts, frameLayout);
            }
            break;
            case R.id.per_center: {
                onContactPage = false;
                onPersionPage = true;
                rd_gr.setVisibility(RadioGroup.VISIBLE);
                // Each visit builds a new page, remembers it as persionWebView and clears
                // onMainPage. The Back key then uses onPersionPage to walk that page's history.
                webView = getWebView();
                persionWebView = webView;
                onMainPage = false;
                StaticMetho.updateUi(webView, frameLayout);
                configWebView(webView, yue_url);
                rd_gr.setVisibility(RadioGroup.VISIBLE);
            }
            break;
            case R.id.main:
                // The home tab finishes this activity.
                this.finish();
                break;

            case R.id.clearn:
                // Only offered when there are records. Both tables, namerecord and callrecord, are
                // cleared off the UI thread, and the list is reloaded in onPostExecute on the UI
                // thread.
                if (record_list.size() != 0) {

                    myDialog = new MyDialog(MainActivity.this, R.style.dialog, "您确定要清空通话记录吗？", "提示", "确定", "取消",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    new AsyncTask<Void, Object, Object>() {

                                        @Override
                                        protected Object doInBackground(Void... params) {
                                            SQLiteDatabase base = dbHelper.getReadableDatabase();
                                            base.delete("namerecord", null, null);
                                            base.delete("callrecord", null, null);
                                            base.close();
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Object result) {
                                            MainActivity.this.initR();
                                            recordAdapter.notifyDataSetChanged();
                                        }
                                    }.execute();

                                }
                            }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();

                        }
                    });
                    myDialog.show();

                }
                break;

            case R.id.add_icon: {
                onContactPage = true;
                onPersionPage = false;
                // Resets the add form's fields and icons each time it opens. onContactPage makes
                // Back return to the list.
                addName_edt.setText("");

                addNumber_edt.setText("");
                addicon.setBackgroundResource(R.drawable.main_mail_add_icon_p_1);
                phoneicon.setBackgroundResource(R.drawable.main_mail_add_icon_p_2);
                StaticMetho.updateUi(add_pView, frameLayout);

            }
            break;
            case R.id.cencel: {
                // Returns from the add form to the contact list and shows the navigation bar
                // again.
                StaticMetho.updateUi(myContacts, frameLayout);
                rd_gr.setVisibility(RadioGroup.VISIBLE);
                rly.setVisibility(RelativeLayout.GONE);
                f_layout.setVisibility(RelativeLayout.VISIBLE);
            }
            break;
            case R.id.cencel_c:
                mClearEditText.setText("");
                cencel_c_tv.setVisibility(TextView.GONE);
                break;
            case R.id.finish: {
                // Both fields must pass StaticMetho.isInput, and every space is stripped from
                // both. The contact is added locally, the list is rebuilt, and the change is sent
                // to "tongxuluUrl" with a null handler, so its reply is ignored. The navigation
                // bar is shown again in both outcomes.
                if (StaticMetho.isInput(addName_edt) && StaticMetho.isInput(addNumber_edt)) {
                    String name = addName_edt.getText().toString().trim().replace(" ", "");
                    String number = addNumber_edt.getText().toString().trim().replace(" ", "");
                    StaticMetho.addContactsP(this, name, number);
                    rly.setVisibility(RelativeLayout.GONE);
                    f_layout.setVisibility(RelativeLayout.VISIBLE);
                    StaticMetho.updateUi(myContacts, frameLayout);
                    this.initC();
                    s_adapter.notifyDataSetChanged();
                    String data = cttj.addPersion(name, number).toString();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("jsonstr", data);
                    new ChildThread(MainActivity.this, sp.getString("tongxuluUrl", null), null, map);

                } else
                    ToastUtil.show(this, "名字或号码为空！");
                rd_gr.setVisibility(RadioGroup.VISIBLE);
            }
            break;
            case R.id.backimage: {
                // Leaves the contact form with both fields locked and the button reset to its edit
                // label.
                changeName_edt.setEnabled(false);
                changeNumber_edt.setEnabled(false);
                edt_btn.setText(R.string.edit);
                rd_gr.setVisibility(RadioGroup.VISIBLE);
                StaticMetho.updateUi(myContacts, frameLayout);
            }
            break;
            case R.id.del_persion: {
                /**
                 * 删除联系人
                 */
                myDialog = new MyDialog(MainActivity.this, R.style.dialog, "是否要删除联系人？", "提示", "是", "否",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                // Deletes by the id from the last ButtonBroadcast and tells the
                                // server using changeName and changeNumber from that same
                                // broadcast.
                                ReadContacts.deletePersion(MainActivity.this, id);
                                StaticMetho.updateUi(myContacts, frameLayout);
                                initC();

                                String data = cttj.deletePersion(changeName, changeNumber).toString();
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("jsonstr", data);
                                new ChildThread(MainActivity.this, sp.getString("tongxuluUrl", null), null, map);

                            }
                        }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();

            }
            break;
            case R.id.edt_btn: {
                /**
                 * 编辑联系人
                 */
                String edt_state = edt_btn.getText().toString();
                // The mode is chosen by comparing the button text with the literals "编辑" and "完成",
                // so those must equal the texts of R.string.edit and R.string.finish. With any
                // other text the button does nothing.
                if (edt_state.equals("编辑")) {
                    // Snapshot of the values before editing, sent later as the old name and number
                    // in changePersion.
                    oldName = changeName_edt.getText().toString();
                    oldNumber = changeNumber_edt.getText().toString();
                    title.setText(R.string.editlinkman);

                    changeName_edt.setEnabled(true);
                    changeNumber_edt.setEnabled(true);
                    changeName_edt.requestFocus();

                    // Puts the cursor at the end of the name.
                    Selection.setSelection(changeName_edt.getText(), changeName_edt.getText().length());
                    changeName_edt.setTextColor(Color.BLACK);
                    changeNumber_edt.setTextColor(Color.BLACK);
                    per_icon.setBackgroundResource(R.drawable.main_mail_add_icon_n_1);

                    edt_btn.setText(R.string.finish);

                } else if (edt_state.equals("完成")) {

                    rd_gr.setVisibility(RadioGroup.VISIBLE);
                    title.setText(R.string.looklinkman);
                    changeName_edt.setEnabled(false);
                    changeNumber_edt.setEnabled(false);

                    // The button stays disabled until the next ButtonBroadcast re-enables it.
                    edt_btn.setEnabled(false);
                    per_icon.setBackgroundResource(R.drawable.main_mail_add_icon_p_1);
                    ph_icon.setBackgroundResource(R.drawable.main_mail_add_icon_p_2);
                    edt_btn.setText(R.string.edit);
                    String name = changeName_edt.getText().toString().trim();
                    // The name is only trimmed, while every space is removed from the number.
                    String number = changeNumber_edt.getText().toString().replace(" ", "");
                    ReadContacts.update(this, name, number, id);
                    StaticMetho.updateUi(myContacts, frameLayout);
                    initC();
                    String data = cttj.changePersion(oldName, oldNumber, name, number).toString();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("jsonstr", data);
                    new ChildThread(MainActivity.this, sp.getString("tongxuluUrl", null), null, map);

                }
            }
            break;
            case R.id.html_backbtn: {
                // Steps back within the page's history unless the current page is "mainUrl".
                // Otherwise the remembered home or personal page is restored, depending on
                // onMainPage.
                if (this.webView != null && this.webView.canGoBack() && !this.webView.getUrl().equals(sp.getString("mainUrl", null))) {
                    this.webView.goBack();
                } else {
                    rd_gr.setVisibility(RadioGroup.VISIBLE);
                    if (onMainPage) {
                        webView = mainWebView;
                        StaticMetho.updateUi(webView, frameLayout);
                    } else {
                        webView = persionWebView;
                        StaticMetho.updateUi(webView, frameLayout);

                    }
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The touched field's icon switches to its "n" drawable and the other icon to its "p"
        // drawable, and the navigation bar is hidden while typing.
        switch (v.getId()) {
            case R.id.addname: {

                rd_gr.setVisibility(RadioGroup.GONE);
                addicon.setBackgroundResource(R.drawable.main_mail_add_icon_n_1);
                phoneicon.setBackgroundResource(R.drawable.main_mail_add_icon_p_2);
            }
            break;
            case R.id.add_edt: {
                rd_gr.setVisibility(RadioGroup.GONE);
                addicon.setBackgroundResource(R.drawable.main_mail_add_icon_p_1);
                phoneicon.setBackgroundResource(R.drawable.main_mail_add_icon_n_2);
            }

            break;
            case R.id.change_name_edt: {
                rd_gr.setVisibility(RadioGroup.GONE);
                per_icon.setBackgroundResource(R.drawable.main_mail_add_icon_n_1);
                ph_icon.setBackgroundResource(R.drawable.main_mail_add_icon_p_2);
            }
            break;
            case R.id.change_num_edt: {
                rd_gr.setVisibility(RadioGroup.GONE);
                per_icon.setBackgroundResource(R.drawable.main_mail_add_icon_p_1);
                ph_icon.setBackgroundResource(R.drawable.main_mail_add_icon_n_2);
            }
            break;

            default:
                break;
        }
        // Returning false lets the EditText still take focus and place the cursor.
        return false;
    }

    /**
     * 权限窗
     */
    private void permissDialog() {
        // Both buttons set READFIRST, so the question is asked only once. On allow, the import
        // runs off the UI thread and the flag is stored only after it completes, so if the process
        // dies mid-import the question comes back.
        myDialog = new MyDialog(MainActivity.this, R.style.dialog, "是否允许应用程序导入通讯录？", "提示", "允许", "拒绝",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        final CustomersProgressDialog loading_Dialog = new CustomersProgressDialog(MainActivity.this,
                                R.style.progressDialog, "正在导入...");
                        loading_Dialog.setCancelable(false);
                        loading_Dialog.setCanceledOnTouchOutside(false);
                        loading_Dialog.show();
                        new AsyncTask<Void, Object, Object>() {

                            @Override
                            protected Object doInBackground(Void... params) {
                                ReadContacts.readContacts(MainActivity.this);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                loading_Dialog.dismiss();
                                initC();
                                editor.putBoolean("READFIRST", true);
                                editor.commit();
                            }
                        }.execute();

                    }
                }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editor.putBoolean("READFIRST", true);
                editor.commit();
                myDialog.dismiss();
            }
        });

        myDialog.show();

    }

    class CallRecordItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // StaticTool.recordFlag blocks double taps. It is set back to true by handler's error
            // dialogs and by onResume, for example on return from CallingActivity.
            if (StaticTool.recordFlag) {
                StaticTool.recordFlag = false;
                callDialog.show();
                callFlag = false;
                phoneNumber = record_list.get(position).getNumber();
                Map<String, String> map = new HashMap<String, String>();
                map.put("toCall", phoneNumber);
                // The list is reloaded before the request is sent.
                MainActivity.this.initR();
                recordAdapter.notifyDataSetChanged();
                new ChildThread(MainActivity.this, sp.getString("callPhoneUrl", null), handler, map);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 处理音量键和返回键
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys change the media stream and show the system volume panel.
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
        // On a personal page with history, Back steps back in the page. On a contact form, Back
        // rebuilds the list, shows it and checks the contacts tab. In every other case the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack() && onPersionPage) {
                webView.goBack();
            } else if (!onContactPage && (!onPersionPage || !webView.canGoBack())) {
                MainActivity.this.finish();
            } else {
                this.initC();
                StaticMetho.updateUi(myContacts, frameLayout);
                rd_gr.setVisibility(RadioGroup.VISIBLE);
                contacts_rd.setChecked(true);
                onContactPage = false;
                onPersionPage = false;
            }
        }

        // Returns true for every key, so no key reaches the default handling; even Back acts only
        // through the code above.
        return true;
    }

    /**
     * 关闭虚拟按键的软键盘
     */
    private void closeKeyBoard() {
        // Hides the soft keyboard of whichever view has focus; with no focused view there is
        // nothing to hide.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets all call guards whenever the screen returns. It then asks "isLoginUrl" whether
        // the stored "phone" is still logged in, with the answer going to loginCheckHandler.
        one = true;
        StaticTool.contactsFlag = true;
        StaticTool.recordFlag = true;
        StaticTool.callFlag = true;
        MobclickAgent.onResume(this);
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobileCode", sp.getString("phone", null));
        new ChildThread(this, sp.getString("isLoginUrl", null), this.loginCheckHandler, param);
        try {
            // Only the current webView is resumed; the remembered home and personal pages are not.
            if (webView != null) {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                webView.onResume();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pauses only the current webView, mirroring onResume.
        try {
            if (webView != null) {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
