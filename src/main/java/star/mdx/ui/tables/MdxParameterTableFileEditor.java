/*
 * Table cell editor and renderer for a parameter whose value is a collection of files. The
 * renderer outlines a cell in red and sets its tooltip when the panel's table model reports a
 * custom error message for that cell. The file chooser starts in the row parameter's input
 * directory when that directory exists, and otherwise in the session directory. Chosen files
 * either replace the current collection or are appended without duplicates. The multi-file dialog
 * is seeded with the current files joined into one string, and typed text is ignored.
 */
package star.mdx.ui.tables;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;

import star.common.RootObject;
import star.coremodule.beaninfo.FileStringJoiner;
import star.coremodule.beaninfo.MultiFileNameCustomEditor;
import star.mdx.MdxStudyFilePathParameter;
import star.mdx.MdxStudyParameterBase;

public class MdxParameterTableFileEditor extends MdxTableFileEditor {
	private MdxParametersPanel panel;
	private Collection<File> files = new ArrayList<>();

	public MdxParameterTableFileEditor(RootObject rootObject, MdxParametersPanel panel) {
		super(rootObject, false, true, true, true);
		this.panel = panel;
	}

	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if( component instanceof JComponent ) {
            JComponent editor = (JComponent)component;
            // Reset on each render so that only cells with an error message end up with the red
            // border.
            editor.setBorder(null);

            try {
                MdxAbstractTableModel tableModel = panel.getTableModel();
                if (column > -1 && row > -1 && tableModel != null) {
                    // Error messages are looked up by model indices, which differ from view
                    // indices when columns are moved or rows are sorted.
                    int colModelIndex = table.convertColumnIndexToModel(column);
                    int rowModelIndex = table.convertRowIndexToModel(row);

                    String message = tableModel.getCustomErrorCells().getMessage(rowModelIndex, colModelIndex);
                    if (message != null) {
                        editor.setBorder(BorderFactory.createLineBorder(Color.RED));
                        editor.setToolTipText(message);
                    }
                }
            }
            catch (Exception ex) {
                // A failed lookup is printed, and the cell is still returned with no border.
                ex.printStackTrace();
            }
        }
        return component;
    }

	@Override
	protected Object editorValueToModelValue() {
		return files;
	}

	@Override
	protected void editorValueFromModelValue(Object value) {
		files = (Collection<File>)value;
	}

	@Override
	protected String modelValueToString(Object value) {
		// Uses the collection's own toString, e.g. bracketed, comma-separated paths for a List.
		return ((Collection<File>)value).toString();
	}

	@Override
	protected void editorValueFromString(String string) {
	}

	@Override
	protected File getStartingChooserFile(int row, int column) {
		File file = rootObject.getSessionDirFile();

		// The view row is converted to the model row before the parameter bean is fetched.
		MdxStudyParameterBase param = panel.getStudyParameterBean(panel.getParametersTable().convertRowIndexToModel(row));

		if (param instanceof MdxStudyFilePathParameter) {
			File tempFile = ((MdxStudyFilePathParameter)param).getInputFileDirectoryAsFile();

			// exists() checks the File as the parameter returns it, before getAbsoluteFile
			// resolves its path.
			if (tempFile.exists()) {
				file = rootObject.getAbsoluteFile(tempFile.getPath());
			}
		}

		return file;
	}

	@Override
	protected MultiFileNameCustomEditor createMultiFileNameCustomEditor() {
		return new MultiFileNameCustomEditor(FileStringJoiner.joinFilesToString(files));
	}

	@Override
	protected void onFilesSelected(Collection<File> files, boolean appendToCurrent) {
		if (appendToCurrent) {
			this.files.addAll(files);
			// distinct() keeps first occurrences in order, so current [a, b] plus [b, c] gives [a,
			// b, c] as a new List.
			this.files = this.files.stream().distinct().collect(Collectors.toList());
		}
		else {
			this.files = files;
		}
	}

}
