/*
 * Shows a grid of fictions and a drop-down of categories, driven by FictionPresenter. On the first
 * onStart the category list is requested. When it arrives, updateTypeList builds the menu once and
 * asks for every category's fictions, whose replies are appended to mFictions one reply at a time.
 * Picking a menu entry reloads either all categories (entry 0) or one category, which replaces the
 * grid contents, and tapping a cover opens FictionInsideActivity for that fiction. The presenter
 * exists only between onStart and onStop, so the callbacks that call it depend on that window.
 */
package com.tencent.mhoapp.fiction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.common.ui.PopMenu;
import com.tencent.mhoapp.entity.SubTypes;

import java.util.ArrayList;
import java.util.List;

public class FictionActivity extends BaseActivity implements FictionView {

    private static final String TAG = "FictionActivity";
    private FictionPresenter mPresenter;
    private TextView mTypeTx;
    private GridView mFictionGrid;

    /**
     * Menu labels, one per entry of mTypes; length 0 means the category list has not been received
     * yet, which both the click handler and updateTypeList test.
     */
    private String
            mTypesString[] = new String[0];

    /**
     * mTypes holds the categories with the blank "all" entry at index 0; mFictions backs the grid
     * and is shared by the adapter and the item click handler.
     */
    private List<SubTypes>
            mTypes = new ArrayList<>(),
            mFictions = new ArrayList<>();

    private PopMenu mTypePopMenu;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.mho_action_bar_action_tx:
                    // With no labels yet, a tap retries the category request instead of opening an
                    // empty menu.
                    if (mTypesString.length == 0){
                        mPresenter.loadTypeList();
                    }else {
                        mTypePopMenu.showAsDropDown(mTypeTx);
                    }
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CLog.i(TAG, "onItemClick: " + position + ", " + id);

            // The SubTypes id is passed as a string, and the name becomes the next screen's title.
            FictionInsideActivity.start(
                    FictionActivity.this,
                    mFictions.get(position).id + "",
                    mFictions.get(position).name);
        }
    };

    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mFictions.size();
        }

        @Override
        public SubTypes getItem(int position) {
            return mFictions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                // Inflated without a parent only when the grid has no view to recycle; recycled
                // cells are rebound below.
                convertView = LayoutInflater.from(FictionActivity.this).inflate(R.layout.fiction_grid_item, null);
            }

            SubTypes item = getItem(position);
            TextView title = (TextView) ViewHolder.findViewById(convertView, R.id.fiction_grid_title);
            title.setText(item.name);

            ImageView cover = (ImageView) ViewHolder.findViewById(convertView, R.id.fiction_grid_cover);
            // ext1 is handed to Mho's loader as the image source for this cell's cover.
            Mho.getInstance().load(cover, item.ext1);

            return convertView;
        }

    };

    public static void start(Activity aty){
        Intent i = new Intent(aty, FictionActivity.class);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "猎人小说";
    }

    @Override
    protected void onStart() {
        super.onStart();

        mPresenter = new FictionPresenter();
        mPresenter.attach(this);

        // This code sets mHadInit after the first load and never clears it, so later onStart calls
        // only attach a fresh presenter without reloading.
        if (!mHadInit) {
            mPresenter.loadTypeList();

            mHadInit = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Override
    public void updateTypeList(List<SubTypes> list) {

        // Kept by reference, so menu index i maps to mTypes.get(i).
        mTypes = list;

        // The menu is built only once; later category lists still replace mTypes and reload the
        // fictions.
        if (mTypesString.length == 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mTypes.size(); i++) {
                sb.append(list.get(i).name + ",");
            }
            // split drops the trailing empty string, so names A and B give "A,B," and then
            // ["A","B"]; menu positions match mTypes indices only while no name contains a comma.
            mTypesString = sb.toString().split(",");

            showTypesMenu(mTypesString);
        }

        // Cleared before the per-category requests because their replies append rather than
        // replace.
        mFictions.clear();
        mPresenter.loadFictionList(mTypes);
    }

    /**
     * Stores the labels and creates the PopMenu on the first call only; a later call updates
     * mTypesString but leaves the existing menu's items as they were.
     */
    private void showTypesMenu(String items[]){

        mTypesString = items;

        if (mTypePopMenu == null){
            mTypePopMenu = new PopMenu(this);
            mTypePopMenu.addItems(mTypesString);

            mTypePopMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // the first entry stands for all types
                    if (index == 0){
                        mFictions.clear();
                        mPresenter.loadFictionList(mTypes);
                    }else{
                        // A single category's reply comes back flagged as not-all, so
                        // updateFictionList replaces the grid with just that category's fictions.
                        mPresenter.loadFictionList(mTypes.get(index).id + "");
                    }

                }
            });
        }
    }

    @Override
    public void updateFictionList(List<SubTypes> list, boolean justAll) {

        // justAll marks one reply among several per-category replies, so it appends; e.g. three
        // categories answering 4, 2 and 5 items leave 11 cells, in arrival order.
        if (!justAll){
            mFictions.clear();
        }

        mFictions.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (mFictions != null){
            mFictions.clear();
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiction);
        initViews();
    }

    /**
     * Makes the action-bar text the category button; runs from onCreate, before onStart starts any
     * request.
     */
    private void initViews(){
        mTypeTx = (TextView) findViewById(R.id.mho_action_bar_action_tx);
        mTypeTx.setText("类别");
        mTypeTx.setVisibility(View.VISIBLE);
        mTypeTx.setOnClickListener(mClickListener);

        mFictionGrid = (GridView) findViewById(R.id.fiction_grid);
        mFictionGrid.setAdapter(mAdapter);
        mFictionGrid.setOnItemClickListener(mItemClickListener);
    }
}
