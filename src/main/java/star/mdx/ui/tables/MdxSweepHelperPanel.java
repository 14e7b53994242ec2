/*
 * Shows a modal helper dialog that wraps a sweep-design study panel and, when the user confirms,
 * imports the sweep into a manual design panel. The constructor builds the study panel. Its
 * createAndShowDialog opens the inner dialog and returns the status that the dialog's
 * processResult stores in DIALOG_STATUS. The study panel's parameters panel is handed to the
 * manual design panel. OK runs importFromSweep and closes, Cancel or closing disposes the window,
 * and Help opens a help topic.
 */
package star.mdx.ui.tables;

import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;

import org.openide.DialogDescriptor;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;

import star.coremodule.actions.HelpAction;
import star.coremodule.ui.BasicDialog;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProcessObject;

public class MdxSweepHelperPanel extends MdxBasicPanel {

    @StarField("Design Sweep Helper")
    protected static final String DIALOG_TITLE_DESIGN_SWEEP_HELPER = Localizer.getField("DIALOG_TITLE_DESIGN_SWEEP_HELPER");

    private MdxStudyDialogPanel baseDialog = null;
    private MdxDesignStudy aDesignStudy = null;
    private DesignSweepHelperDialog sweepHelperDialog = null;
    private MdxManualDesignPanel manualDesignPanel = null;

    protected MdxSweepHelperPanel(MdxDesignStudy aStudy, MdxManualDesignPanel manualPanel) {

        this.aDesignStudy = aStudy;
        // Anonymous subclass whose createAndShowDialog builds a fresh dialog on every call and
        // returns the static DIALOG_STATUS, which processResult sets from the user's response.
        baseDialog = new MdxStudyDialogPanel(MdxStudyDialogPanel.StudyDataViewType.SWEEP_DESIGN_HELPER, aDesignStudy) {

            @Override
            public int createAndShowDialog() {
                sweepHelperDialog = new DesignSweepHelperDialog("");
                sweepHelperDialog.show(null);
                return MdxAbstractDialog.DIALOG_STATUS;
            }
        };
        this.manualDesignPanel = manualPanel;

        // manualPanel must not be null, since it is dereferenced here; it receives the helper's
        // own parameters panel object.
        manualDesignPanel.setParametersPanel(baseDialog.getParametersPanel());
    }

    protected MdxStudyDialogPanel getBaseDialog() {
        return baseDialog;
    }

    /**
     * Modal dialog for displaying the Sweep Helper panel
     */
    @StarDialog(title = "")
    public class DesignSweepHelperDialog extends MdxAbstractDialog {

        private String title = DIALOG_TITLE_DESIGN_SWEEP_HELPER;

        private DesignSweepHelperDialog(String title) {
            super(DialogType.DESIGNSWEEPHELPER);
            this.title = DIALOG_TITLE_DESIGN_SWEEP_HELPER;
        }

        @Override
        protected Component getContent(MdxProcessObject panel) {
            // The visible title is "Design Manager - " followed by the localized Design Sweep
            // Helper text.
            setTitle("Design Manager - " + title);
            return baseDialog;
        }

        @Override
        protected Dialog createDialog(DialogDescriptor descriptor) {
            final Dialog dialog = super.createDialog(descriptor);
            // Fixed size in pixels, applied after the superclass has built the dialog.
            dialog.setSize(697, 484);
            return dialog;
        }

        @Override
        public boolean isModal() {
            return true;
        }

        @Override
        protected void onOpen() {
            // Registers this dialog under its type, replacing any earlier entry of the same type.
            activeDialogs.put(getDialogType(), this);
            // Enable for OK and Cancel Action and Help Button
            enableOption(LBL_OK, true);
            enableOption(LBL_CANCEL, true);
            enableOption(LBL_HELP, true);
            // Caches the OK and Cancel buttons in the inherited okButton and closeButton fields.
            okButton = findOption(LBL_OK);
            closeButton = findOption(LBL_CANCEL);
        }

        /**
         * Processes the result of this dialog for pressing 'OK', 'Cancel' and
         * 'Help' button.
         *
         * @param result the user's response
         */
        @Override
        protected void processResult(Object result) {
            if (LBL_OK.equals(result)) {
                onOk(); //Call here this since Apply is not an option in this dialog
                finish(LBL_CLOSE);
            } else if (LBL_CANCEL.equals(result) || NotifyDescriptor.CANCEL_OPTION.equals(result)
                    || LBL_CLOSE.equals(result) || NotifyDescriptor.CLOSED_OPTION.equals(result)) {
                getDialog().dispose();
            } else if (LBL_HELP.equals(result)) {
                HelpCtx helpCtx = getHelpContext();
                if (helpCtx == null) {
                    helpCtx = HelpCtx.DEFAULT_HELP;
                }
                HelpAction.displayHelpTopic(helpCtx.getHelpID());
            }
            // Every result, Help included, ends by updating DIALOG_STATUS. Text labels go through
            // processStringResultToInt, and any other result must be an Integer or the cast throws
            // ClassCastException.
            if (result instanceof String) {
                DIALOG_STATUS = processStringResultToInt((String) result);
            } else {
                DIALOG_STATUS = ((Integer) result);
            }
        }

        @Override
        protected void onOk() {
            // Pulls the sweep into the manual design panel given to the constructor.
            manualDesignPanel.importFromSweep();
        }

        @Override
        protected void onApply() {
            // Not used; this dialog has no Apply option
        }

        @Override
        protected Object[] getOptions() {
            // Options in display order: OK, Cancel, Help.
            ArrayList<String> options = new ArrayList<String>() {
                {
                    add(BasicDialog.LBL_OK);
                    add(BasicDialog.LBL_CANCEL);
                    add(BasicDialog.LBL_HELP);
                }
            };
            return options.toArray();
        }

    }
}
