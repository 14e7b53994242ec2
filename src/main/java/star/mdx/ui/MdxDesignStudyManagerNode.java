/*
 * Supplies the tree node for a design study manager: its context menu, a "new design study" entry
 * and paste support for copied design studies. Both the new entry and a paste get a study from the
 * manager's createDesignStudy, select and expand its node, and, if the study is invalid from the
 * start, show a validation warning bubble on the root process object of the study's project. Paste
 * options for design studies are added after those of the superclass.
 */
package star.mdx.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.List;

import org.openide.actions.PasteAction;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.common.ui.RenameableTypePasteType;
import star.coremodule.actions.NewObjectAction;
import star.coremodule.actions.RefreshAction;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;
import star.mdx.actions.MdxDesignStudyAbortAllAction;
import star.mdx.actions.MdxDesignStudyClearAllAction;
import star.mdx.actions.MdxDesignStudyRunAllAction;
import star.mdx.actions.MdxDesignStudyStopAllAction;

public class MdxDesignStudyManagerNode extends ClientServerObjectManagerNode {

    public MdxDesignStudyManagerNode(MdxDesignStudyManager designStudyManager) throws IntrospectionException {
        super(designStudyManager);
    }

    public MdxDesignStudyManager getDesignStudyManager() {
        // The cast holds because the constructor only accepts an MdxDesignStudyManager as the
        // bean.
        return (MdxDesignStudyManager) getBean();
    }


    protected SystemAction[] createActions() {
        // Menu items appear in array order; the null entry is the NetBeans separator between the
        // study commands and Paste/Refresh.
        return new SystemAction[]{
                SystemAction.get(NewObjectAction.class),
                SystemAction.get(MdxDesignStudyRunAllAction.class),
                SystemAction.get(MdxDesignStudyStopAllAction.class),
                SystemAction.get(MdxDesignStudyAbortAllAction.class),
                SystemAction.get(MdxDesignStudyClearAllAction.class),
                getEditAction(),
                null,
                SystemAction.get(PasteAction.class),
                SystemAction.get(RefreshAction.class)
        };
    }


    public NewType[] getNewTypes() {
        return new NewType[]{new NewDesignStudyType()};
    }

    @StarField("Design Study")
    private static final String NEW_DESIGN_STUDY_LABEL = Localizer.getField("NEW_DESIGN_STUDY_LABEL");

    private class NewDesignStudyType extends NewType {
        @Override
        public String getName() {
            return NEW_DESIGN_STUDY_LABEL;
        }

        @Override
        public HelpCtx getHelpCtx() {
            return new HelpCtx(this.getClass());
        }

        @Override
        public void create() throws IOException {
            // Selecting and expanding the new node first brings the study into view before any
            // warning bubble is shown.
            MdxDesignStudy newDesignStudy = getDesignStudyManager().createDesignStudy();
            selectAndExpandNodeFor(newDesignStudy);

            //Show the validation warning if invalid initially
            if (!newDesignStudy.isValid()) {
                // The root process object is fetched as an MdxProcessObject and cast, since the
                // bubble method belongs to that type.
                MdxProcessObject resolverProcObj = (MdxProcessObject) newDesignStudy.getMdxProject().getRootProcessObjectAs(MdxProcessObject.class);
                resolverProcObj.showValidationWarningBubble();
            }
        }
    }

    @StarField("Copy design study")
    private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");

    private class MdxDesignStudyPasteType extends RenameableTypePasteType<MdxDesignStudy> {
        public MdxDesignStudyPasteType(MdxDesignStudy designStudy) {
            // Binds the paste to this manager node and uses the localized copy label as its
            // display text.
            super(MdxDesignStudyManagerNode.this, designStudy, COPY_LABEL);
        }

        @Override
        protected MdxDesignStudy createNew() {
            // Each paste asks the manager for a fresh design study rather than reusing the
            // transferred one.
            return getDesignStudyManager().createDesignStudy();
        }

        @Override
        protected void updateUI(MdxDesignStudy newDesignStudy) {
            // A null result leaves the UI untouched, so no selection or warning happens.
            if (newDesignStudy != null) {
                getManagerNode().selectAndExpandNodeFor(newDesignStudy);

                //Show the validation warning if invalid initially
                if (!newDesignStudy.isValid()) {
                    MdxProcessObject mdxProcObj = (MdxProcessObject) newDesignStudy.getMdxProject().getRootProcessObjectAs(MdxProcessObject.class);
                    mdxProcObj.showValidationWarningBubble();
                }
            }
        }
    }

    @Override
    protected void createPasteTypes(Transferable t, List s) {
        // Calling the superclass first keeps its paste types ahead of the design study one in the
        // list.
        super.createPasteTypes(t, s);

        try {
            if (t.isDataFlavorSupported(MdxDesignStudyNode.DESIGN_STUDY_FLAVOR)) {
                MdxDesignStudy designStudy = (MdxDesignStudy) t.getTransferData(MdxDesignStudyNode.DESIGN_STUDY_FLAVOR);

                // A null or disconnected study adds no paste option.
                if (designStudy != null && designStudy.isConnected()) {
                    s.add(new MdxDesignStudyPasteType(designStudy));
                }
            }
        } catch (Exception ex) {
            // Any failure while reading the transfer data is only printed; the list keeps whatever
            // the superclass added.
            ex.printStackTrace();
        }
    }

}
