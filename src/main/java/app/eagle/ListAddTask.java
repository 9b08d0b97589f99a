/*
 * Runnable that appends one RequestRecord to the owner's pendingMessages so StatisticsFlushTask
 * can match it later.
 */
package app.eagle;

public class ListAddTask implements Runnable {

	public final EagleManager owner;
	
	public final RequestRecord rr;
	
	public ListAddTask(EagleManager owner, RequestRecord rr){
		this.owner = owner;
		this.rr = rr;
	}

	@Override
	public void run() {
		owner.pendingMessages.add(rr);
	}
	
}
