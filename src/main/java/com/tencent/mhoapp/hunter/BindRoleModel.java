/*
 * Model for the bind flow; only loadZoneList does any work, posting an event through EventAgent.
 */
package com.tencent.mhoapp.hunter;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;

public class BindRoleModel implements IModel {


    protected void loadZoneList(){
        EventAgent.post("abc");
    }

    protected void loadServerList(){

    }

    protected void loadRoleList(){

    }

    protected void bindRole(){

    }

}
