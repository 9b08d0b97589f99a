/*
 * Runnable that empties the owner's pendingMessages, discarding every unmatched RequestRecord.
 */
package app.eagle;

public class ListClearTask implements Runnable{
	
	public final EagleManager owner;
	
	public ListClearTask(EagleManager owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.pendingMessages.clear();
	}
}
