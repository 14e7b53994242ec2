package star.mdx.ui.tables;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.AbstractButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;

import star.coremodule.actions.HelpAction;
import star.coremodule.ui.BasicDialog;
import star.mdx.MdxProcessObject;

/**
 * This class provide the basic API to create dialogs.
 */
public abstract class MdxAbstractDialog extends BasicDialog<MdxProcessObject> {

   /**
    * Starts at the platform's cancel value. It is static and not final, so one value is shared by
    * every dialog.
    */
   public static int     DIALOG_STATUS  = (Integer)DialogDescriptor.CANCEL_OPTION;

   /** Dialog closed by the Window manager: -1. */
   public static final int   CLOSED_OPTION  = -1;
   /** Dialog closed by the "Yes" button: 0. */
   public static final int   YES_OPTION     = 0;
   /** Dialog closed by the "Ok" button: 0. */
   public static final int   OK_OPTION      = 0;
   /** Dialog closed by the "No" button: 1. */
   public static final int   NO_OPTION      = 1;
   /** Dialog closed by the "Cancel" button: 2. */
   public static final int   CANCEL_OPTION  = 2;
   /** Dialog closed by the "Apply" button: 3. */
   public static final int   APPLY_OPTION   = 3;

   public static final int   MESSAGE_OPTION = 4;

    /**
     * Each type keys one entry in activeDialogs, so only one non-modal dialog per type is tracked
     * at a time.
     */
    protected enum DialogType {
        PARAMETERINPUT,
        DESIGNSWEEP,
        MANUALDESIGN,
        DESIGNSWEEPHELPER,
        MANUALDESIGNSEED,
        PROCESSCONFIGURATION,
        STUDYDASHBOARD,
        SURROGATEMODELS;
            /**
             * Maps an index back to its constant. An index outside 0..7 throws
             * ArrayIndexOutOfBoundsException.
             */
            protected static DialogType ordinal(int i){
                return DialogType.values()[i];
            }
    }

    protected boolean okButtonEnable=false;
    protected boolean applyButtonEnable = false;

    private DialogType dialogType = DialogType.DESIGNSWEEP;

    protected DialogType getDialogType() {return dialogType;}

    protected AbstractButton okButton = null;
    protected AbstractButton applyButton = null;
    protected AbstractButton closeButton = null;

    /**
     * Shared by all dialogs. An entry is added when a window opens and removed when it closes, so
     * it only holds dialogs that are currently shown.
     */
    protected static HashMap<DialogType, MdxAbstractDialog> activeDialogs = new HashMap<>();

    protected MdxAbstractDialog(DialogType type) {
        super();
        dialogType = type;
        if(activeDialogs==null)
            activeDialogs =new HashMap<>();
    }

    /**
     * Leaves dialogType at DESIGNSWEEP.
     */
    protected MdxAbstractDialog() {}

    /**
     * This should process all settings in this class an apply them to the process.
     * */
    protected abstract void onApply();

