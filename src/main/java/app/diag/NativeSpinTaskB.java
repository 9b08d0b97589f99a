/*
 * Shared Runnable that calls Native.r() and then spins forever, so its thread never returns.
 */
package app.diag;

import com.google.sf.Native;

public final class NativeSpinTaskB implements Runnable {
	public static final NativeSpinTaskB INSTANCE = new NativeSpinTaskB();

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
