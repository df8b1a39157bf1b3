/*
 * Shows the data station screen: a grid of seven entries, two entry buttons and an ad banner. Each
 * of these logs an event through BaseActivity.sendEvent and then opens a page through
 * UIUtil.goToWebActivity. initView wires the grid to mDataStationList, fills that list through
 * setData and requests the banner JSON from adUrl. The banner's image, title and link come from
 * the first item of that response. The back button returns RESULT_OK and finishes.
 */
package com.tencent.mhoapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.adapter.DatastationGridViewAdapter;
import com.tencent.mhoapp.util.UIUtil;
import com.tencent.mhoapp.vo.DatastationGridViewItemType;
import com.tencent.rhino.common.net.NetManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料站页面
 *
 */
public class DataStationActivity extends BaseActivity {
	private static final String TAG = "DataStationActivity";

	/**
	 * Holds the grid entries in display order; the grid click listener looks up an entry's id here
	 * by position.
	 */
	private List<DatastationGridViewItemType> mDataStationList;
	private ImageButton btnEnterVideo ;
	private ImageButton btnEnterPhotoTxt;
	private DatastationGridViewAdapter mDataStationAdapter;
	private static final String adUrl = "https://portal.example/apis/v1/mho/ads/by/billbord/data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before building any view if the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        
        // This must come before setContentView, because the platform rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.datastation_activity);

        ((ImageView) findViewById(R.id.module_title_img)).setImageResource(R.drawable.title_icon_datastation);               
        Button ib= (Button) findViewById(R.id.module_back);
        ib.setOnClickListener(mClickListener);
        
