/*
 * Callbacks a bind view offers: zone, server and role lists and selections, plus the bind button.
 */
package com.tencent.mhoapp.hunter;

import com.tencent.mhoapp.common.mvp.IView;

public interface BindRoleView extends IView {

    void updateZoneList();

    void selectZone();

    void updateServerList();

    void selectServer();

    void updateRoleList();

    void selectRole();

    void clickBindBtn();

}
