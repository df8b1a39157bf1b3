/*
 * Hosts the hunter bind screen as the view half of a view/presenter pair. onCreate inflates the
 * layout, attaches a fresh BindRolePresenter and then asks it to load the zone list. onStop
 * detaches the presenter and clears it and the click listener. onStart rebuilds the presenter only
 * when it is missing, so the first start keeps the one made in onCreate. The BindRoleView
 * callbacks have empty bodies here.
 */
package com.tencent.mhoapp.hunter;

import android.os.Bundle;
import android.view.View;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Screen for picking a zone, server and role to bind; the presenter lives from onCreate (after a
 * stop, from onStart) to onStop.
 */
public class BindRoleActivity extends BaseActivity implements BindRoleView{

    private final static String TAG = "BindRoleActivity";

    private BindRolePresenter mPresenter;
    private ClickListener mClickListener;

    @Override
    public String getBarTitle() {
        return "猎人信息";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start onCreate has already attached a presenter, so this only runs after
        // onStop cleared it; without the check a second presenter would register with EventAgent.
        if (mPresenter == null) {
            mPresenter = new BindRolePresenter();
            mPresenter.attach(this);
        }

        // The listener is replaced on every start, even when the presenter was kept.
        mClickListener = new ClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guard keeps a second stop from detaching a presenter that is already gone.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
            mClickListener = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_role);
        mPresenter = new BindRolePresenter();
        mPresenter.attach(this);

        initViews();
        // This must follow the attach above, because setupData calls straight into mPresenter.
        setupData();
    }

    private void initViews(){
    }

    private void setupData(){
        // The request goes through the presenter to the model, which posts an event instead of
        // returning a result.
        mPresenter.loadZoneList();
    }

    @Override
    public void updateZoneList(){

    }

    @Override
    public void selectZone(){

    }

    @Override
    public void updateServerList(){

    }

    @Override
    public void selectServer(){

    }

    @Override
    public void updateRoleList(){

    }

    @Override
    public void selectRole(){

    }

    @Override
    public void clickBindBtn(){

    }

    private class ClickListener  implements View.OnClickListener{

        /**
         * A weak reference keeps the listener from holding the activity alive; onClick skips the
         * work once it has been cleared.
         */
        private WeakReference<BindRoleActivity> aty;
        public ClickListener(BindRoleActivity aty) {
            this.aty = new WeakReference<>(aty);
        }

        @Override
        public void onClick(View v) {
            BindRoleActivity a = aty.get();
            if(a != null){
                // Only the hunter_role view is handled, and it routes to updateRoleList; every
                // other id is ignored.
                switch (v.getId()){
                    case R.id.hunter_role:
                        a.updateRoleList();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
