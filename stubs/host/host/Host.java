// Host runner: a stand-in for the engine's host program. It opens an Activity whose content is the
// window's RelativeLayout (a 360x640 dip screen) under Robolectric and runs a script of steps, one
// a line, idling the main looper after each step and printing what happens.
// Start: mvn test -Dtest=Host -Dscript=<file>
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.bytcrm.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.UZWidgetInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    public Activity activity;
    public RelativeLayout window;
    public UZWebView webView;
    private final Map<String, UZModule> modules = new HashMap<>();

    @Test
    public void run() throws Exception {
        File script = new File(System.getProperty("script"));
        start();
        webView.widgetInfo = new UZWidgetInfo(script.getAbsoluteFile().getParent());
        for (String line : Files.readAllLines(script.toPath())) {
            step(line);
        }
    }

    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new RelativeLayout(activity);
        window.setBackgroundColor(Color.WHITE);
        activity.setContentView(window);
        webView = new UZWebView(activity, window);
        Robolectric.setupContentProvider(ContactsStore.class, ContactsContract.AUTHORITY);
        idle();
    }

    /** Runs one script line; a step that cannot be done prints why, and the run goes on. */
    public void step(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        System.out.println("> " + line);
        String[] w = line.split("\\s+", 4);
        String[] parts = line.split("\\s+", 3);
        String rest = parts.length > 2 ? parts[2] : null;
        try {
            switch (w[0]) {
                case "call":
                    call(w[1], w[2], w.length > 3 ? w[3] : "{}");
                    break;
                case "click":
                    click(w[1], w.length > 2 ? Integer.parseInt(w[2]) : -1);
                    break;
                case "touch":
                    View v = find(w[1]);
                    touch(v, MotionEvent.ACTION_DOWN, Float.parseFloat(w[2]), Float.parseFloat(w[3]));
                    touch(v, MotionEvent.ACTION_UP, Float.parseFloat(w[2]), Float.parseFloat(w[3]));
                    break;
                case "swipe":
                    swipe(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                    break;
                case "type":
                    TextView field = (TextView) find(w[1]);
                    field.setText(rest == null ? "" : rest);
                    if (field instanceof EditText) {
                        ((EditText) field).setSelection(field.length());
                    }
                    break;
                case "wait":
                    long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                    while (System.currentTimeMillis() < end) {
                        Thread.sleep(10);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                    }
                    break;
                case "pull":
                    webView.pull(Integer.parseInt(w[1]));
                    break;
                case "wechat":
                    wechat(Integer.parseInt(w[1]), rest);
                    break;
                case "insert":
                    System.out.println("inserted " + activity.getContentResolver().insert(Uri.parse(w[1]),
                            values(new JSONObject(rest))));
                    break;
                case "query":
                    query(Uri.parse(w[1]), rest);
                    break;
                case "camera":
                    camera(w[1]);
                    break;
                case "dump":
                    dump(window, 0);
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("dialog");
                        dump(dialog.getWindow().getDecorView(), 1);
                    }
                    break;
                case "shot":
                    shot(w[1]);
                    break;
                default:
                    System.out.println("unknown step: " + w[0]);
            }
            idle();
        } catch (Throwable e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            System.out.println("step failed: " + cause);
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UZModule module(String className) throws Exception {
        UZModule module = modules.get(className);
        if (module == null) {
            module = (UZModule) Class.forName(className).getConstructor(UZWebView.class).newInstance(webView);
            modules.put(className, module);
        }
        return module;
    }

    private void call(String className, String method, String json) throws Exception {
        UZModule module = module(className);
        UZModuleContext context = new UZModuleContext(method, new JSONObject(json), activity);
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
    }

    private int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /** The first shown view with that id, searched in the window. */
    public View find(String name) {
        View v = find(window, id(name));
        if (v == null) {
            throw new IllegalArgumentException("no shown view " + name);
        }
        return v;
    }

    private View find(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view at that adapter position of the shown list that holds the id (or is it). */
    public View row(String name, int row, AbsListView[] listOut) {
        int id = id(name);
        for (AbsListView list : lists(window, new java.util.ArrayList<>())) {
            View child = list.getChildAt(row - list.getFirstVisiblePosition());
            if (child != null && (list.getId() == id || child.findViewById(id) != null)) {
                listOut[0] = list;
                return child;
            }
        }
        throw new IllegalArgumentException("no shown row " + row + " with " + name);
    }

    private java.util.List<AbsListView> lists(View v, java.util.List<AbsListView> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (v instanceof AbsListView) {
            out.add((AbsListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private void click(String name, int row) {
        if (row < 0) {
            find(name).performClick();
            return;
        }
        AbsListView[] list = new AbsListView[1];
        View child = row(name, row, list);
        if (list[0].getId() == id(name)) {
            if (!list[0].performItemClick(child, row, list[0].getAdapter().getItemId(row))) {
                child.performClick();
            }
        } else {
            child.findViewById(id(name)).performClick();
        }
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A horizontal drag on that row of the list, or across the view itself when it is no list. */
    private void swipe(String name, int row, int dx) {
        View view = find(name);
        View child = view instanceof AbsListView ? ((AbsListView) view).getChildAt(row - ((AbsListView) view).getFirstVisiblePosition()) : view;
        float y = (child == view ? 0 : child.getTop()) + child.getHeight() / 2f;
        float x = dx < 0 ? child.getWidth() * 0.9f : child.getWidth() * 0.1f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + i * 16, action, x + dx * Math.min(i, 9) / 9f, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static ContentValues values(JSONObject json) {
        ContentValues values = new ContentValues();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, json.optString(key));
        }
        return values;
    }

    /** Prints the rows of the uri that the selection picks, one line each. */
    private void query(Uri uri, String selection) {
        try (Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("row");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                        row.append(' ').append(cursor.getColumnName(i)).append("=<").append(cursor.getBlob(i).length).append(" bytes>");
                    } else if (!cursor.isNull(i)) {
                        row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                    }
                }
                System.out.println(row);
            }
        }
    }

    /**
     * Does what WeChat does when a payment ends: sends a PayResp to the app's WXPayEntryActivity
     * through the SDK's message sending, and prints the app's .weixinpay broadcast.
     */
    private void wechat(int errCode, String errStr) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast " + intent.getAction() + " errCode=" + intent.getIntExtra("errCode", 0));
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(activity.getPackageName() + ".weixinpay"), Context.RECEIVER_NOT_EXPORTED);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = activity.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", args.token);
        resp.toBundle(args.bundle);
        MMessageActV2.send(new ContextWrapper(activity.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        Activity payEntry = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
        idle();
        System.out.println("finished=" + payEntry.isFinishing());
        activity.unregisterReceiver(receiver);
    }

    /** Answers the module's camera request: the image into its EXTRA_OUTPUT file, or "cancel". */
    private void camera(String image) throws Exception {
        UZModule requester = webView.requester;
        if (requester == null) {
            throw new IllegalStateException("no camera request");
        }
        webView.requester = null;
        if (image.equals("cancel")) {
            requester.onActivityResult(webView.requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        Uri output = webView.request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(UZUtility.makeRealPath(image, webView.widgetInfo)).toPath(), new File(output.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        requester.onActivityResult(webView.requestCode, Activity.RESULT_OK, null);
    }

    private void dump(View v, int depth) {
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        line.append(' ').append(v.getId() > 0 ? activity.getResources().getResourceEntryName(v.getId()) : "-");
        line.append(' ').append(v.getVisibility() == View.VISIBLE ? "visible" : v.getVisibility() == View.GONE ? "gone" : "invisible");
        line.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }

    private void shot(String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
