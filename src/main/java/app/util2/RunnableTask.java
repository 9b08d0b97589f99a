package app.util2;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * The result is always null and failures are printed.
 */
public class RunnableTask extends ThreadUtils.c<Object> {
	public final Runnable task;

	public RunnableTask(Runnable task) {
		this.task = task;
	}

	@Override
	public Object a() {
		task.run();
		return null;
	}

	@Override
	public void d(Throwable throwable) {
		throwable.printStackTrace();
	}

	@Override
	public void e(Object object) {

	}

}
