/*
 * Shows a modal dialog with the log messages of one selected design study. setEnabled allows the
 * action only when exactly one study is in the lookup. performAction passes that study to a nested
 * helper, which builds a scrolled log panel of fixed width and wraps it in a dialog descriptor
 * with a single OK option. The helper then positions the dialog relative to the main window and
 * shows it.
 */
package star.mdx.actions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.windows.WindowManager;

import star.base.neo.NeoGui;
import star.coremodule.ui.BasicDialog;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.MdxDialogUtils;

@StarAction(display = "View Log", hint = "View log messages of Design Study.")
public class MdxStudyViewLogAction extends MdxProjectAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        if (!enabled)
        {
            super.setEnabled(enabled);
        }
        else
        {
            Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
            // Zero studies or two or more disable the action, because !enabled is false in this
            // branch.
            if (studies.size() == 1)
            {
                super.setEnabled(enabled);
            }
            else
            {
                super.setEnabled(!enabled);
            }
        }
    }

    @Override
    public void performAction()
    {
        // Open dialog
        MdxDesignStudy study = (MdxDesignStudy) lookupObject(MdxDesignStudy.class);
        // A new helper is created on each invocation, so no dialog or panel is reused between
        // runs.
        new StudyViewLogAction().show(study);
    }

    protected String iconResource()
    {
        return "star/coremodule/actions/icons/LogNodeIcon.gif";
    }

    private static class StudyViewLogAction
    {
        /**
         * Holds the dialog most recently created by createDialog.
         */
        private Dialog theDialog;
        private static final Object[] OPTIONS = { BasicDialog.LBL_OK };
        @StarField(" - Log") private static final String LOG = Localizer.getField("LOG");
        private static final int DEFAULT_PANEL_WIDTH = 700;

        private DialogDescriptor getDescriptor(MdxDesignStudy s)
        {
            // The title is the study's presentation name followed by the localized " - Log"
            // suffix. The dialog is modal with OK as its only and initial option, and no action
            // listener is attached.
            return new DialogDescriptor(getMessagePanel(s), s.getPresentationName() + LOG, true, OPTIONS, BasicDialog.LBL_OK, 0,
                    new HelpCtx(MdxStudyViewLogAction.class), null);
        }

        private Dialog createDialog(DialogDescriptor descriptor)
        {
            theDialog = DialogDisplayer.getDefault().createDialog(descriptor);
            theDialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            // Registering OK as a closing option makes pressing it dismiss the dialog.
            descriptor.setClosingOptions(new Object[]{BasicDialog.LBL_OK});

            return theDialog;
        }

        public void show(MdxDesignStudy study)
        {
            createDialog(getDescriptor(study)).setVisible(true);
        }

        private Component getMessagePanel(MdxDesignStudy study)
        {
            JPanel top = new JPanel();
            top.setBorder(BorderFactory.createCompoundBorder(NeoGui.createSpacedBorder(10), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
            top.setLayout(new BorderLayout());
            // The scroll pane is filled from the study's own log messages, together with the log
            // contexts taken from its design study collection.
            JScrollPane scrollPane = MdxDialogUtils.createLogMessagesScrollPane(top, study.getLogMessages(), study.getDesignStudies().getLogContexts(), false, null);
            top.add(scrollPane);

            Dimension prefSize = top.getPreferredSize();
            // The layout's preferred height is kept and only the width is fixed, giving a panel
            // 700 pixels wide.
            prefSize.width = DEFAULT_PANEL_WIDTH;
            top.setPreferredSize(prefSize);
            return top;
        }
    }
}
