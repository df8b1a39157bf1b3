package com.tencent.mhoapp.gamedata.guild;

//我的猎团
public class MyGuild {
}
