/*
 * Holds the settings for a tips dialog in public fields, each with a setter that returns this so
 * calls can be chained. Nothing is validated or copied, and fields that are never set stay null,
 * or 0 for autoCancelTime. The class creates no dialog itself; code that uses it reads the fields
 * directly.
 */
package com.selmetix.lib.pui.dialog;

import android.view.View;

public class TipsDialogBuilder {
    public String title;
    public String content;
    public String typeId;
    public String sureTxt;
    public String cancelTxt;
    /**
     * No unit or range is enforced here.
     */
    public long autoCancelTime;
    public View.OnClickListener sureListener;
    public View.OnClickListener cancelListener;

    /**
     * 标题栏
     */
    public TipsDialogBuilder setTitle(String title){
        this.title = title;
        return this;
    }

    /**
     * 主体文字内容
     */
    public TipsDialogBuilder setContent(String content){
        this.content = content;
        return this;
    }

    /**
     * 类型ID
     */
    public TipsDialogBuilder setTypeId(String typeId){
        this.typeId = typeId;
        return this;
    }

    /**
     * 确认文字
     */
    public TipsDialogBuilder setSureTxt(String sureTxt){
        this.sureTxt = sureTxt;
        return this;
    }

    /**
     * 取消文字
     */
    public TipsDialogBuilder setCancelTxt(String cancelTxt){
        this.cancelTxt = cancelTxt;
        return this;
    }

    /**
     * 自动关闭时间
     */
    public TipsDialogBuilder setAutoCancelTime(long autoCancelTime){
        this.autoCancelTime = autoCancelTime;
        return this;
    }

    public TipsDialogBuilder setSureListener(View.OnClickListener l){
        this.sureListener = l;
        return this;
    }

    public TipsDialogBuilder setCancelListener(View.OnClickListener l){
        this.cancelListener = l;
        return this;
    }

}