    /**
     * Create the dialog desc
     * @param desc the desc
     * @return return the corresponding dialog.
     */
    protected Dialog createDialog(DialogDescriptor desc)
    {
        // A non-modal dialog whose type is already open is not created again. The open one is
        // focused later on the event thread, and null is returned, so callers must handle a null
        // dialog.
        if( !isModal() && activeDialogs.containsKey(getDialogType()) ) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    activeDialogs.get(getDialogType()).getDialog().requestFocus();
                }
            });
            desc = null;
            return null;
        }
        Dialog aDialog = DialogDisplayer.getDefault().createDialog(desc);
        aDialog.setSize(820, 570);
        // Routes window open and close to registration, key handling and close processing below.
        aDialog.addWindowListener(windowAdapter);
        return aDialog;
    }

    /**
     * Gets called when the dialog window has been opened.
     * */
    protected void onOpen() {
        // Registration happens only on open, so createDialog cannot see a dialog of this type that
        // was created but not yet shown.
        activeDialogs.put(getDialogType(),this);
        // Applies flags that enableOk or enableApply may have set before the buttons existed.
        enableOption(LBL_OK, okButtonEnable);
        enableOption(LBL_APPLY,applyButtonEnable);
        okButton=findOption(LBL_OK);
        applyButton=findOption(LBL_APPLY);
        // With two or more open, the dialog at the last key position is placed 20 px right and 15
        // px down from the one before it. Both are taken from the same keySet order.
        if(activeDialogs.size()>1) {
            Set<DialogType> keys = activeDialogs.keySet();
            Point pt = activeDialogs.get(keys.toArray()[activeDialogs.size()-2]).getDialog().getLocation();
            activeDialogs.get(keys.toArray()[activeDialogs.size()-1]).getDialog().setLocation(pt.x+20,pt.y+15);
        }
    }

    /**
     * Tries to get the Dialog descriptor.
     * @return Return the DialogDescriptor
     */
    @Override
    protected DialogDescriptor createDescriptor(MdxProcessObject processObject) {
        DialogDescriptor descriptor = super.createDescriptor(null);
        // Only Close dismisses the dialog. OK, Apply and Help leave it open.
        descriptor.setClosingOptions(CLOSE_OPTIONS);
        descriptor.setOptionsAlign(1);
        descriptor.setOptionsAlign(0);
        return descriptor;
    }

    protected Object[] getOptions() {
        return OPTIONS;
    }

    protected Object getInitialOption() {
        return LBL_CLOSE;
    }

    /**
     * Get called when this dialog open by clicking the "OK" button.
     */
    protected void onOk() {
    }

    /**
     * Get called when this dialog closed by the Window manager.
     */
    protected void onClose() {};

    protected ActionListener getActionListener() {
        return applyActionListener;
    }

    /**
     @param result This method process result value of the dialog
     */
    protected void processResult(Object result) {
        // Close and a window-manager close both apply the settings before onClose, so closing
        // keeps changes. Cancel only disposes.
        if (LBL_APPLY.equals(result))
            onApply();
        else if (LBL_OK.equals(result))
            onOk();
        else if (LBL_CLOSE.equals(result) || NotifyDescriptor.CLOSED_OPTION.equals(result)) {
            onApply();
            onClose();
        }
        else if (LBL_CANCEL.equals(result) || NotifyDescriptor.CANCEL_OPTION.equals(result))
            getDialog().dispose();
        else if (LBL_HELP.equals(result)) {
              HelpCtx helpCtx = getHelpContext();
              // Falls back to the default help topic when the subclass supplies no context.
              if (helpCtx == null) {
                 helpCtx = HelpCtx.DEFAULT_HELP;
              }
          HelpAction.displayHelpTopic(helpCtx.getHelpID());
        }
    }

    /**
     * Convert String to int.
     * @return the converted integer
     */
    protected static int processStringResultToInt(String result) {
        // Close maps to CLOSED_OPTION (-1), not CANCEL_OPTION. Help maps to MESSAGE_OPTION (4).
        // Any other string, including null, yields CANCEL_OPTION.
        if (LBL_CLOSE.equals(result))
            return CLOSED_OPTION;
        else if (LBL_OK.equals(result))
            return OK_OPTION;
        else if (LBL_APPLY.equals(result))
            return APPLY_OPTION;
        else if (LBL_CANCEL.equals(result))
            return CANCEL_OPTION;
        else if (LBL_HELP.equals(result))
            return MESSAGE_OPTION;
        else
            return CANCEL_OPTION;
    }

    /**
     * Enable/disable components of the dialog.
     */
    @Override
    public void enableOption(Object optionIdObj, boolean value) {
        super.enableOption(optionIdObj, value);
    }

    /**
     * Enables the Apply components.
     * @param b true if enable, false if disabled.
     */
    public void enableApply(boolean b) {
        // Only calls enableOption on a change. The flag is kept so onOpen can reapply it.
        if(b!=applyButtonEnable)
        {
            applyButtonEnable = b;
            enableOption(LBL_APPLY, applyButtonEnable);
        }
    }

    /**
     * Enable the OK components.
     * @param b true if enable, false if disabled.
     */
    public void enableOk(boolean b) {
        if(b!=okButtonEnable)
        {
            okButtonEnable = b;
            enableOption(LBL_OK, okButtonEnable);
        }
    }

    /**
     * Finds the button of the given option.
     * @return AbstractButton
     */

    public AbstractButton findOption(Object optionIdObj) {
        // Returns null until the dialog has been created.
        if (getDialog()!=null)
            return findOption(getDialog(), optionIdObj.toString());
        return null;
    }

    private ActionListener applyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The event source, the option object itself, is treated as the result and compared
            // against the labels.
            processResult(e.getSource());
        }
    };

    /**
     * Registered on the toolkit, so while active it sees key presses from every window, not just
     * this dialog.
     */
    private AWTEventListener helpKeyListener = new AWTEventListener() {
        @Override
        public void eventDispatched(AWTEvent e) {
            if(e.getID()== KeyEvent.KEY_PRESSED) {
                int kc = ((KeyEvent)e).getKeyCode();
            /* Help is triggered by F1 as well as by the Help key. */
                if (kc==KeyEvent.VK_F1 || kc==KeyEvent.VK_HELP) {
                    processResult(LBL_HELP);
                }
            }
        }
    };

    private WindowAdapter windowAdapter = new WindowAdapter() {
        @Override
        public void windowOpened(WindowEvent e) {
          MdxAbstractDialog.this.windowOpened(e);
        }

        @Override
        public void windowClosed(WindowEvent e) {
          MdxAbstractDialog.this.windowClosed(e);
        }
     };

    private void windowOpened(WindowEvent e) {
        // The help key listener is installed only for modal dialogs.
        if (getDialog() != null && getDialog().isModal())
            Toolkit.getDefaultToolkit().addAWTEventListener(helpKeyListener, KeyEvent.KEY_EVENT_MASK);
        onOpen();
    }

    protected void windowClosed(WindowEvent e) {
    if (helpKeyListener != null)
       Toolkit.getDefaultToolkit().removeAWTEventListener(helpKeyListener);

        ArrayList<DialogType> keysToDelete=new ArrayList<>();
        Set<DialogType> keys = activeDialogs.keySet();
        // Removes the entry for this dialog's type, whichever instance it points to.
        for(DialogType key: keys) {
            if ((key == getDialogType()))
                keysToDelete.add(key);
        }
        for(DialogType key: keysToDelete)
            activeDialogs.remove(key);
        // Runs Close handling (apply, then onClose) after the window is gone, whichever path
        // closed it.
        processResult(LBL_CLOSE);
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    /**
     * Array order sets the order of the buttons. The array is static and shared.
     */
    protected static String[] OPTIONS = {LBL_OK, LBL_APPLY, LBL_CLOSE, LBL_HELP};

    private static final String[] CLOSE_OPTIONS = {LBL_CLOSE};
}
