/*
 * Shows the associates list in the current module window and feeds it data from the module call.
 * addViewOnScreen reads position and size from the call, inflates the layout, and wires the
 * ListView, adapter and SideBar to one shared dataList before loading the "data" parameter.
 * upDateList parses JSON, sorts it and refills that list in place, so every holder of the list
 * sees the new rows. A row click sends the clicked record back to the caller as JSON with code 0,
 * and hiddenView, showView and removeViewFromScreen do nothing until a view exists.
 */
package com.ht.module.associates.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.ht.module.associates.adapter.AssociatesAdapter;
import com.ht.module.associates.entity.Associates;
import com.ht.module.associates.listener.OnAssociatesListViewItemClickListener;
import com.ht.module.associates.util.DataPrase;
import com.ht.module.associates.util.PinyinComparator;
import com.ht.module.util.HtGson;
import com.ht.module.util.SideBar;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociatesController {
    private UZModuleContext moduleContext;
    private UZModule uzModule;
    private View mView;
    private List<Associates> dataList;
    private SideBar sideBar;
    private ListView mListView;
    private AssociatesAdapter mAdapter;
    private RelativeLayout.LayoutParams rlp;

    public AssociatesController(UZModuleContext moduleContext, UZModule uzModule) {
        this.moduleContext = moduleContext;
        this.uzModule = uzModule;
    }

    public void addViewOnScreen() {
        int x = this.moduleContext.optInt("x");
        int y = this.moduleContext.optInt("y");
        int w = this.moduleContext.optInt("w");
        int h = this.moduleContext.optInt("h");
        // A width or height of 0, or one that is missing, becomes MATCH_PARENT.
        w = w == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : w;
        h = h == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : h;
        rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        // Removes any earlier view first, so calling this again replaces the list and does not
        // stack a second one.
        if (mView != null) {
            removeViewFromScreen();
        }

        int resLayoutID = UZResourcesIDFinder.getResLayoutID("mo_associates_list_layout");
        mView = LayoutInflater.from(moduleContext.getContext()).inflate(resLayoutID, null);
        uzModule.insertViewToCurWindow(mView, rlp);
        // Each new view gets a fresh list and adapter, so rows loaded into an earlier view do not
        // carry over.
        dataList = new ArrayList<Associates>();
        mListView = (ListView) mView.findViewById(UZResourcesIDFinder.getResIdID("associates_list_view"));
        sideBar = (SideBar) mView.findViewById(UZResourcesIDFinder.getResIdID("associates_slide_bar"));
        mAdapter = new AssociatesAdapter(dataList, moduleContext.getContext(), new MClickListener());
        mListView.setAdapter(mAdapter);
        sideBar.setListView(mListView);
        sideBar.setDataList(dataList);
        upDateList(this.moduleContext.optString("data"));
    }

    public void removeViewFromScreen() {
        if (mView != null) {
            uzModule.removeViewFromCurWindow(mView);
        }
    }

    public void hiddenView() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public void upDateList(String data) {
        if (data != null && data.length() != 0) {
            TypeToken<List<Associates>> typeToken = new TypeToken<List<Associates>>() {
            };
            List<Associates> list = HtGson.fromJson(data, typeToken);
            // Input that is empty, does not parse, or yields no rows leaves the current rows as
            // they are.
            if (list != null && list.size() != 0) {
                // The list that DataPrase.praseList returns is sorted with PinyinComparator before
                // the rows are copied.
                Collections.sort(DataPrase.praseList(list), new PinyinComparator());
                // Clears and refills the list rather than replacing it, because the adapter and
                // side bar keep a reference to this same object.
                dataList.clear();
                dataList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    class MClickListener implements OnAssociatesListViewItemClickListener {

        @Override
        public void onUserClick(int position) {
            try {
                JSONObject object = new JSONObject();
                // The record is serialised with HtGson and parsed back into a JSONObject so that
                // it nests as an object, not a string. The position indexes the same dataList the
                // adapter draws from.
                object.put("data", new JSONObject(HtGson.toJson(dataList.get(position))));
                object.put("code", 0);
                moduleContext.success(object, false);
            } catch (JSONException e) {
                // A JSON failure is only logged, and no callback is sent for that click.
                e.printStackTrace();
            }
        }
    }

}
