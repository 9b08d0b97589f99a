package app.util2;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Adapts a Runnable to ThreadUtils.SimpleTask: doInBackground runs it and returns null, a failure
 * prints its stack trace, and success does nothing.
 */
public class RunnableTask extends ThreadUtils.SimpleTask<Object> {
	public final Runnable task;

	public RunnableTask(Runnable task) {
		this.task = task;
	}

	@Override
	public Object doInBackground() {
		task.run();
		return null;
	}

	@Override
	public void onFail(Throwable throwable) {
		throwable.printStackTrace();
	}

	@Override
	public void onSuccess(Object object) {

	}

}
