/*
 * Stand-in for the QQ sign-in SDK's WtloginListener: the answers of WtloginHelper's requests,
 * delivered on the main looper. A class with no-op methods; callers override the ones they use.
 */
package oicq.wlogin_sdk.request;

import java.util.List;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {

    public void OnGetStWithPasswd(String userAccount, long dwSrcAppid, int dwMainSigMap, long dwSubDstAppid,
                                  String userPasswd, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
                                     long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnCheckPictureAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int ret,
                                       ErrMsg errMsg) {
    }

    public void OnRefreshPictureData(String userAccount, WUserSigInfo userSigInfo, byte[] pictureData, int ret,
                                     ErrMsg errMsg) {
    }

    public void OnCheckSMSAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int ret,
                                   ErrMsg errMsg) {
    }

    public void OnRefreshSMSData(String userAccount, long smsAppid, WUserSigInfo userSigInfo, int remainMsgCnt,
                                 int timeLimit, int ret, ErrMsg errMsg) {
    }

    public void OnCheckSMSVerifyLoginAccount(long appid, long subAppid, String mobile, String msg, int msgCnt,
                                             int timeLimit, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStViaSMSVerifyLogin(String mobile, long dwAppid, int dwMainSigMap, long dwSubDstAppid,
                                         WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnQueryCodeResult(long uin, List<byte[]> data, long sigCreateTime, WUserSigInfo userSigInfo,
                                  byte[] errMsg, int ret) {
    }

    public void OnCloseCode(String userAccount, byte[] appName, long time, WUserSigInfo userSigInfo, byte[] errMsg,
                            int ret) {
    }
}
