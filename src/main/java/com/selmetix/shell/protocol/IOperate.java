package com.selmetix.shell.protocol;

import com.selmetix.shell.share.ShareEntity;

/** The operations a shell page asks the app to carry out: share, pictures, menu, location. */
@Deprecated
public interface IOperate {
    void qqshare(ShareEntity shareEntity);

    void sinashare(ShareEntity shareEntity);

    void wxshare(ShareEntity shareEntity);

    void loadPicture(String allPath, String imageName);

    void rightMenu(String allPath);

    void requestGps(String callback);
}
