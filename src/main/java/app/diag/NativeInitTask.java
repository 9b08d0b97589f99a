/*
 * Runs as a shared Runnable that calls Native.r() and then DebugFlags.check(), in that order.
 */
package app.diag;

import com.google.sf.Native;

import app.debug.DebugFlags;

public final class NativeInitTask implements Runnable {
	public static final NativeInitTask INSTANCE = new NativeInitTask();

	// 调用 Native.r() 后执行 DebugFlags.check()
	@Override
	public void run() {
		SafetyReporter reporter = SafetyReporter.INSTANCE;
		Native.r();
		DebugFlags.check();
	}
}
