/*
 * Shows the hunt history list for the current role. Each time the fragment resumes it registers on
 * EventAgent and asks LoginStateRequester for the hunt history. A HuntHistoryEvent whose id is
 * EVENT_HUNT_HISTORY then replaces the contents of mListData, which the anonymous BaseAdapter
 * reads directly, and the list is refreshed. Because onPause unregisters, results posted while the
 * fragment is paused are not delivered to it.
 */
package com.tencent.mhoapp.gamedata.hunthistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.base.LazyFragment;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.gamedata.bean.HuntInfo;
import com.tencent.mhoapp.net.LoginStateRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 狩猎统计Fragment
 */
public class HuntFragment extends LazyFragment {
    private static final String TAG = "HuntFragment";

    private ListView mListView;
    /**
     * Backing list shared by onEvent and the adapter; it is changed in place rather than replaced,
     * so the adapter always reads the same instance.
     */
    private List<HuntInfo> mListData = new ArrayList<HuntInfo>();
    /**
     * Set by HuntHistoryActivity when it creates this fragment and again when the avatar is
     * updated.
     */
    protected String mNickName;

    @Override
    public void onResume() {
        super.onResume();

        // Registration comes before the request so that a reply posted during or right after it
        // can reach onEvent.
        EventAgent.register(this);
        LoginStateRequester.loadHuntHistory();
    }

    @Override
    public void onPause() {
        super.onPause();

        EventAgent.unregister(this);
    }

    public void onEvent(HuntHistoryEvent e) {
        switch (e.id) {
        case HuntHistoryEvent.EVENT_HUNT_HISTORY:
            // Clearing before addAll makes each event a full replacement, so repeated resumes do
            // not duplicate rows.
            mListData.clear();
            mListData.addAll(e.logsHunt);
            mListAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hunt_history, null);
        mListView = (ListView)v.findViewById(R.id.hunt_history_list);
        mListView.setAdapter(mListAdapter);
        return v;
    }

    @Override
    protected void initializeData() {
        // Refreshes the list from whatever mListData already holds, which is empty until the first
        // event arrives.
        mListAdapter.notifyDataSetChanged();
    }

    private BaseAdapter mListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public HuntInfo getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View sourceView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when the ListView supplies one and inflates hunt_history_item
            // only for a new row.
            if (sourceView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.hunt_history_item, null);
            } else {
                view = sourceView;
            }

            TextView date = ViewHolder.findViewById(view, R.id.hunt_history_item_date);
            TextView place = ViewHolder.findViewById(view, R.id.hunt_history_item_place_name);
            TextView task = ViewHolder.findViewById(view, R.id.hunt_history_item_task_name);
            ImageView taskFlag = ViewHolder.findViewById(view, R.id.hunt_history_item_task_status_flag);
            TextView times = ViewHolder.findViewById(view, R.id.hunt_history_item_times_name);

            HuntInfo item = getItem(position);
            
            date.setText(TimeData.getDateChinese(item.dtEventTime));
            place.setText(item.vInstanceName);
            task.setText(taskStatus(item.iFinish));
            // Only finish code 1 shows the finish drawable; every other code sets the flag to
            // transparent, so a recycled row never keeps a stale icon.
            if(item.iFinish == 1) {
                taskFlag.setImageResource(R.drawable.hunt_task_status_finish);
            } else {
                taskFlag.setImageResource(android.R.color.transparent);
            }
            // Appending an empty string turns the count into text; passing the int alone would
            // call the setText overload that takes a string resource id.
            times.setText(item.iCatCarCount + "");
            return view;
        }
    };

    /**
     * Maps a finish code to its label, e.g. 3 gives 失败获得奖励; codes outside 0 to 5 keep the initial
     * 正常.
     */
    private String taskStatus(int iFinish) {
        String rs = "正常";
        switch (iFinish) {
        case 0:
            rs = "正常";
            break;
        case 1:
            rs = "成功并获得奖励";
            break;
        case 2:
            rs = "成功";
            break;
        case 3:
            rs = "失败获得奖励";
            break;
        case 4:
            rs = "失败";
            break;
        case 5:
            rs = "主动退出";
            break;
        default:
            break;
        }

        return rs;
    }

}
