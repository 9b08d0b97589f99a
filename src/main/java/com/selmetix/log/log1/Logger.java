/*
 * Routes app logging into WLog2 with the application context: d maps to DEBUG, e to ERROR, and the
 * info-style methods to M_INFO. The exception helpers append the full stack trace text under the
 * ThrowableLog name. tryCatchLog also adds thread and process details before logging.
 */
package com.selmetix.log.log1;

import android.os.Looper;

import androidx.annotation.Keep;

import com.selmetix.log.log2.WLog2;

import app.globals.AppGlobals;

import kotlin.ExceptionsKt;

import app.helper.ActivityHelper;

/**
 * @name Logger
 * @description 日志类
 */
public final class Logger {

    /**
     * Shared instance; the methods are static, so calls through it behave the same as calls on the
     * class.
     */
    public static final Logger INSTANCE = new Logger();

    /**
     * 捕获项目中try中捕获的异常
     */
    @Keep
    public static void tryCatchLog(String className, Throwable tr) throws Throwable {
        // Off the main thread, only throwables with a frame from CoroutineScheduler.kt are logged
        // and swallowed. Everything else is rethrown to the caller, including a throwable whose
        // trace is null or empty.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] traceElements = tr.getStackTrace();
            if (traceElements != null && !(traceElements.length == 0)) {
                int length = traceElements.length;
                for (int i = 0; i < length; i++){
                    StackTraceElement item = traceElements[i];
                    if (ActivityHelper.isEqual(item.getFileName(), "CoroutineScheduler.kt")) {
                        logThreadInfo(className, tr);
                        return;
                    }
                }
            }
            throw tr;//抛出去，只需要捕获协程相关的
        } else {
            // On the main thread every throwable is logged and none is rethrown.
            logThreadInfo(className, tr);
        }

    }

    /**
     * 获取当前线程信息&捕获异常
     */
    public static void logThreadInfo(String className, Throwable tr) {
        // Puts the class name, thread name and id, process name and pid on separate lines, ahead
        // of the stack trace.
        logThrowableWithMessage("当前className :"+className+"\n"+
                "当前线程name："+Thread.currentThread().getName()
                +"\n"+"当前线程id："+(Thread.currentThread().getId())
                +"\n"+"当前进程名称："+(ActivityHelper.getProcessName())
                +"\n"+"当前进程id："+(android.os.Process.myPid())

                , tr);
    }

    /**
     * 记录带消息的异常堆栈
     */
    public static void logThrowableWithMessage(String message, Throwable tr) {
        log("ThrowableLog", message + "\n  " + ExceptionsKt.stackTraceToString(tr));
    }

    /**
     * Goes through WLog2's level filter. With the default WARN save level, DEBUG messages reach
     * print2Logcat but are not passed to the file writer.
     */
    public static void d(String subName, String message) {
        WLog2.log(AppGlobals.application, WLog2.LogLevel.DEBUG, subName, message);
    }

    public static void e(String subName, String message) {
        WLog2.log(AppGlobals.application, WLog2.LogLevel.ERROR, subName, message);
    }

    public static void logThrowable(Throwable tr) {
        Logger.INSTANCE.log("ThrowableLog", ExceptionsKt.stackTraceToString(tr));
    }

    /**
     * M_INFO messages reach the file writer only after WLog2.init has set a save level of M_INFO
     * or DEBUG.
     */
    public static void log(String subName, String message) {
        WLog2.log(AppGlobals.application, WLog2.LogLevel.M_INFO, subName, message);
    }

    @Deprecated
    public static void logLegacy(String subName, String message) {
        WLog2.log(AppGlobals.application, WLog2.LogLevel.M_INFO, subName, message);
    }
}
