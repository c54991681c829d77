/*
 * open stores the call's context, applies optional colours to Constans, inflates the bar, wires
 * the edit text, the emotion pager, the add pager and the three buttons, and adds the bar aligned
 * to the bottom of the current window. Every event then leaves through sendEvent as eventType plus
 * the current text. emoticons and extras turn the call's parameters into the pagers' data.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat box: an input bar at the bottom of the window with an emotion board and an add board
 * under it. Every event goes to the open call's context, which stays open.
 */
public class UzHintChatBox extends UZModule {

    public interface InputFieldListener {
        void onInputFieldStateChanged(String state);
    }

    /**
     * Set by each open; any later event, from whichever bar, is reported through the most recent
     * call's context.
     */
    private UZModuleContext mModuleContext;
    private ChatBoxEditText mEditText;

    public UzHintChatBox(UZWebView webView) {
        super(webView);
    }

    @UzJavascriptMethod
    public void jsmethod_open(UZModuleContext moduleContext) {
        mModuleContext = moduleContext;
        JSONObject styles = moduleContext.optJSONObject("styles");
        if (styles != null) {
            // Each key falls back to the value Constans already reports, so an omitted key leaves
            // that colour as it was.
            Constans.setBorderColor(styles.optString("borderColor", Constans.getBorderColor()));
            Constans.setLineColor(styles.optString("lineColor", Constans.getLineColor()));
        }
        View chatBox = View.inflate(mContext, UZResourcesIDFinder.getResLayoutID("mo_hintchatbox_bar"), null);
        chatBox.findViewById(UZResourcesIDFinder.getResIdID("chat_line"))
                .setBackgroundColor(UZUtility.parseCssColor(Constans.getLineColor()));
        mEditText = (ChatBoxEditText) chatBox.findViewById(UZResourcesIDFinder.getResIdID("chat_edit"));
        mEditText.setHint(moduleContext.optString("placeholder"));
        mEditText.setInputFieldListener(new InputFieldListener() {
            @Override
            public void onInputFieldStateChanged(String state) {
                // The edit text's state string becomes the event type sent to the page.
                sendEvent(state);
            }
        });

        BitmapUtils bitmapUtils = new BitmapUtils();
        final ViewPager emotionPager = (ViewPager) chatBox.findViewById(UZResourcesIDFinder.getResIdID("emotion_pager"));
        emotionPager.setAdapter(new EmotionPagerAdapter(mContext, emoticons(moduleContext.optString("emotions")),
                bitmapUtils, new EmotionGridAdapter.KeyClickListener() {
            @Override
            public void keyClickedIndex(String name) {
                // A selection start below 0 means no cursor, so the tag goes at the end; example:
                // text hi with the cursor at 1 and name smile becomes h[smile]i.
                int cursor = mEditText.getSelectionStart();
                mEditText.getText().insert(cursor < 0 ? mEditText.length() : cursor, "[" + name + "]");
            }
        }));
        final ViewPager addPager = (ViewPager) chatBox.findViewById(UZResourcesIDFinder.getResIdID("add_pager"));
        addPager.setAdapter(new AddExtraPagerAdapter(this, extras(moduleContext.optJSONObject("extras")), mContext,
                bitmapUtils, addPager, moduleContext));

        chatBox.findViewById(UZResourcesIDFinder.getResIdID("emotion_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(emotionPager, addPager);
            }
        });
        chatBox.findViewById(UZResourcesIDFinder.getResIdID("add_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(addPager, emotionPager);
            }
        });
        chatBox.findViewById(UZResourcesIDFinder.getResIdID("send_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes out before the text is cleared, so msg carries what was typed;
                // the other order would send an empty message.
                sendEvent("send");
                mEditText.setText("");
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        insertViewToCurWindow(chatBox, params);
    }

    /**
     * Works only after open, the one place mEditText is assigned.
     */
    public String getEditTextStr() {
        return mEditText.getText().toString();
    }

    /** Shows the board if it is hidden, closing the other one; hides it if it is shown. */
    private void toggle(View board, View other) {
        // Hiding the other board first means at most one board shows after a tap.
        other.setVisibility(View.GONE);
        board.setVisibility(board.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void sendEvent(String eventType) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("eventType", eventType);
            ret.put("msg", getEditTextStr());
            // false keeps the callback, so the same page callback gets every later event.
            mModuleContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The PNG files of the emotions folder, in name order. */
    private ArrayList<String> emoticons(String folder) {
        ArrayList<String> paths = new ArrayList<String>();
        // An empty parameter, a path that is not a folder, or an unreadable one gives no files and
        // an empty list.
        File[] files = folder.isEmpty() ? null : new File(UZUtility.makeRealPath(folder, getWidgetInfo())).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".png")) {
                    paths.add(file.getPath());
                }
            }
        }
        // listFiles gives no fixed order; sorting the full paths of one folder orders them by file
        // name, which fixes the emotion board's order.
        Collections.sort(paths);
        return paths;
    }

    private ArrayList<AddExtraParams> extras(JSONObject extras) {
        ArrayList<AddExtraParams> params = new ArrayList<AddExtraParams>();
        if (extras != null) {
            // Shared by every item: size 12 and colour #666666 unless the call gives them.
            int textSize = extras.optInt("textSize", 12);
            int titleColor = UZUtility.parseCssColor(extras.optString("titleColor", "#666666"));
            JSONArray items = extras.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Each item's normal and pressed images are resolved to real paths against the
                // widget, alongside its title and the shared text settings.
                params.add(new AddExtraParams(UZUtility.makeRealPath(item.optString("normalBg"), getWidgetInfo()),
                        UZUtility.makeRealPath(item.optString("pressedBg"), getWidgetInfo()), item.optString("title"),
                        textSize, titleColor));
            }
        }
        return params;
    }
}
