/*
 * Turns a resolved IP, possibly null, into a LoginInfoTask for the stored account. The task runs
 * on the loop handler 800 ms later, and only if EagleManager.application is set.
 */
package app.eagle;

import app.util2.ThreadHelper;

public class IpResolveCallback implements EagleUtils.IpCallback{

	public final String account;
	
	public IpResolveCallback(String account) {
		this.account = account;
	}

	public void onIpResolved(final String ip) {
		String account = this.account;
		// makes sure the manager singleton exists
		EagleManager.getInstance();
		LoginInfoTask task = new LoginInfoTask(account, ip);
		if (EagleManager.application != null) {
			ThreadHelper.getLoopHandler().postDelayed(task, 800L);
		}
	}

}
