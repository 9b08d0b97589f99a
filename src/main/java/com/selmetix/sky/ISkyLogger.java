package com.selmetix.sky;

import androidx.annotation.Nullable;

import com.selmetix.init.config.ConfigNotifyListener;
import com.selmetix.sky.api.data.SkyMessage;

/**
 * This is also a ConfigNotifyListener, so implementations receive config notifications. The site,
 * date and session arguments may be null.
 */
public interface ISkyLogger extends ConfigNotifyListener {
    void recordRequestInfo(int appclass, long command, @Nullable String site, int length, int dir);

    void recordResponseInfo(SkyMessage message, int len);

    void clearRecord();

    void postRecordAfterLogin(@Nullable String date);

    void setSite(@Nullable String sdSession);
}
