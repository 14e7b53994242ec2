/*
 * Offers to delete artifact files that the project no longer references, and is enabled only when
 * the project has design studies and none of them is running. performAction asks the project for
 * unreachable artifacts and shows an error message, a "none found" message or the cleaning dialog.
 */
package star.mdx.actions;

import java.util.List;

import star.base.neo.NeoGui;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProject;
import star.mdx.ui.dialogs.MdxCleanArtifactsDialog;

/**
 * This action shows a dialog for the artifacts of the project that are not referenced.
 *
 */
@StarAction(display = "Clean Project Artifacts...",
            hint = "Delete unreferenced files from the artifact directory")
public class MdxCleanArtifactsAction extends MdxActiveProjectAction {
  @StarField("Clean Unreferenced Artifacts")
  static private final String DIALOG_TITLE = Localizer.getField("DIALOG_TITLE");
  @StarField("Error obtaining unreferenced artifacts")
  static private final String ERROR_MESSAGE = Localizer.getField("ERROR_MESSAGE");
  @StarField("No unreferenced artifacts were found.")
  static private final String NO_UNREFERENCED_ARTIFACTS_MESSAGE = Localizer.getField("NO_UNREFERENCED_ARTIFACTS_MESSAGE");

  @Override
  public void setEnabled(boolean enabled) {
    // A request to disable is always passed straight through.
    if(!enabled) {
      super.setEnabled(enabled);
    }
    else {
      MdxDesignStudyManager studyManager = getMdxProcessObject().getMdxProject().getDesignStudyManager();
      // With no study manager or no studies, the else branch passes !enabled, which is false, so
      // the action is disabled; with two studies where the manager reports running, it is also
      // disabled.
      if(studyManager != null && !studyManager.getDesignStudies().isEmpty()) {
        super.setEnabled(!studyManager.isRunning());
      }
      else super.setEnabled(!enabled);
    }
  }

  @Override
  public void performAction() {
    MdxProject project = getMdxProcessObject().getMdxProject();
    List<String> unreachableArtifacts = project.getUnreachableArtifacts();
    // A null list means the lookup failed, unlike an empty list, which means there is nothing to
    // clean.
    if (unreachableArtifacts == null) {
      NeoGui.showMessageDialog(DIALOG_TITLE, ERROR_MESSAGE, null);
    }
    else if (unreachableArtifacts.size() == 0) {
      NeoGui.showMessageDialog(DIALOG_TITLE, NO_UNREFERENCED_ARTIFACTS_MESSAGE, null);
    }
    else {
      // The dialog is given the project rather than the list, so it gets its own list of artifacts
      // to show.
      MdxCleanArtifactsDialog dialog = new MdxCleanArtifactsDialog(getMdxProcessObject().getMdxProject());
      dialog.show(null);
    }
  }

}
