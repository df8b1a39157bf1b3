package com.tencent.mhoapp.gamedata.guild;

import com.tencent.mhoapp.common.mvp.IModel;

/**
 * Empty model that MyGuildPresenter creates on attach and drops on detach.
 */
public class MyGuildModel implements IModel {
}
