/*
 * Exports one computed surrogate as source code, in a language chosen by the file extension. The
 * action is enabled only when the root object is a project with no running design study and
 * exactly one computed surrogate is selected. createFileChooser builds the save dialog.
 * fileSelected, given the chosen file, runs a lock operation that dispatches on the file's
 * extension to the matching export method of the surrogate.
 */
package star.mdx.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;

import javax.swing.filechooser.FileFilter;

import star.base.neo.NeoFileChooser;
import star.base.neo.NeoFileUtils;
import star.common.RootObject;
import star.coremodule.RootProcessObject;
import star.coremodule.actions.FileChooserAction;
import star.coremodule.actions.RootLockOperation;
import star.coremodule.ui.StarFileSaveChooser;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProject;
import star.mdx.MdxSurrogate;

@StarAction(display = "Export to File...", hint = "Export Surrogate to Code Files")
public class MdxSurrogateExportToFileAction extends FileChooserAction implements MdxSurrogateAction {

    @StarField("Export to File")
    private static final String DIALOG_TITLE = Localizer.getField("DIALOG_TITLE");

    @StarField("Fortran 90 Code Files (*.f90)")
    private static final String FORTRAN_FILES_DESC = Localizer.getField("FORTRAN_FILES_DESC");

    @StarField("Java Code Files (*.java)")
    private static final String JAVA_FILES_DESC = Localizer.getField("JAVA_FILES_DESC");

    @StarField("Python Code Files (*.py)")
    private static final String PYTHON_FILES_DESC = Localizer.getField("PYTHON_FILES_DESC");

    @StarField("MATLAB M-Files (*.m)")
    private static final String MATLAB_FILES_DESC = Localizer.getField("MATLAB_FILES_DESC");

    @StarField("Visual Basic for Application Code Files (*.bas)")
    private static final String VB_FILES_DESC = Localizer.getField("VB_FILES_DESC");

    /**
     * Extensions are compared without regard to case, so "MODEL.PY" is exported as Python.
     */
    private static final String FORTRAN_90_EXT = "f90";
    private static final String JAVA_EXT = "java";
    private static final String PYTHON_EXT = "py";
    private static final String MATLAB_EXT = "m";
    private static final String VB_EXT = "bas";

    /**
     * Paired by index with descriptions to form the chooser's filters, so the two arrays must keep
     * the same order and length.
     */
    private static final String[] extensions = new String[] {FORTRAN_90_EXT, JAVA_EXT, PYTHON_EXT, MATLAB_EXT, VB_EXT};
    private static final String[] descriptions = new String[] {FORTRAN_FILES_DESC, JAVA_FILES_DESC, PYTHON_FILES_DESC,
                                                                MATLAB_FILES_DESC, VB_FILES_DESC};
    public void setEnabled(boolean enable) {
        if (!enable) {
            super.setEnabled(enable);
        }
        else {
            super.setEnabled(shouldEnable());
        }
    }

    /**
     * The root object is used as a project only after the instanceof test, so any other root
     * disables the action. Selecting zero or two surrogates, or one that is not yet computed, also
     * gives false.
     */
    protected boolean shouldEnable() {
        RootProcessObject rpo = getRootProcessObject();
        RootObject root = (RootObject)rpo.getRootObject();
        MdxProject project = null;
        if (root instanceof MdxProject) {
            project = (MdxProject)root;
        }
        if (project != null && !project.getDesignStudyManager().isRunning()) {
            Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
            if (surrogates.size() != 1) return false;
            MdxSurrogate s = surrogates.iterator().next();
            if (!s.isComputed()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The default file is the surrogate's name, with no extension added, inside a project-named
     * folder of the artifact directory. The listener added here republishes the chooser's action
     * events as a FILE_SELECTED property change.
     */
    protected NeoFileChooser createFileChooser() {
        MdxSurrogate surrogate = lookupObject(MdxSurrogate.class);
        String surrogateName = surrogate.getPresentationName();
        MdxProject project = surrogate.getDesignStudy().getMdxProject();
        String projectDir = project.getProjectArtifactDirPath() + File.separator + project.getPresentationName();
        File defaultFile = new File(projectDir, surrogateName);
        NeoFileChooser fc = new StarFileSaveChooser(extensions, descriptions, defaultFile, project);
        FileFilter ff = fc.getFileFilter();
        fc.setAcceptAllFileFilterUsed(true);
        fc.setFileFilter(ff);
        fc.setSelectedFile(defaultFile);
        fc.addActionListener(new fileSelectedListener());
        fc.setDialogTitle(DIALOG_TITLE);
        return fc;
    }

    /**
     * Answers true for every file.
     */
    protected boolean askOkToOverwrite() {
        return true;
    }

    /**
     * Looks up the selected surrogate again at this point; the operation does nothing if this
     * lookup returns null.
     */
    protected void fileSelected(File selectedFile) {
        MdxSurrogate surrogate = lookupObject(MdxSurrogate.class);
        MdxSurrogateExportOperation heedsPostOp = new MdxSurrogateExportOperation(getRootProcessObject(), surrogate, selectedFile);
        heedsPostOp.execute();
    }

    public void doAction() {
        performAction();
    }

    /**
     * Passes the chooser's ActionEvent as the new value, with null as the old one, so
     * FILE_SELECTED listeners receive the raw event.
     */
    class fileSelectedListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {
            firePropertyChange("FILE_SELECTED", null, e);
        }
    }

    @StarOperation(title = "Exporting Surrogate to File...")
    private class MdxSurrogateExportOperation extends RootLockOperation {

        private MdxSurrogate surrogate = null;
        private File selectedFile;

        public MdxSurrogateExportOperation(RootProcessObject rpo, MdxSurrogate surrogate, File selectedFile) {
            super(rpo);
            this.surrogate = surrogate;
            this.selectedFile = selectedFile;
        }

        /**
         * Each export receives the absolute path exactly as chosen. An extension that matches none
         * of the five writes nothing.
         */
        protected void performAction() {
            if(surrogate != null) {
                String base = NeoFileUtils.getNameMinusExtension(selectedFile);
                base = NeoFileUtils.sanitizeName(base);
                String ext = NeoFileUtils.getExtension(selectedFile);
                if(ext.equalsIgnoreCase(FORTRAN_90_EXT)) {
                    surrogate.exportToFortranFile(selectedFile.getAbsolutePath());
                } else if(ext.equalsIgnoreCase(JAVA_EXT)) {
                    surrogate.exportToJavaFile(selectedFile.getAbsolutePath());
                } else if(ext.equalsIgnoreCase(PYTHON_EXT)) {
                    surrogate.exportToPythonFile(selectedFile.getAbsolutePath());
                } else if(ext.equalsIgnoreCase(MATLAB_EXT)) {
                    surrogate.exportToMatlabFile(selectedFile.getAbsolutePath());
                } else if(ext.equalsIgnoreCase(VB_EXT)) {
                    surrogate.exportToVisualBasicFile(selectedFile.getAbsolutePath());
                }
            }
        }
    }
}
