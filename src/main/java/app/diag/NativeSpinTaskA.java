/*
 * Shared Runnable that calls Native.r() and then spins forever, so its thread never returns.
 */
package app.diag;

import com.google.sf.Native;

public final class NativeSpinTaskA implements Runnable {
	public static final NativeSpinTaskA INSTANCE = new NativeSpinTaskA();

	// 调用 Native.r() 后无限循环
	@Override
	public void run() {
		NativeBridge bridge = NativeBridge.INSTANCE;
		Native.r();
		for(;;)
			{

		}
	}
}
