/*
 * Exports surrogates to a Functional Mock-up Unit file chosen through a save dialog. The selection
 * is either the surrogates in the lookup or, when none are selected, all surrogates of the
 * lookup's surrogate manager. The same rule decides both enablement and what gets exported.
 * performAction proposes a file name, shows the chooser and confirms overwrite through its
 * validator. It then runs a lock operation that writes one FMU, through the surrogate itself for
 * one surrogate and through its manager for several.
 */
package star.mdx.actions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import javax.swing.filechooser.FileFilter;

import star.base.neo.NeoFileChooser;
import star.base.neo.NeoSaveFileValidator;
import star.common.RootObject;
import star.coremodule.ui.StarFileSaveChooser;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.MdxSurrogate;
import star.mdx.MdxSurrogateManager;

@StarAction(display = "Export to FMU...", hint = "Export surrogate to FMU format")
public class MdxSurrogateExportFMUAction extends MdxActiveProjectAction implements MdxSurrogateAction {

    @StarField("Export to FMU")
    private static final String DIALOG_TITLE = Localizer.getField("DIALOG_TITLE");

    @StarField("Functional Mock-up Unit files (*.fmu)")
    private static final String FMU_FILES_DESC = Localizer.getField("FMU_FILES_DESC");

    /**
     * Base name used when the selection is not exactly one surrogate; a single surrogate gives its
     * own presentation name instead.
     */
    private static final String DEFAULT_SURROGATE_FMU_NAME = "Surrogates";
    private static final String FMU_EXTENSION = "fmu";

    /**
     * Parallel arrays: the description at each index labels the extension at the same index in the
     * chooser's filter list.
     */
    private static final String[] EXTENSIONS = new String[] {FMU_EXTENSION};
    private static final String[] DESCRIPTIONS = new String[] {FMU_FILES_DESC};

    /**
     * An enable request is replaced by the result of shouldEnable; a disable request is applied as
     * is.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (enable) {
            super.setEnabled(shouldEnable());
        } else {
            super.setEnabled(enable);
        }
    }

    /**
     * True only when there is a project, no design study is running, and the selection is
     * non-empty and accepted by the first surrogate's manager through canExportToFmu.
     */
    protected boolean shouldEnable() {
        MdxProject project = getMdxProcessObject().getMdxProject();
        if (project != null && !project.getDesignStudyManager().isRunning()) {
            Collection<MdxSurrogate> surrogates = getSelectedSurrogates();
            if (!surrogates.isEmpty()) {
                MdxSurrogate surrogate = surrogates.iterator().next();
                return surrogate.getSurrogateManager().canExportToFmu(new ArrayList<>(surrogates));
            }
        }
        return false;
    }

    /**
     * Falls back to every surrogate of the manager only when the lookup holds no surrogate. If
     * there is no manager either, the empty lookup result is returned.
     */
    private Collection<MdxSurrogate> getSelectedSurrogates() {
        Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
        if (surrogates.isEmpty()) {
            MdxSurrogateManager sm = lookupObject(MdxSurrogateManager.class);

            if (sm != null) {
                surrogates = sm.getSurrogates();
            }
        }
        return surrogates;
    }

    public void performAction() {

        // With one surrogate named "Lift" the proposed file is "Lift.fmu"; with three surrogates
        // it is "Surrogates.fmu".
        String fmuName = DEFAULT_SURROGATE_FMU_NAME;
        Collection<MdxSurrogate> surrogates = getSelectedSurrogates();
        if (surrogates.size() == 1) {
            fmuName = surrogates.iterator().next().getPresentationName();
        }
        fmuName += "." + FMU_EXTENSION;

        NeoFileChooser fileChooser = createFileChooser(fmuName);
        // The export runs only if a file was chosen, the chooser's validator is a
        // NeoSaveFileValidator, and that validator approves the file after being told to prompt
        // before overwriting. Otherwise nothing happens.
        if (fileChooser.fileIsSelected()) {
            NeoSaveFileValidator validator =
                    Optional.ofNullable(fileChooser.getFileValidator())
                                .filter(NeoSaveFileValidator.class::isInstance)
                                .map(NeoSaveFileValidator.class::cast)
                                .orElse(null);

            if (validator != null) {
                validator.setPromptForOverwrite(true);
                if (validator.approveFileSpecific()) {
                    ExportSurrogateOperation op =
                            new ExportSurrogateOperation(getMdxProcessObject(),
                                                            surrogates,
                                                            fileChooser.getSelectedFile().getAbsolutePath());
                    op.execute();
                }
            }
        }
    }

    /**
     * The default file lies in a folder named after the project inside the project's artifact
     * directory. The filter read before the accept-all filter is enabled is set again afterwards,
     * so the FMU filter stays the current one.
     */
    private NeoFileChooser createFileChooser(String fmuName) {
        MdxProject project = getMdxProcessObject().getMdxProject();
        String projectDir = project.getProjectArtifactDirPath() + File.separator + project.getPresentationName();
        File defaultFile = new File(projectDir, fmuName);
        RootObject root = (RootObject)getRootProcessObject().getRootObject();
        NeoFileChooser fc = new StarFileSaveChooser(EXTENSIONS, DESCRIPTIONS, defaultFile, root);
        FileFilter ff = fc.getFileFilter();
        fc.setAcceptAllFileFilterUsed(true);
        fc.setFileFilter(ff);
        fc.setSelectedFile(defaultFile);
        fc.setDialogTitle(DIALOG_TITLE);
        return fc;
    }

    @StarOperation(title = "Exporting Surrogate to FMU ...")
    private class ExportSurrogateOperation extends MdxLockOperation {

        private Collection<MdxSurrogate> surrogates;
        private String fmuPath;

        public ExportSurrogateOperation(MdxProcessObject mdxDataObj,
                                        Collection<MdxSurrogate> surrogates,
                                        String fmuPath) {
            super(mdxDataObj);
            this.surrogates = surrogates;
            this.fmuPath = fmuPath;
        }

        protected void start() {
            super.start();
            startTask();
        }

        protected void finish() {
            stopTask();
            super.finish();
        }

        /**
         * One surrogate exports itself. Several go as a copied list to the first surrogate's
         * manager, all written into the single path fmuPath.
         */
        protected void performAction() {
            if (!surrogates.isEmpty()) {
                MdxSurrogate surrogate = surrogates.iterator().next();
                if (surrogates.size() == 1) {
                    surrogate.exportToFmu(fmuPath);
                } else {
                    surrogate.getSurrogateManager().exportToFmu(new ArrayList<>(surrogates), fmuPath);
                }
            }
        }
    }
}
