/*
 * Shows a scrollable client list in the current window and keeps it in step with script calls that
 * load, add, update, delete, pin and unpin clients. Clients are kept in two lists: pinned ones in
 * topList and the rest in normalList. Every change rebuilds the shared dataList as topList
 * followed by normalList sorted by letter, then refreshes the adapter and side bar that read
 * dataList. addViewOnScreen must run before any other method, because it creates dataList, the
 * adapter and the side bar. Row taps and right-clicks are reported through the context given to
 * the constructor, not through the contexts passed to later calls.
 */
package com.ht.module.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.ht.module.adapter.ClientAdapter;
import com.ht.module.entity.Client;
import com.ht.module.listener.OnListViewItemClickListener;
import com.ht.module.util.DataPrase;
import com.ht.module.util.HtGson;
import com.ht.module.util.PinyinComparator;
import com.ht.module.util.SideBar;
import com.ht.module.util.SwipeListLayout;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientController {
    private UZModuleContext moduleContext;
    private RelativeLayout.LayoutParams rlp;
    private ListView mListView;
    private ClientAdapter mAdapter;

    /**
     * Rows shown by the list. The adapter and side bar hold this same list, so it is cleared and
     * refilled in place. Only addViewOnScreen builds a fresh one, and it creates a new adapter at
     * the same time.
     */
    private List<Client> dataList;
    private UZModule uzModule;
    private View mView;
    private SideBar sideBar;
 
    /**
     * Pinned clients, newest pin first, always shown above normalList. Their letters are never
     * normalised or sorted.
     */
    private List<Client> topList=new ArrayList<>();
    /**
     * Unpinned clients, sorted with PinyinComparator after each change.
     */
    private List<Client> normalList=new ArrayList<>();

    public ClientController(UZModuleContext moduleContext, UZModule uzModule) {
        this.moduleContext = moduleContext;
        this.uzModule = uzModule;
    }

    public void addViewOnScreen() {
        // Missing or zero w and h become MATCH_PARENT, so the view fills its parent.
        int x = moduleContext.optInt("x");
        int y = moduleContext.optInt("y");
        int w = moduleContext.optInt("w");
        if (w == 0) {
            w = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        int h = moduleContext.optInt("h");
        if (h == 0) {
            h = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        rlp = new RelativeLayout.LayoutParams(w, h);
        // x and y become margins that offset the view from its parent's top-left corner.
        rlp.leftMargin = x;
        rlp.topMargin = y;

        // Calling this again removes the old view first, and dataNotify replaces what topList and
        // normalList hold with the new data.
        if (mView != null) {
            removeViewFromScreen();
        }
        mView = LayoutInflater.from(moduleContext.getContext()).inflate(UZResourcesIDFinder.getResLayoutID("mo_client_list_layout"), null);
        uzModule.insertViewToCurWindow(mView, rlp);
        dataList = new ArrayList<>();
        mListView = (ListView) mView.findViewById(UZResourcesIDFinder.getResIdID("client_list_view"));
        sideBar = (SideBar) mView.findViewById(UZResourcesIDFinder.getResIdID("client_slide_bar"));
        sideBar.setDataList(dataList);
        // Row clicks go to MClickListener, which reads the row at the clicked position from
        // dataList.
        mAdapter = new ClientAdapter(dataList, moduleContext.getContext(), new MClickListener());
        mListView.setAdapter(mAdapter);
        sideBar.setListView(mListView);
        // Loads the initial "data" and "top" entries from the context that opened the view.
        dataNotify(moduleContext);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging the list, each swipe row in the adapter's set is
                // closed and removed from that set.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (mAdapter.getSets().size() > 0) {
                        for (SwipeListLayout s : mAdapter.getSets()) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            mAdapter.getSets().remove(s);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void removeViewFromScreen() {
        if (mView != null) {
            // mView is not cleared here, so hiddenView and showView still act on it after removal.
            uzModule.removeViewFromCurWindow(mView);
        }
    }

    public void hiddenView() {
        if (mView != null) {
            // GONE hides the view and also frees the space it took, unlike INVISIBLE.
            mView.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public void addClient(UZModuleContext moduleContext) {
        List<Client> data = HtGson.fromJson(moduleContext.optString("data"), new TypeToken<List<Client>>(){});
        // New clients are appended without checking customerId, so a client sent again appears
        // twice.
        normalList.addAll(data);
        dataList.clear();

        // praseList and the sort change normalList itself, so the sorted list is normalList.
        Collections.sort(DataPrase.praseList(normalList), new PinyinComparator());
        dataList.addAll(normalList);
        // Inserting topList at index 0 after adding normalList puts pinned clients first; for
        // example, top [T] and normal [A, B] give [T, A, B].
        dataList.addAll(0,topList);
        mAdapter.notifyDataSetChanged();
        sideBar.setDataList(dataList);
    }

    public void updateClient(UZModuleContext moduleContext) {
        Client client = HtGson.fromJson(moduleContext.optString("data"), Client.class);
        // The incoming topFlag picks which list is searched. A client whose flag disagrees with
        // the list it sits in is not found, and nothing is replaced.
        if(client.topFlag==1){
            for (int i = 0; i < topList.size(); i++) {
                if(topList.get(i).customerId.equals(client.customerId)){
                    // Removing and then adding at the same index keeps the client's place in
                    // topList, which is not re-sorted.
                    topList.remove(i);
                    topList.add(i,client);
                    break;
                }
            }
        }else{
            for (int i = 0; i < normalList.size(); i++) {
                if(normalList.get(i).customerId.equals(client.customerId)){
                    // The replacement takes the old slot, but the sort below moves it if its
                    // letter changed.
                    normalList.remove(i);
                    normalList.add(i,client);
                    break;
                }
            }
        }
        dataList.clear();
        Collections.sort(DataPrase.praseList(normalList), new PinyinComparator());
        dataList.addAll(normalList);
        dataList.addAll(0,topList);
        mAdapter.notifyDataSetChanged();
        sideBar.setDataList(dataList);
    }

    public void deleteClient(UZModuleContext moduleContext) {
        Client client = HtGson.fromJson(moduleContext.optString("data"), Client.class);
        // Only the first match by customerId is removed; if nothing matches, both lists stay
        // unchanged.
        if(client.topFlag==1){
            for (int i = 0; i < topList.size(); i++) {
                if(topList.get(i).customerId.equals(client.customerId)){
                    topList.remove(i);
                    break;
                }
            }
        }else{
            for (int i = 0; i < normalList.size(); i++) {
                if(normalList.get(i).customerId.equals(client.customerId)){
                    normalList.remove(i);
                    break;
                }
            }
        }
        dataList.clear();
        Collections.sort(DataPrase.praseList(normalList), new PinyinComparator());
        dataList.addAll(normalList);
        dataList.addAll(0,topList);
        mAdapter.notifyDataSetChanged();
        sideBar.setDataList(dataList);
    }

    public void topClient(UZModuleContext moduleContext){
        Client client = HtGson.fromJson(moduleContext.optString("data"), Client.class);

        // The client is taken out of normalList if present, and it is added to topList even when
        // no match was found.
        for (int i = 0; i < normalList.size(); i++) {
            if(normalList.get(i).customerId.equals(client.customerId)){
                normalList.remove(i);
                break;
            }
        }
        client.topFlag=1;
        // Index 0 puts the most recently pinned client at the top of the list.
        topList.add(0,client);
        dataList.clear();
        Collections.sort(DataPrase.praseList(normalList), new PinyinComparator());
        dataList.addAll(normalList);
        dataList.addAll(0,topList);
        mAdapter.notifyDataSetChanged();
        sideBar.setDataList(dataList);
    }

    public void deTopClient(UZModuleContext moduleContext){
        Client client = HtGson.fromJson(moduleContext.optString("data"), Client.class);
        for (int i = 0; i < topList.size(); i++) {
            if(topList.get(i).customerId.equals(client.customerId)){
                topList.remove(i);
                break;
            }
        }
        client.topFlag=0;
        // Appending is enough, because the sort below places the client among the others by its
        // letter.
        normalList.add(client);
        dataList.clear();
        Collections.sort(DataPrase.praseList(normalList), new PinyinComparator());
        dataList.addAll(normalList);
        dataList.addAll(0,topList);
        mAdapter.notifyDataSetChanged();
        sideBar.setDataList(dataList);
    }
    public void dataNotify(UZModuleContext moduleContext) {
        // All three lists are emptied, so this call replaces everything rather than adding to it.
        dataList.clear();
        topList.clear();
        normalList.clear();
        upDateList(moduleContext.optString("data"));
        // Top entries are loaded after the normal ones because upTopList inserts them at the front
        // of dataList.
        upTopList(moduleContext.optString("top"));
        // 数据源更新，通知数据适配器更新列表
        mAdapter.notifyDataSetChanged();
        sideBar.setDataList(dataList);
    }

    private void upDateList(String datas) {
        // A missing or empty string, or JSON with no clients, leaves normalList and dataList as
        // dataNotify emptied them.
        if (datas != null && datas.length() != 0) {
            List<Client> data = HtGson.fromJson(datas, new TypeToken<List<Client>>() {
            });
            if (data == null || data.size() == 0) {
                return;
            }
            // The new data is sorted before it is added; dataNotify has emptied normalList.
            Collections.sort(DataPrase.praseList(data), new PinyinComparator());
            normalList.addAll(data);
            dataList.addAll(data);
        }
    }

    private void upTopList(String topData){
        if (topData != null && topData.length() != 0) {
            List<Client> data = HtGson.fromJson(topData, new TypeToken<List<Client>>() {
            });
            if (data == null || data.size() == 0) {
                return;
            }
            //置顶数据无需处理
            for(Client client : data){
                // topFlag is forced to 1, so later updates and deletes search topList for these
                // clients and right-clicks report code 2.
                client.topFlag=1;
                topList.add(client);
            }
            // This inserts all of topList, which holds just this call's pinned clients, in front of
            // the normal clients.
            dataList.addAll(0,topList);
        }
    }
    class MClickListener implements OnListViewItemClickListener {
        /**
         * Reports the client at pos in dataList with code 0. Pinned rows come first in dataList,
         * so pos counts them too.
         */
        @Override
        public void onUserClick(int pos) {
            try {
                Client client = dataList.get(pos);
                JSONObject ret = new JSONObject();
                ret.put("data", new JSONObject(HtGson.toJson(client)));
                ret.put("code", 0);
                moduleContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRightClick(Client client) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("data", new JSONObject(HtGson.toJson(client)));
                // Code 2 marks a right-click on a pinned client and code 1 a right-click on an
                // unpinned one.
                if(client.topFlag==1){
                    ret.put("code", 2);
                }else {
                    ret.put("code", 1);
                }
                moduleContext.success(ret, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
