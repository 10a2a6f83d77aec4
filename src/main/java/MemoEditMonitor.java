/**
 * Callback for the object that opened a memo editor; it receives the memo's path once the editor
 * has saved and closed.
 */
public interface MemoEditMonitor {
	public void notifyMemoClosed(String memoPath);
}
