/*
 * Base for interruptible-operation cookies that register with an MdxProcessObject on construction
 * and unregister when stopped or finished. stop runs the subclass's stopSpecific before removing
 * the cookie, so the subclass can still reach the process object; finish only removes it.
 * Interrupt observers are held separately and can still be notified after removal.
 */
package star.mdx.actions;

import org.openide.nodes.Node;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.mdx.MdxProcessObject;

public abstract class MdxInterruptCookie implements Node.Cookie
{
    private MdxProcessObject _mdxDataObj;
    private NeoSubject interruptObservable = new NeoSubject();

    public MdxInterruptCookie(MdxProcessObject mdxDataObj)
    {
        _mdxDataObj = mdxDataObj;
        _mdxDataObj.addCookie(this);
    }

    /**
     * User interruption request.
     */
    public void stop()
    {
        stopSpecific();
        clearCookie();
    }

    /**
     * Add an interrupt observer.
     * @param observer
     */
    public void addInterruptObserver(NeoObserver observer)
    {
        interruptObservable.addObserver(observer);
    }

    /**
     * Broadcast interrupt.
     */
    public void broadcastInterrupt(String actionName)
    {
        interruptObservable.notifyObservers(actionName);
    }

    /**
     * Template method stopping specific cookie.
     */
    protected abstract void stopSpecific();

    protected MdxProcessObject getMdxProcessObject()
    {
        return _mdxDataObj;
    }

    private void clearCookie()
    {
        // The null check makes removal idempotent: a second stop or finish does nothing, and
        // getMdxProcessObject returns null afterwards.
        if(null != _mdxDataObj)
        {
            _mdxDataObj.removeCookie(this);
            _mdxDataObj = null;
        }
    }

    /**
     * On cookie finish.
     */
    public void finish()
    {
        clearCookie();
    }
}
