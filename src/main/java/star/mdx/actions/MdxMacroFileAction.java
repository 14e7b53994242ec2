/*
 * Lets the user pick one .java file and registers it with the macro file manager found in the
 * action's lookup, storing the path relative to the root object. Nothing happens if there is no
 * manager or if the dialog is cancelled.
 */
package star.mdx.actions;

import java.util.Collection;

import javax.swing.JFileChooser;

import star.base.neo.NeoFileChooser;
import star.common.RootObject;
import star.coremodule.ui.StarFileOpenChooser;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxMacroFile.MacroInsertionPoint;
import star.mdx.MdxMacroFileManager;

/**
 * Asks for a java macro file and adds it to the selected macro files.
 */
@StarAction(display = "New...", hint = "Add a java macro to be played during each Design")
public class MdxMacroFileAction extends MdxActiveProjectAction {

    @StarField("Macro files (*.java)")
    private static final String MACRO_FILES = Localizer.getField("MACRO_FILES");

    public void performAction() {
        MdxMacroFileManager macroFiles = lookupObject(MdxMacroFileManager.class);
        if (macroFiles == null) {
            return;
        }
        RootObject root = RootObject.getInstance(macroFiles);
        NeoFileChooser fc = new StarFileOpenChooser(new String[] {"java"}, new String[] {MACRO_FILES}, null, root);
        // Single selection means getSelectedFile returns the one file chosen.
        fc.setMultiSelectionEnabled(false);
        if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            Collection<MacroInsertionPoint> points = macroFiles.getAllowedMacroInsertionPoints();
            // Takes the first allowed insertion point the manager reports; if it reports none,
            // BEFORE_UPDATE_MODEL is used instead.
            MacroInsertionPoint point = points.isEmpty() ? MacroInsertionPoint.BEFORE_UPDATE_MODEL : points.iterator().next();
            macroFiles.createMacroFile(point, root.getRelativePath(fc.getSelectedFile()));
        }
    }
}
