/*
 * Exports the selected design set to a CSV file chosen through a save dialog. setEnabled turns the
 * action on only for a selected design set that holds designs. createFileChooser builds the dialog
 * with a CSV filter plus the accept-all filter, a default file named after the design set inside a
 * project folder, and a listener that relays chooser events as a FILE_SELECTED property change.
 * fileSelected then runs a RootLockOperation that writes the set to the chosen file's absolute
 * path.
 */
package star.mdx.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.filechooser.FileFilter;

import star.base.neo.NeoFileChooser;
import star.common.RootObject;
import star.coremodule.RootProcessObject;
import star.coremodule.actions.FileChooserAction;
import star.coremodule.actions.RootLockOperation;
import star.coremodule.ui.StarFileSaveChooser;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignSet;

// ================================================================================
/**
 * This action exports a CSV file that has the current data values from the given MdxDesignSet
 * object.
 * 
 * 
 */
@StarAction(display = "Export to CSV...",
        hint = "Export design set to comma separated values format")
public class MdxDesignSetExportAction extends FileChooserAction {

    // ================================================================
    // Fields

    @StarField("Export to CSV")
    private static final String DIALOG_TITLE = Localizer.getField("DIALOG_TITLE");

    /**
     * Appended after an underscore to the design set's presentation name to form the default file
     * name.
     */
    @StarField("Export")
    private static final String FILE_NAME_SUFFIX = Localizer.getField("FILE_NAME_SUFFIX");

    @StarField("Comma Separated Values files (*.csv)")
    private static final String CSV_FILES_DESC =
            Localizer.getField("CSV_FILES_DESC");

    /**
     * extensions and descriptions are parallel arrays handed to the save chooser, so index 0 pairs
     * csv with its localized description.
     */
    private static final String[] extensions = {"csv"};

    private static final String[] descriptions = {CSV_FILES_DESC};

    /**
     * overridden from super to enable this action only if the selected design set contains a
     * design.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            super.setEnabled(enabled);
        } else {
            MdxDesignSet designSet = (MdxDesignSet) lookupObject(MdxDesignSet.class);
            // When no design set is found no call is made, so the action keeps whatever enabled
            // state it already had.
            if (designSet != null) {
                super.setEnabled(!designSet.getDesigns().isEmpty());
            }
        }
    }

    /**
     * Returns the instance of the file chooser to be used to get a file for the export.
     */
    protected NeoFileChooser createFileChooser() {
        MdxDesignSet designSet = (MdxDesignSet) lookupObject(MdxDesignSet.class);

        String designSetName;
        // A set presented as Best with suffix Export gives Best_Export; no .csv extension is added
        // here.
        designSetName = designSet.getPresentationName() + "_" + FILE_NAME_SUFFIX;

        // The default folder is the project's artifact directory joined with a subfolder named
        // after the project's presentation name.
        String projectDir =
                designSet.getDesignStudy().getMdxProject().getProjectArtifactDirPath()
                        + File.separator
                        + designSet.getDesignStudy().getMdxProject().getPresentationName();
        File defaultFile = new File(projectDir, designSetName);

        RootObject root = getRootProcessObject().getRootObject();
        NeoFileChooser fc = new StarFileSaveChooser(extensions, descriptions, defaultFile, root);

        // In Swing, enabling the accept-all filter adds it as a choosable filter and makes it the
        // active one, so the chooser's initial filter is saved first and restored right after.
        FileFilter ff = fc.getFileFilter();
        fc.setAcceptAllFileFilterUsed(true);

        fc.setFileFilter(ff);

        // Preselects the default file so the dialog opens with the suggested name.
        fc.setSelectedFile(defaultFile);
        fc.addActionListener(new fileSelectedListener());
        fc.setDialogTitle(DIALOG_TITLE);
        return fc;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean askOkToOverwrite() {
        return true;
    }

    /**
     * Creates and invokes the operation that exports the design set to the selected CSV file.
     * 
     * @param selectedFile
     */
    protected void fileSelected(File selectedFile) {
        // The design set is looked up again here rather than carried over from createFileChooser.
        MdxDesignSet designSet = (MdxDesignSet) lookupObject(MdxDesignSet.class);
        MdxDesignSetExportOperation heedsPostOp =
                new MdxDesignSetExportOperation(getRootProcessObject(), designSet, selectedFile);

        heedsPostOp.execute();
    }

    /**
     * Do method for this action.
     */
    public void doAction() {
        this.performAction();
    }

    /**
     * Relays every chooser action event as a FILE_SELECTED property change on this action, with
     * null as the old value and the event as the new one.
     */
    class fileSelectedListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            firePropertyChange("FILE_SELECTED", null, e);
        }
    }

    @StarOperation(title = "Exporting design set to CSV...")
    private class MdxDesignSetExportOperation extends RootLockOperation {
        private MdxDesignSet designSet;
        private File csvFile;

        public MdxDesignSetExportOperation(RootProcessObject rpo, MdxDesignSet designSet,
                File csvFile) {
            super(rpo);
            this.designSet = designSet;
            this.csvFile = csvFile;
        }

        /**
         * {@inheritDoc}
         */
        protected void performAction() {
            // With no design set nothing is written; otherwise the set is exported to the file's
            // absolute path while the operation runs.
            if (designSet != null) {
                designSet.exportCsvFile(csvFile.getAbsolutePath());
            }
        }
    }

}
