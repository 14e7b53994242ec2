/*
 * Before results are updated, these methods ask the server which older macro versions made
 * post-processing changes to a study, a set of designs or a set of design sets. If any are
 * reported, the user must confirm before the update goes ahead. Each check sends its own command,
 * reads the "OldVersionInfo" string vector from the response and passes it to one shared dialog
 * helper. That helper returns true when the vector is empty or the user answers Yes. Empty design
 * or design-set collections return false at once, with no command and no dialog.
 */
package star.mdx.actions;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoProperty;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;

@StarAction(
        display = "Update Results"
)
public abstract class MdxUpdateResultsAction extends MdxDesignStudyIterationAction {

    /**
     * The message takes two format arguments: the joined list of old versions first, then the
     * project's current release number.
     */
    @StarField("Applying post processing changes created in earlier versions (%1$s)\n" +
            "may cause problems while updating results in the current version (%2$s).\n" +
            "Do you want to continue?")
    private static final String UPDATE_DESIGN_RESULTS_MSG = Localizer.getField("UPDATE_DESIGN_RESULTS_MSG");
    @StarField("Update Results")
    private static final String UPDATE_RESULTS_TITLE = Localizer.getField("UPDATE_RESULTS_TITLE");

    protected boolean canUpdateStudyResults(MdxDesignStudy study) {
        final NeoProperty response = study.execute("MdxPostAfterCommands.GetStudyOldMacroVersions");

        final Collection<String> versionInfo = response.getStringVector("OldVersionInfo");
        return showVersionCompatibleDialog(versionInfo);
    }

    protected boolean canUpdateDesignResults(Collection<MdxDesign> designs) {
        // An empty selection counts as not updatable, so no server command is sent and no dialog
        // is shown.
        if(designs.isEmpty()) {
            return false;
        }

        final MdxProject project = getMdxProcessObject().getMdxProject();

        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, "Designs", (List) designs);
        final NeoProperty response = project.execute("MdxPostAfterCommands.GetDesignOldMacroVersions", args);

        final Collection<String> versionInfo = response.getStringVector("OldVersionInfo");
        return showVersionCompatibleDialog(versionInfo);
    }

    protected boolean canUpdateDesignSetResults(Collection<MdxDesignSet> designSets) {
        // An empty selection is rejected the same way as in the design check.
        if(designSets.isEmpty()) {
            return false;
        }

        final MdxProject project = getMdxProcessObject().getMdxProject();

        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, "DesignSets", (List) designSets);
        final NeoProperty response = project.execute("MdxPostAfterCommands.GetDesignSetOldMacroVersions", args);

        final Collection<String> versionInfo = response.getStringVector("OldVersionInfo");
        return showVersionCompatibleDialog(versionInfo);
    }

    private boolean showVersionCompatibleDialog(final Collection<String> versionInfo) {
        // With no old versions reported there is nothing to warn about, so the method falls
        // through to true without a dialog.
        if(!versionInfo.isEmpty()) {
            // Repeated versions are merged, so a vector of ["a", "a", "b"] becomes "a, b".
            final String versionText = versionInfo.stream().
                    distinct().collect(Collectors.joining(", "));

            final MdxProject project = getMdxProcessObject().getMdxProject();
            final String message = String.format(UPDATE_DESIGN_RESULTS_MSG, versionText, project.getReleaseNumber());
            final NotifyDescriptor d = new NotifyDescriptor.Confirmation(
                    message, UPDATE_RESULTS_TITLE, NotifyDescriptor.YES_NO_OPTION);
            final Object dialogResult = DialogDisplayer.getDefault().notify(d);
            // Any answer other than Yes vetoes the update.
            if (NotifyDescriptor.YES_OPTION != dialogResult) {
                return false;
            }
        }

        return true;
    }
}
