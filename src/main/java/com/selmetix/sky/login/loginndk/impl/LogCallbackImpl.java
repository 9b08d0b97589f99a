/*
 * Buffers native log lines below level 5 into a shared StringBuilder and schedules a delayed flush
 * task built around this instance. lockFlag marks that a flush is pending, so while it stays true,
 * further calls only append text.
 */
package com.selmetix.sky.login.loginndk.impl;

import com.selmetix.sky.login.loginndk.callback.ILogCallback;

import app.sky.login.log.LogFlusher;
import app.util2.ThreadHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 这是login.so文件，底层打开的日志接口
 */
public class LogCallbackImpl implements ILogCallback {
    
    private final Runnable delayLogTask = new LogFlusher(this);
    
    public LogCallbackImpl() {}
    
    @Override
    public int log(int level, String string) {
        // Levels 5 and above are dropped; for example, level 5 returns 0 without buffering
        // anything.
        if (level >= 5) {
            //控制日志等级
            return 0;
        }
        
        logger.append("level: " + level + ", message: " + string + "\n");
        // Only a call that finds the flag false posts the flush, one second later.
        if (!lockFlag.get()) {
            lockFlag.set(true);
            ThreadHelper.postToLoopDelayed(delayLogTask, 1000L);
        }
        return 0;
    }
    
    //信号灯
    public AtomicBoolean lockFlag = new AtomicBoolean(false);
    //缓存日志集合
    public StringBuilder logger = new StringBuilder();
    
}
