/*
 * Save action for the active project's root process object. When asked to enable itself, it points
 * its MdxActiveListener at the current root object and enables only for an object that has unsaved
 * changes and is not read-only. The listener then keeps that state current as the object changes.
 * Performing the action saves through the object's SaveCookie, fires a SAVE_ACTION property change
 * and shows a status message; an IOException is instead reported with an annotated message.
 */
package star.mdx.actions.menu;

import java.io.IOException;

import org.openide.ErrorManager;
import org.openide.awt.StatusDisplayer;
import org.openide.cookies.SaveCookie;
import org.openide.util.HelpCtx;

import star.coremodule.RootProcessObject;
import star.coremodule.actions.SaveAction;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.actions.MdxActiveProjectAction;

/**
 * Action to do the save operation.
 */
@StarAction(display = "&Save")
public class MdxSaveAction extends MdxActiveProjectAction {

    /**
     * The listener holds only a weak reference to this action, so attaching it to a root object
     * does not keep the action alive.
     */
    private MdxActiveListener mdxlistener = new MdxActiveListener(this);

    @Override
    public void setEnabled(boolean v) {
        // A request to enable is checked again against the current object, so setEnabled(true) can
        // still leave the action disabled.
        if (!v) {
            super.setEnabled(v);
        } else {
            RootProcessObject rpo = getRootProcessObject();
            mdxlistener.setSimObject(rpo);
            super.setEnabled(rpo != null && rpo.isModified() && !rpo.isReadOnlyFile());
        }
    }

    @StarField("%1$s saved.")
    public static final String SAVED_FORM = Localizer.getField("SAVED_FORM");
    @StarField("There were some problems while saving %1$s.")
    public static final String NOT_SAVED_FORM = Localizer.getField("NOT_SAVED_FORM");
    /**
     * Property name for save notifications: performAction passes the SaveCookie as the new value,
     * while notifySaveObserver passes this action.
     */
    private static final String SAVE_ACTION = "SAVE_ACTION";

    @Override
    public void performAction() {
        RootProcessObject rpo = getRootProcessObject();
        if (rpo != null) {
            SaveCookie sc = rpo.getCookie(SaveCookie.class);
            // Without a SaveCookie there is nothing to save, so the action returns silently.
            if (sc == null) {
                return;
            }

            try {
                sc.save();
                // Notify SAVE_ACTION listeners after a successful save
                firePropertyChange(SAVE_ACTION, null, sc);
                StatusDisplayer.getDefault().setStatusText(String.format(SAVED_FORM, rpo.getName()));
            } catch (IOException e) {
                ErrorManager err = ErrorManager.getDefault();
                err.annotate(e, String.format(NOT_SAVED_FORM, rpo.getName()));
                err.notify(e);
            }
        }
    }

    public void notifySaveObserver() {
        firePropertyChange(SAVE_ACTION, null, this);
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(SaveAction.class);
    }

    @Override
    protected String iconResource() {
        return "star/coremodule/actions/icons/save.png";
    }

}