        initView();
    }

    private AdapterView.OnItemClickListener mModuleClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        	// The switch uses the entry's own id, not the grid position. setData assigns ids 0 to
        	// 6 in order, so tapping the third cell (position 2) reads id 2 and opens sets.html.
        	// An id outside 0 to 6 matches no case, and nothing happens.
        	int idx = mDataStationList.get(position).id;
        	// Every grid page is this base plus a file name, and each grid page is opened with 1
        	// as the last argument; the two buttons pass 2 and the banner passes 3.
        	String url_prefix = "https://files.portal.example/static/mho/";
        	switch(idx) {
	            case 0://武器
	              BaseActivity.sendEvent(DataStationActivity.this, "ds_weapon", "", "");
	              UIUtil.goToWebActivity(DataStationActivity.this, "武器",  url_prefix+"weapons.html", 1); 	
	              break;
	            case 1://怪物
	              BaseActivity.sendEvent(DataStationActivity.this, "ds_monster", "", "");	            	
	              UIUtil.goToWebActivity(DataStationActivity.this, "怪物",  url_prefix+"monsters.html", 1);
	              break;
	            case 2://套装
	              BaseActivity.sendEvent(DataStationActivity.this, "ds_suit", "", "");	            	
	              UIUtil.goToWebActivity(DataStationActivity.this, "套装",  url_prefix + "sets.html", 1); 
	              break;
	            case 3://生产
	              BaseActivity.sendEvent(DataStationActivity.this, "ds_produce", "", "");	            	
	              UIUtil.goToWebActivity(DataStationActivity.this, "生产",  url_prefix + "productions.html", 1); 
	              break;
	            case 4://奥义
	              BaseActivity.sendEvent(DataStationActivity.this, "ds_aoyi", "", "");	            	
	              UIUtil.goToWebActivity(DataStationActivity.this, "奥义",  url_prefix + "aoyis.html", 1); 	
	              break;
	            case 5://地图
	              BaseActivity.sendEvent(DataStationActivity.this, "ds_map", "", "");	            	
	              UIUtil.goToWebActivity(DataStationActivity.this, "地图",  url_prefix + "maps.html", 1); 
	              break;
	            case 6://艾露猫
	              BaseActivity.sendEvent(DataStationActivity.this, "ds_ailucat", "", "");	            	
	              UIUtil.goToWebActivity(DataStationActivity.this, "艾露猫",  url_prefix + "alm.html", 1); 
	              break;
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 返回
                case R.id.module_back :
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };
	/*
	 * 初始化view
	 */
	private void initView(){	
		
		GridView moduleEntryGv = (GridView) findViewById(R.id.small_cross_gridview);
		mDataStationList = new ArrayList<DatastationGridViewItemType>();
	    // The adapter receives the list while it is still empty; setData fills it later in
	    // initView.
	    mDataStationAdapter = new DatastationGridViewAdapter(mDataStationList,"DataStationActivity");    
	    moduleEntryGv.setAdapter(mDataStationAdapter);
	    moduleEntryGv.setOnItemClickListener(mModuleClickListener);

	    btnEnterVideo = (ImageButton) findViewById(R.id.btnVideoCenter);
	    btnEnterVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转视频中心
				 BaseActivity.sendEvent(DataStationActivity.this, "ds_video", "", "");	            	
				 // The video centre and image-text buttons open the BaseActivity page constants
				 // instead of paths under url_prefix.
				 UIUtil.goToWebActivity(DataStationActivity.this, "视频中心", BaseActivity.SHIPINURL, 2);
			}
	    });
        btnEnterPhotoTxt= (ImageButton) findViewById(R.id.btnEnterPhotoTxt);
	    btnEnterPhotoTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转图文专区
				 BaseActivity.sendEvent(DataStationActivity.this, "ds_imgtxt", "", "");	            	
				 UIUtil.goToWebActivity(DataStationActivity.this, "图文专区", BaseActivity.TUWENURL, 2);
			}
	    });
	    //初始化数据
	    setData();


        // The shared NetManager instance sends the banner request and, once the JSON arrives, also
        // loads the banner image.
        final NetManager netManager = NetManager.getInstance(getApplicationContext());
        final ImageView adView1 = (ImageView) findViewById(R.id.img_banner);

        netManager.load(adUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only the first ad is used. A missing or empty data array, or a missing
                    // image, target or title field, throws JSONException, and the catch block then
                    // shows the default banner.
                    JSONObject adObj = jsonObject.getJSONArray("data").getJSONObject(0);

                    String imageURL = adObj.getString("image");
                    // These are captured as finals so the click listener below opens this ad's own
                    // title and link.
                    final String targetURL = adObj.getString("target");
                    final String title = adObj.getString("title");
                    netManager.load(adView1, imageURL, R.drawable.ad_default,R.drawable.ad_default) ;
                    adView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendEvent(DataStationActivity.this, "ds_ad", "", "");
                            UIUtil.goToWebActivity(DataStationActivity.this, title, targetURL, 3);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors and request errors both fall back to the same default drawable,
                    // set as the background.
                    adView1.setBackgroundResource(R.drawable.ad_default);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                adView1.setBackgroundResource(R.drawable.ad_default);
                Log.i(TAG, "get ad error");
            }
        });
	}
	/*
	 * 填充数据
	 */
	private void setData(){
		// The first argument of each entry is the id the grid click switch matches, so reordering
		// these lines moves entries between positions without changing which page each one opens.
		mDataStationList.add(new DatastationGridViewItemType(0, "",R.drawable.weapon_icon,R.drawable.word_datastation_weapon_selector));
		mDataStationList.add(new DatastationGridViewItemType(1, "",R.drawable.monster_icon,R.drawable.word_datastation_monster_selector));
		mDataStationList.add(new DatastationGridViewItemType(2, "",R.drawable.suit_icon,R.drawable.word_datastation_suit_selector));
		mDataStationList.add(new DatastationGridViewItemType(3, "",R.drawable.produce,R.drawable.word_datastation_produce_selector));
		mDataStationList.add(new DatastationGridViewItemType(4, "",R.drawable.aoyi_icon,R.drawable.word_datastation_aoyi_selector));
		mDataStationList.add(new DatastationGridViewItemType(5, "",R.drawable.map_icon,R.drawable.word_datastation_map_selector));
		mDataStationList.add(new DatastationGridViewItemType(6, "",R.drawable.ailucat,R.drawable.word_datastation_ailucat_selector));
	}
	
	
}
