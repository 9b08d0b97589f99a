package com.selmetix.shell.delegate;

import com.selmetix.shell.model.InputReq;
import com.selmetix.shell.model.InputResp;
import com.selmetix.shell.model.LoginResp;
import com.selmetix.shell.model.ShareConfig;
import com.selmetix.shell.model.ShareInfo;
import com.selmetix.shell.protocol.IOperate;
import com.selmetix.shell.protocol.IShellProtocol;

import java.util.List;
import java.util.Map;

import shell.model.ActionParamInfo;

/**
 * What an X5 page's JS objects (app.shell.jsbridge JsBridge, JsBridge2, JsInterface) ask of the
 * app; DefaultShellDelegate answers.
 */
@Deprecated
public interface IShellDelegate extends IShellProtocol, IOperate {
    void login(Callback<LoginResp> callback);

    boolean canopenapp(String uri);
    String getdevicetoken();
    Map<String, String> getinfo(String[] array);
    String getsessionid();
    String getuserid();
    void openapp(String uri);
    void openwebview(String url);
    void pagejump(String url);
    void tel(String phoneneumber, String from);
    void useraction(String code, List<ActionParamInfo> list);
    int addDownloadItemUrlWithDetail(String bizNO, String fileNO, String url);
    void addToCalendar(String startDate, String expiryDate, String title, String body, String location, String other, String callback, String callbackWithResult);
    void addstocks(List<String> stockCode, Callback<Boolean> cb);
    void closeWeb();
    void closeWebView();
    void createAudioPlayer(String url, String autoPlay, String autoRepeat, int x, int y, int width, String type, int autoResume, String bizNo);
    void deleteFromCalendar(String callback, String callbackWithResult);
    void getContacts(int requestCode);
    void getContactsCallback(int requestCode, String result);
    String getData(String name, String type);
    int getDownloadItemCount(String bizNo);
    int getFileDownloadState(String bizNo, String fileNo);
    String getnickname();
    String getphone();
    String getportrait();
    void input(InputReq req, Callback<InputResp> callback);
    int isNetworkAvailable();
    int isWifiAvailable();
    boolean isonymous();
    void openDownloadList();
    void openWebView(boolean isShowLoading, String url, String bottomTabUrl);
    void pdfReader(String name, String type);
    void playMedia(String type, String path, String title, String loop, int offset);
    void registerMediaPlayerErrorCode(String name);
    int saveData(String name, String type, String data);
    void setAudioPlayerFrame(int width, int height);
    void setStatus(String key, String value);
    void setW3cThemeRGBColor(String color);
    void setmultiplepagetitle(String pagetitle, String listtitle);
    void setpagetitle(String title);
    void share(int type, String url, int iconId, String title);
    void share(ShareInfo info, Callback<Boolean> cb);
    void shareconfig(ShareConfig config, ShareInfo info, Callback<Boolean> cb);
    void startAudioPlayer(String mp3Url, int position);
    void stopAudioPlayer();
    void stopMedia(String name);
    void updateAudioPlayerLocationType(int locationType);
    void updateMediaType(String file, String type);
    void webSbuscribeDestroy(int sessionId);
    int webSpeedRequest(int httpSessionId, String method, String url);
    void webSpeedRequestDestroy(int httpSessionId);
    void webSubscribe(int sessionId, String method, String url);
    int webSubscribeCreate(String url);
    void webUnsubscribe(int sessionId);
    void popvc2();
}
