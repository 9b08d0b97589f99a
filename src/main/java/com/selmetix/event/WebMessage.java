/*
 * Carries an integer message type and a Bundle of arguments as one event object. The put methods
 * write straight into that Bundle, and getArguments hands the same Bundle to the receiver.
 */
package com.selmetix.event;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class WebMessage implements Serializable {

    /**
     * These values are meant for messageType, but nothing checks it; the no-argument constructor
     * leaves it 0, which matches none of them.
     */
    public static final int RTC_CREATE_FRAGMENT = 1;//创建fragment
    public static final int RTC_NATIVE_MEETING = 2;//原生会议动态
    public static final int RTC_REFRESH_WEB = 3;//刷新网页数据
    public static final int RTC_LOADED = 4;//webview已加载完条
    public static final int RTC_NATIVE_LIVE = 5;//原生会议直播有关
    public static final int RTC_REFRESH_HOME_INDEX = 6;//刷新首页的会议列表有关指数

    private int messageType;
    private Bundle builder;

    public WebMessage() {
        builder = new Bundle();
    }

    /**
     * The Bundle is stored, not copied, so later puts also change the caller's Bundle. A null
     * Bundle makes every put method throw.
     */
    public WebMessage(int messageType, Bundle builder) {
        this.messageType = messageType;
        this.builder = builder;
    }

    /**
     * Returns the live Bundle, so changes made by the receiver show through this message.
     */
    public Bundle getArguments() {
        return builder;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Copies every mapping from the given Bundle, replacing values already stored under the same
     * keys.
     */
    public void putAll(Bundle bundle){
        builder.putAll(bundle);
    }

    /**
     * Each put replaces any earlier value under that key, even one of another type; reading it
     * back with the getter for the old type then gives that getter's default.
     */
    public void putBoolean(String key, boolean boo){
        builder.putBoolean(key,boo);
    }
    public void putString(@Nullable String key, @Nullable String value){
        builder.putString(key, value);
    }
    /**
     * char, byte, short and float each have their own put, so a value must be read with the
     * matching getter; getInt on a value stored by putShort gives the default.
     */
    public void putChar(@Nullable String key, char value){ builder.putChar(key, value);}
    public void putBundle(@Nullable String key, @Nullable Bundle value){builder.putBundle(key, value);}
    public void putByte(@Nullable String key, byte value){builder.putByte(key, value);}
    public void putByteArray(@Nullable String key, @Nullable byte[] value){builder.putByteArray(key, value);}
    public void putCharArray(@Nullable String key, @Nullable char[] value){builder.putCharArray(key, value);}
    public void putCharSequence(@Nullable String key, @Nullable CharSequence value){builder.putCharSequence(key, value);}
    public void putCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value){builder.putCharSequenceArray(key, value);}
    public void putCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> value){builder.putCharSequenceArrayList(key, value);}
    public void putFloat(@Nullable String key, float value){ builder.putFloat(key, value);}
    public void putFloatArray(@Nullable String key, @Nullable float[] value){builder.putFloatArray(key, value);}
    public void putIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value){builder.putIntegerArrayList(key, value);}
    public void putParcelable(@Nullable String key, @Nullable Parcelable value){builder.putParcelable(key, value);}
    public void putParcelableArray(@Nullable String key, @Nullable Parcelable[] value){builder.putParcelableArray(key, value);}
    public void putParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value){builder.putParcelableArrayList(key, value);}
    public void putSerializable(@Nullable String key, @Nullable Serializable value){builder.putSerializable(key, value);}
    public void putShort(@Nullable String key, short value){builder.putShort(key, value);}
    public void putShortArray(@Nullable String key, @Nullable short[] value){builder.putShortArray(key, value);}
    public void putSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value){builder.putSparseParcelableArray(key, value);}
    /**
     * Last of the forwarding puts; a type with no method here can only be added through putAll or
     * putBundle with a Bundle that already holds it.
     */
    public void putStringArrayList(@Nullable String key, @Nullable ArrayList<String> value){builder.putStringArrayList(key, value);}

}
