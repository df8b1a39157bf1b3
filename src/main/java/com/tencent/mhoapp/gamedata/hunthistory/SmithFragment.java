/*
 * Shows weapon or armor crafting history, chosen by mType. On resume it subscribes to EventAgent
 * and requests the history for that type. A HuntHistoryEvent whose id equals mType replaces
 * mListData with the matching list and refreshes the adapter. Each weapon row has a button whose
 * tag holds its position; clicking it builds a page address from that item's id and name and opens
 * it in H5Activity.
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
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.gamedata.bean.Smith;
import com.tencent.mhoapp.net.LoginStateRequester;
import com.tencent.mhoapp.utility.H5Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 锻造统计\装备打造
 */
public class SmithFragment extends LazyFragment {
    public static final int HISTORY_WEAPON = 1;  // 锻造武器历史
    public static final int HISTORY_EQUIP = 2;   // 锻造防具历史
    /**
     * Defaults to weapon history; setType must be called before onResume, because the request made
     * there uses this value.
     */
    private int mType = HISTORY_WEAPON;
    private static final String TAG = "SmithFragment";

    private ListView mListView;
    private List<Smith> mListData = new ArrayList<Smith>();

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventAgent.register(this);
        // The type also serves as the event id filter in onEvent: HISTORY_WEAPON is 1 like
        // EVENT_WEAPON_HISTORY, and HISTORY_EQUIP is 2 like EVENT_EQUIP_HISTORY.
        LoginStateRequester.loadSmithHistory(mType);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventAgent.unregister(this);
    }

    public void onEvent(HuntHistoryEvent e) {
        // Events with other ids, including hunt history id 0, are ignored, so the weapon and armor
        // fragments can share one event type.
        if (e.id == mType) {
            mListData.clear();
            // Type 1 copies logsWeapon; any other type copies logsEquip.
            mListData.addAll(mType == HISTORY_WEAPON ? e.logsWeapon : e.logsEquip);
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the hunt history layout, which supplies the same hunt_history_list ListView.
        View v = inflater.inflate(R.layout.fragment_hunt_history, null);
        mListView = (ListView) v.findViewById(R.id.hunt_history_list);
        mListView.setAdapter(mListAdapter);

        return v;
    }

    @Override
    protected void initializeData() {
        mListAdapter.notifyDataSetChanged();
    }

    private BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Smith getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View sourceView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when one is offered and inflates smith_history_item only for
            // new rows.
            if (sourceView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.smith_history_item, null);
            } else {
                view = sourceView;
            }

            TextView date = ViewHolder.findViewById(view, R.id.smith_history_item_date);
            ImageView icon = ViewHolder.findViewById(view, R.id.smith_history_item_weapon_icon);
            TextView name = ViewHolder.findViewById(view, R.id.smith_history_item_name);
            View weapon = ViewHolder.findViewById(view, R.id.smith_history_item_weapon_btn);

            Smith smith = getItem(position);

            date.setText(smith.dtEventTime);
            name.setText(smith.vItemName);
            // Every row shows the same fixed icon, whatever the item.
            icon.setImageResource(R.drawable.weapon_usage_ic);
            weapon.setOnClickListener(mClickListener);
            // The tag is reset on every bind, so a recycled row's button reports its current
            // position rather than the one it was first built for.
            weapon.setTag(position);

            // Weapon rows show the button and armor rows hide it; any other type value leaves the
            // visibility the recycled row already had.
            switch (mType) {
            case HISTORY_WEAPON:
                weapon.setVisibility(View.VISIBLE);
                break;
            case HISTORY_EQUIP:
                weapon.setVisibility(View.GONE);
                break;
            default:
                break;
            }
            return view;
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.smith_history_item_weapon_btn:
                // tag holds the list position of the clicked item
                Object pos = v.getTag();

                if (pos != null) {
                    // The tag was set from an int in getView, so it unboxes back to the row index.
                    int position = (Integer) pos;
                    Smith smith = (Smith) mListAdapter.getItem(position);
                    String title = smith.vItemName;
                    int id = smith.iItemID;
                    // The item id fills the first placeholder and the item name the second, giving
                    // a per-item page address that opens with the name as its title.
                    String url = String.format("http://game-pages.example/static/mho/weapon_derive/derive_attribute_%1$s.html?name=%2$s", id, title);
                    H5Activity.start(getActivity(), title, url);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Maps a finish code to a label, e.g. 4 gives 失败; codes outside 0 to 5 keep 正常.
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
