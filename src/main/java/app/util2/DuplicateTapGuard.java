/*
 * Reports a tap as a duplicate when the same id repeats within duplicateTapDiff ms; the id is then
 * cleared, so a third quick tap counts as new.
 */
package app.util2;

public class DuplicateTapGuard {
	public static int lastTapId = -1;
	public static long lastTapTime;

	public static boolean isDuplicateTap(int hashCode, long duplicateTapDiff) {
		long thTapTime = System.currentTimeMillis();
		long timeDiff = thTapTime - lastTapTime;
		if (hashCode == lastTapId && lastTapTime > 0L && timeDiff < duplicateTapDiff) {
			lastTapId = -1;
			return true;
		} else {
			lastTapTime = thTapTime;
			lastTapId = hashCode;
			return false;
		}
	}
}
