/**
 * Callback the edit controller invokes after saving and closing its window.
 */
public interface PhotoEditMonitor
{
    void notifyClosed();
}
