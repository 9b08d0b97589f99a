/*
 * SafeRunnable2 wraps a task so that an Exception it throws is printed instead of escaping to the
 * thread running it; Errors still propagate.
 */
package app.util;

public final class SafeRunnable2
        implements Runnable
{
    public final Runnable delegate;

    public SafeRunnable2(Runnable delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final void run()
    {
        try
        {
            this.delegate.run();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
