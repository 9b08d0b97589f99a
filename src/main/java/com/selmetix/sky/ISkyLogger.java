/*
 * Hooks for recording request and response traffic and login-related state. Every method declared
 * here is an empty default, so an implementation overrides only the hooks it needs and the others
 * do nothing.
 */
package com.selmetix.sky;

import androidx.annotation.Nullable;

import com.selmetix.init.config.ConfigNotifyListener;
import com.selmetix.sky.api.data.SkyMessage;

public interface ISkyLogger extends ConfigNotifyListener {
    default void recordRequestInfo(int appclass, long command, @Nullable String site, int length, int dir) {
    }

    default void recordResponseInfo(SkyMessage message, int len) {
    }

    default void clearRecord() {
    }

    default void postRecordAfterLogin(@Nullable String date) {
    }

    default void setSite(@Nullable String sdSession) {
    }
}
