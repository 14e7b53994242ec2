/*
 * Serves as both the renderer and the editor for table cells that hold one or more files, each
 * shown as a FileEditorCell with a text field and a browse button. Subclasses convert between the
 * model value, their own editor state and text through the abstract hooks.
 * getTableCellEditorComponent loads the state and records the cell. Any commit path then writes
 * the state back and fires editing-stopped: Enter in the text field, the multi-file dialog, the
 * file chooser, or stopCellEditing.
 */
package star.mdx.ui.tables;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collection;
import java.util.EventObject;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractCellEditor;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

import star.annotation.Internal;
import star.base.neo.NeoFileChooser;
import star.base.neo.NeoGui;
import star.common.RootObject;
import star.common.StarColor;
import star.coremodule.beaninfo.AppendFileNamesPanel;
import star.coremodule.beaninfo.MultiFileNameCustomEditor;
import star.coremodule.ui.StarFileOpenChooser;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * This class is the base class for renderers/editors for a single file or multiple files. It
 * utilizes {@code star.coremodule.beaninfo.AppendFileNamesPanel} and
 * {@code star.coremodule.beaninfo.MultiFileNameCustomEditor} in files picks.
 *
 */
@Internal
public abstract class MdxTableFileEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    @StarField("Values")
    private static final String TITLE = Localizer.getField("TITLE");

    /**
     * Passed to StarFileOpenChooser each time the browse button is used.
     */
    protected RootObject rootObject = null;
    // multi file picking
    private boolean isMultiFile;
    private boolean isDirectoryOnly;
    private boolean useMultiFileNameCustomEditor;
    private boolean appendFileNamesByDefault;
    /**
     * Stays -1 until editing starts, then holds the edited cell so the chooser can ask
     * getStartingChooserFile where to open.
     */
    private int currentRow = -1;
    private int currentColumn = -1;
    /**
     * Created on the first multi-file browse and reused afterwards, so the append choice carries
     * over between chooser openings.
     */
    private AppendFileNamesPanel sidePanel = null;
    /**
     * One renderer component is reused for painting every cell, while the editor is rebuilt each
     * time editing starts.
     */
    private FileEditorCell renderer = null;
    private FileEditorCell editor = null;

    public MdxTableFileEditor(RootObject rootObject, boolean isDirectoryOnly, boolean isMultiFile, boolean appendFileNamesByDefault,
            boolean useMultiFileNameCustomEditor) {
        this.rootObject = rootObject;
        this.isDirectoryOnly = isDirectoryOnly;
        this.isMultiFile = isMultiFile;
        this.appendFileNamesByDefault = appendFileNamesByDefault;
        this.useMultiFileNameCustomEditor = useMultiFileNameCustomEditor;

        // The append and custom-editor options only apply to multi-file cells; this check runs
        // only when assertions are enabled.
        if (appendFileNamesByDefault || useMultiFileNameCustomEditor) {
            assert isMultiFile;
        }

        renderer = createRenderer();
        // The first editor gets a no-op column packer, which lets isCellEditable record a click
        // point before any edit begins.
        editor = createEditor(() -> {});
    }

    protected abstract File getStartingChooserFile(int row, int column);

    /**
     * Does nothing by default; appendToCurrent comes from the side panel in the chooser path and
     * is always false from the dialog.
     */
    protected void onFileSelected(File file) {
    };

    protected void onFilesSelected(Collection<File> files, boolean appendToCurrent) {
    };

    protected abstract Object editorValueToModelValue();

    protected abstract void editorValueFromModelValue(Object modelValue);

    protected abstract void editorValueFromString(String string);

    protected abstract String modelValueToString(Object modelValue);

    /**
     * The dialog content starts from an empty string, and an override that returns null suppresses
     * the dialog.
     */
    protected MultiFileNameCustomEditor createMultiFileNameCustomEditor() {
        return new MultiFileNameCustomEditor(new String());
    }

    @Override
    public Object getCellEditorValue() {
        return editorValueToModelValue();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        currentRow = row;
        currentColumn = column;
        editorValueFromModelValue(value);

        // Rebuilt for each edit so that its commit handlers repack this table's column; the cast
        // means the table must be a JXTable.
        editor = createEditor(() -> ((JXTable) table).packColumn(column, -1));

        // for displaying the filename
        editor.getTextField().setText(modelValueToString(value));
        return editor;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        renderer.getTextField().setText(modelValueToString(value));

        // The row matching the table's selected row gets the active text-field colour, other
        // selected rows get the selection colour, and the remaining rows get the text-area
        // background.
        if (table.getSelectedRow() == row) {
            StarColor.setColorsForComponent(renderer.getTextField(), UIManager.getColor("TextField.activeBackground"));
        } else if (isSelected) {
            StarColor.setColorsForComponent(renderer.getTextField(), table.getSelectionBackground());
        } else {
            StarColor.setColorsForComponent(renderer.getTextField(), UIManager.getColor("TextArea.background"));
        }

        return renderer;
    }

    private FileEditorCell createRenderer() {
        FileEditorCell renderer = new FileEditorCell();
        // With the dialog-based editor, the text is for display only.
        if (isMultiFile && useMultiFileNameCustomEditor) {
            renderer.getTextField().setEditable(false);
        }
        return renderer;
    }

    private FileEditorCell createEditor(Runnable packColumn) {
        // Moving the mouse click point from previous editor
        java.awt.Point lastMouseClickPoint = null;
        if (editor != null) {
            lastMouseClickPoint = editor.getLastMouseClickPoint();
        }

        FileEditorCell fileEditorCell = new FileEditorCell();
        fileEditorCell.setLastMouseClickPoint(lastMouseClickPoint);
        // In dialog mode, a click opens an OK/Cancel dialog, and on OK the chosen collection
        // replaces the current files.
        if (isMultiFile && useMultiFileNameCustomEditor) {
            fileEditorCell.getTextField().setEditable(false);
            fileEditorCell.getTextField().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    MultiFileNameCustomEditor comp = createMultiFileNameCustomEditor();
                    if (comp != null) {
                        boolean okStatus = NeoGui.showOkCancelDialog(TITLE, comp);
                        if (okStatus) {
                            Collection<File> filesCollection = (Collection<File>) comp.getValue();
                            onFilesSelected(filesCollection, false);
                            MdxTableFileEditor.this.fireEditingStopped();
                            packColumn.run();
                        }
                    }
                }
            });
        } else {
            // Otherwise, pressing Enter parses the typed text into the editor state before editing
            // stops.
            fileEditorCell.getTextField().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    editorValueFromString(fileEditorCell.getTextField().getText());
                    MdxTableFileEditor.this.fireEditingStopped();
                    packColumn.run();
                }
            });
        }

        fileEditorCell.getButton().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                File file = getStartingChooserFile(currentRow, currentColumn);
                NeoFileChooser chooser = new StarFileOpenChooser(new String[] {}, new String[] {}, file, rootObject, false);
                if (isDirectoryOnly) {
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                }

                if (isMultiFile) {
                    if (sidePanel == null) {
                        sidePanel = new AppendFileNamesPanel(appendFileNamesByDefault);
                    }

                }

                if (isMultiFile) {
                    chooser.setAccessory(sidePanel);
                    chooser.setMultiSelectionEnabled(isMultiFile);
                }

                // Values are passed on and editing is stopped only when the chooser reports a
                // selection.
                if (chooser.fileIsSelected()) {
                    if (isMultiFile) {
                        // Each selected file is reduced to its bare name, so /a/b/c.txt becomes
                        // c.txt.
                        Collection<File> filesCollection = Stream.of(chooser.getSelectedFiles()).map(File::getName).map(n -> new File(n))
                                .collect(Collectors.toList());
                        onFilesSelected(filesCollection, sidePanel.shouldAppendFileNames());
                    } else {
                        onFileSelected(chooser.getSelectedFile());
                    }

                    MdxTableFileEditor.this.fireEditingStopped();
                    packColumn.run();
                }
            }
        });

        return fileEditorCell;
    }

    @Override
    public boolean isCellEditable(java.util.EventObject e) {
        // Stores the click point on the current editor so that the next createEditor can pass it
        // on.
        if (e instanceof MouseEvent && editor != null) {
            MouseEvent mouseEvent = (MouseEvent) e;
            editor.setLastMouseClickPoint(mouseEvent.getPoint());
        }
        return super.isCellEditable(e);
    }

    @Override
    public boolean stopCellEditing() {
        // Read-only text in dialog mode is skipped, which keeps the dialog's result; editable text
        // is parsed before editing stops.
        if (editor != null && editor.getTextField().isEditable()) {
            editorValueFromString(editor.getTextField().getText());
        }
        return super.stopCellEditing();
    }
}
