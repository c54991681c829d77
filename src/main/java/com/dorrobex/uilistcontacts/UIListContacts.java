/*
 * Gives the web page a contacts list view through five script methods: open, close, show, hide and
 * reloadData. open builds the contact list from the "contacts" JSON array and sorts it. It then
 * inflates the layout with its list, letter index and center letter view, and inserts it into the
 * current window; the views must exist before insertView sizes the letter index. The list object
 * is shared with the adapter, so reloadData refills it in place and only notifies the adapter.
 * Events go back through the context stored by the latest open: "show" when the layout attaches,
 * and "click" for a tapped row.
 */
package com.dorrobex.uilistcontacts;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIListContacts extends UZModule {
    private RelativeLayout mContactsLayout;
    private ListView mContactsListView;
    private List<Contact> mContactsList;
    private ContactsListAdapter mAdapter;
    private LetterIndexView mLetterIndexView;
    /**
     * Context of the most recent open; every callback, including later clicks, is sent through it.
     */
    private UZModuleContext mModuleContext;
    private TextView mCenterIndexView;

    public UIListContacts(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(UZModuleContext moduleContext) {
        mModuleContext = moduleContext;
        // A layout from an earlier open is taken off the window first, so only the new one shows
        // and close can remove it.
        jsmethod_close(moduleContext);
        initData(moduleContext);
        initContactsViews(moduleContext);
        insertView(moduleContext);
    }

    /**
     * Removes and forgets the layout, so show, hide and a second close do nothing until the next
     * open. The list and adapter stay set, so reloadData still refills them.
     */
    public void jsmethod_close(UZModuleContext moduleContext) {
        if (mContactsLayout != null) {
            removeViewFromCurWindow(mContactsLayout);
            mContactsLayout = null;
        }
    }

    public void jsmethod_show(UZModuleContext moduleContext) {
        if (mContactsLayout != null) {
            mContactsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void jsmethod_hide(UZModuleContext moduleContext) {
        if (mContactsLayout != null) {
            mContactsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the first open. All current contacts are replaced by this call's own
     * "contacts" array.
     */
    public void jsmethod_reloadData(UZModuleContext moduleContext) {
        if (mContactsList != null && mAdapter != null) {
            mContactsList.clear();
            fillData(moduleContext);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initData(UZModuleContext moduleContext) {
        mContactsList = new ArrayList<Contact>();
        fillData(moduleContext);
    }

    private void fillData(UZModuleContext moduleContext) {
        JSONArray contacts = moduleContext.optJSONArray("contacts");
        ChineseToPinyinHelper pinyinHelper = new ChineseToPinyinHelper();
        if (contacts != null) {
            int len = contacts.length();
            for (int i = 0; i < len; i++) {
                JSONObject contactJson = contacts.optJSONObject(i);
                Contact contact = new Contact();
                // The remark is shown as the name when it is not empty; otherwise the name is used.
                // A contact with neither has nothing to show or sort by, and is left out.
                String remark = contactJson.optString("remark");
                contact.setName(remark.isEmpty() ? contactJson.optString("name") : remark);
                if (contact.getName().isEmpty()) {
                    continue;
                }
                String phonetic = contactJson.optString("phonetic");
                // A given phonetic keeps only its first character, uppercased: "zhang" gives "Z".
                // Without one, a name starting with a Latin letter becomes its own key in upper
                // case ("alice" gives "ALICE"). Any other name goes through the pinyin helper and
                // is uppercased.
                if ((phonetic != null) && (!phonetic.isEmpty())) {
                    contact.setPhonetic(String.valueOf(phonetic.charAt(0)).toUpperCase());
                } else {
                    String name = contact.getName().toUpperCase();
                    if(name.charAt(0) >= 'A' && name.charAt(0) <= 'Z'){
                        contact.setPhonetic(name);
                    }else{
                        contact.setPhonetic(pinyinHelper.getPinyin(name).toUpperCase());
                    }
                }
                contact.setPosition(contactJson.optString("position"));
                // The department name is stored as the row's remark text; the "remark" field was
                // only used above, for the displayed name.
                contact.setRemark(contactJson.optString("dept_name"));
                // The whole JSON entry is kept so a click can return it.
                contact.setContact(contactJson);
                mContactsList.add(contact);
            }
        }
        // Sorting is required, because the adapter takes the first row with a given letter as that
        // section's start.
        Collections.sort(mContactsList, new ContactComparator());
    }

    private void initContactsViews(final UZModuleContext moduleContext) {
        int resId = UZResourcesIDFinder.getResLayoutID("mo_ui_list_contacts");
        mContactsLayout = (RelativeLayout)View.inflate(mContext, resId, null);
        mContactsLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Fires each time the layout is attached to a window.
                callBack("show", null, 0, 0,null);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });

        // set ListView
        mContactsListView = (ListView)mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("list_view"));
        boolean headHidden = moduleContext.optBoolean("headHidden");
        // The adapter gets this same list object, which lets reloadData work without a new
        // adapter.
        mAdapter = new ContactsListAdapter(mContactsList, mContext, headHidden);
        mContactsListView.setAdapter(mAdapter);
        mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // key, section and index were written onto the contact when getView drew its row:
                // the first letter, the row where that letter group starts, and the row number.
                Contact contact = mContactsList.get(position);
                String key = contact.getKey();
                int section = contact.getSection();
                int index = contact.getIndex();
                JSONObject contactObj = contact.getContact();
                callBack("click", key,section,index,contactObj);
            }
        });

        //setLetterIndexView
        mLetterIndexView = (LetterIndexView)mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("letter_index"));
        // set CenterIndexView
        mCenterIndexView = (TextView)mContactsLayout.findViewById(UZResourcesIDFinder.getResIdID("center_index"));
        mCenterIndexView.setBackgroundDrawable(iconBackground());
        mLetterIndexView.setTextViewDialog(mCenterIndexView);
        // 触摸字母列表时
        mLetterIndexView.setUpdateListView(new LetterIndexView.UpdateListView() {
            @Override
            public void updateListView(String sectionLetter) {
                // The touched letter's character code is the section, so the list jumps to the
                // first contact under that letter.
                int position = mAdapter.getPositionForSection(sectionLetter.charAt(0));
                mContactsListView.setSelection(position);
            }
        });

        mContactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top visible row's letter code, or -1 for an empty list, is passed to the
                // letter index on every scroll callback.
                int section = mAdapter.getSectionForPosition(firstVisibleItem);
                mLetterIndexView.updateLetterIndexView(section);
            }
        });
    }

    /**
     * Only "click" events carry key, section, index and contact; other events send just eventType.
     * If building the object throws, nothing is sent.
     */
    private void callBack(String eventType,String key,int section,int index,JSONObject contact){
        JSONObject retObj = new JSONObject();
        try {
            if(eventType.equals("click")){
                retObj.put("key",key);
                retObj.put("section",section);
                retObj.put("index",index);
                retObj.put("contact",contact);
            }
            retObj.put("eventType",eventType);
            mModuleContext.success(retObj,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void insertView(UZModuleContext moduleContext) {
        // fixedOn is passed to the platform as given.
        String fixedOn = moduleContext.optString("fixedOn");
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(moduleContext);
        insertViewToCurWindow(mContactsLayout, layoutParams, fixedOn, true);
    }

    /**
     * By default the view sits at the top left, as wide as the window, with a height of two thirds
     * of the width, all in dp: a 360dp window gives 360 × 240. Each key present in "rect"
     * overrides its default.
     */
    private RelativeLayout.LayoutParams createLayoutParams(UZModuleContext moduleContext) {
        int left = 0, top = 0;
        int width = getWindowWidth(mContext);
        int height = (int)(width * 0.6666666666666666);
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect != null) {
            left = rect.optInt("x", 0);
            top = rect.optInt("y", 0);
            width = rect.optInt("w", width);
            height = rect.optInt("h", height);
        }

        // The rect is in dp: the letter index height and the layout params take it in pixels.
        int indexViewHeight = UZUtility.dipToPix(height);
        // This needs mLetterIndexView, so initContactsViews must already have run.
        mLetterIndexView.setIndexViewHeight(indexViewHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZUtility.dipToPix(width), indexViewHeight);
        params.setMargins(UZUtility.dipToPix(left), UZUtility.dipToPix(top), 0, 0);// leftTopRightBottom
        return params;
    }

    private int getWindowWidth(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Unlike the adapter's version, this returns the full width in dp, to match the dp units
        // of rect.
        return UZCoreUtil.pixToDip(outMetrics.widthPixels);
    }

    /**
     * Round background for the center letter view, 80dp across, in a fixed color.
     */
    private Drawable iconBackground() {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setBounds(0, 0, 5, 5);
        Shape shape = new OvalShape();
        shape.resize(UZUtility.dipToPix(80), UZUtility.dipToPix(80));
        shapeDrawable.getPaint().setColor(UZUtility.parseCssColor("#cccccccc"));
        shapeDrawable.setShape(shape);
        return shapeDrawable;
    }
}
