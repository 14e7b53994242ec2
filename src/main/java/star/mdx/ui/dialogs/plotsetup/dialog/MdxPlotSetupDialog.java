package star.mdx.ui.dialogs.plotsetup.dialog;

import java.util.Collection;
import java.util.List;

import star.base.neo.NamedObject;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.PlotElementEditor;
import star.coremodule.ui.plotsetup.PlotSetupDialog;
import star.coremodule.ui.plotsetup.eled.SelectionEditor;
import star.coremodule.ui.plotsetup.eled.SelectionEditorNoLabel;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.PlotSetupModel;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxStudyResponse;
import star.mdx.ui.dialogs.plotsetup.eled.MdxDataSourceTypeEditor;
import star.mdx.ui.dialogs.plotsetup.eled.MdxOneDesignSetPerDSEditor;
import star.mdx.ui.dialogs.plotsetup.eled.MdxParallelAxisOrderEditor;

/**
 * Custom extension of PlotSetupDialog.
 *
 */

public abstract class MdxPlotSetupDialog extends PlotSetupDialog {

    /**
     * Constructor for this dialog.
     * @param root root object
     */
    public MdxPlotSetupDialog(RootObject root) {
        super(root);
    }

    /**
     * Configures the dialog from the studies; must be called before createPlot.
     * @param studies studies to configure the dialog with
     * @return True if the dialog was configured, false if it was not.
     */
    public abstract boolean initializeFromStudies(Collection<MdxDesignStudy> studies);

    /**
     * Configures the dialog from the responses; plot types that take no responses are not configured.
     * @param responses responses to configure the dialog with
     * @return True if the dialog was configured, false if it was not.
     */
    public boolean initializeFromResponses(Collection<MdxStudyResponse> responses) {
        return false;
    }

    /**
     * Gets the first study in the collection.
     * @param studies list of studies to use
     * @return First study in the collection, be it the list of studies or as the current
     * study manager study; null if there is none.
     */
    protected MdxDesignStudy getFirstStudy(Collection<MdxDesignStudy> studies) {

        if (studies.isEmpty()) {
            if (root instanceof MdxProject
                    && !((MdxProject)root).getDesignStudyManager().isEmpty()) {
                return (MdxDesignStudy) ((MdxProject)root).getDesignStudyManager().getObjects().iterator().next();
            } else {
                return null;
            }
        }
        else {
            return studies.iterator().next();
        }
    }

    /**
     * Sets up standard dialog for the dialog.
     * @param title title of the dialog
     * @param model plot setup model to use
     */
    protected void configureDialog(String title, PlotSetupModel model) {
        super.configureDialog(title, model, this::newEditor);
    }

    /**
     * Creates a new editor.
     * @param root project
     * @param type Plot element type to use
     * @param tabModel the tabmodel to use
     * @param tabModelProps stored properties for the current tab
     * @return editor for the model
     */
    public PlotElementEditor newEditor(RootObject root,
                                       PlotElementType type,
                                       TabModel tabModel,
                                       TabModelProperties tabModelProps) {

        switch (type) {
            case DATA_SOURCE_TYPE:
                return new MdxDataSourceTypeEditor(root, type, tabModel, tabModelProps);

            case ONE_DESIGN_SET_PER_DATASET:
                return new MdxOneDesignSetPerDSEditor(root, type, tabModel, tabModelProps);

            case PARALLEL_ORDER:
                return new MdxParallelAxisOrderEditor(root, type, tabModel, tabModelProps);

            case LEFT_AXIS_SENS_PARAM:
                return new SelectionEditorNoLabel(root, type, tabModel, tabModelProps);

            default:
                return new SelectionEditor(root, type, tabModel, tabModelProps);
        }
    }


    /**
     * Interface for getting the vars.
     */
    @FunctionalInterface
    public interface SelectedVarsProvider {
        List<? extends NamedObject> getSelectedVars(MdxDesignStudy study);
    }

}
