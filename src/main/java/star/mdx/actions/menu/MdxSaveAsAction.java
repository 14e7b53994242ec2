/*
 * Save As action that reuses the base save-as behaviour and runs synchronously. It can give its
 * file chooser a custom title and binds Ctrl+S as its accelerator after the base initialization.
 */
package star.mdx.actions.menu;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import star.base.neo.NeoFileChooser;
import star.coremodule.actions.SaveAsAction;
import star.locale.annotation.StarAction;

@StarAction(
        display = "&Save As...", hint = "Save project to a new filename"
)
public class MdxSaveAsAction extends SaveAsAction {

    private String dialogTitle = null;

    @Override
    protected String iconResource() {
        return "star/coremodule/actions/icons/SaveAs.png";
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    protected NeoFileChooser createFileChooser() {
        NeoFileChooser neoFileChooser = super.createFileChooser();
        // When no title has been set, the chooser keeps whatever title the base class gave it.
        if (neoFileChooser != null && dialogTitle != null) {
            neoFileChooser.setDialogTitle(dialogTitle);
        }

        return neoFileChooser;
    }

    /**
     * Passing null lets the next chooser keep the base class's title.
     */
    public void setFileChooserTitle(String title) {
        dialogTitle = title;
    }

    @Override
    public void initialize() {
        super.initialize();
        putProperty(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
    }

}
