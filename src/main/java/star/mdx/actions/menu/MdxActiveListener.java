/*
 * Keeps an action's enabled state in step with one root process object at a time. setSimObject
 * moves this listener's registration from the old object to the new one, and each relevant
 * property change recomputes the action's enablement on the Swing event thread. The action and the
 * watched object are both held through weak references, so this listener does not keep either of
 * them alive.
 */
package star.mdx.actions.menu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.openide.util.Mutex;

import star.coremodule.RootProcessObject;
import star.mdx.actions.MdxActiveProjectAction;

public class MdxActiveListener implements PropertyChangeListener {

    private WeakReference<RootProcessObject> rootObj;
    private Reference<MdxActiveProjectAction> action;

    public MdxActiveListener(MdxActiveProjectAction action) {
        this.action = new WeakReference<MdxActiveProjectAction>(action);
    }

    /**
     * The listener is detached before the reference is replaced so the old object stops notifying
     * it; passing null leaves it detached from everything.
     */
    void setSimObject(RootProcessObject spo) {
        if (rootObj != null) {
            detachListener(rootObj);
        }
        rootObj = null;

        if (spo != null) {
            rootObj = new WeakReference<RootProcessObject>(spo);
            attachListener(rootObj);
        }
    }

    void detachListener(final Reference<RootProcessObject> simObj) {
        RootProcessObject spo = simObj.get();
        if (spo != null) {
            spo.removePropertyChangeListener(this);
        }
    }

    void attachListener(final Reference<RootProcessObject> simObj) {
        RootProcessObject spo = simObj.get();
        if (spo != null) {
            spo.addPropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only modification and read-only changes can alter the enabled state, so all other
        // properties are ignored.
        if (!("RootObjectModified".equals(evt.getPropertyName()) ||
                "isReadOnly".equals(evt.getPropertyName())))
            return;
        final RootProcessObject spo = (RootProcessObject)evt.getSource();
        // Objects that are shutting down are skipped, and if the action has already been collected
        // there is nothing left to update.
        if (spo == null || spo.isExiting()) {
            return;
        }
        final MdxActiveProjectAction a = action.get();
        if (a == null) {
            return;
        }

        // Mutex.EVENT.writeAccess runs the update on the AWT event thread, because enabling an
        // action changes Swing state.
        Mutex.EVENT.writeAccess(new Runnable () {
            @Override
            public void run () {
                // The action is enabled only when the object is active, has unsaved changes and
                // its file is not read-only.
                a.setEnabled((spo.isActive() && spo.isModified() && !spo.isReadOnlyFile()));
            }
        });
    }

}
