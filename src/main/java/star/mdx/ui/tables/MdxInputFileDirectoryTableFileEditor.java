/*
 * Edits a single directory path held as a String in a table cell. The model value is kept in dir
 * unchanged and displayed through MdxFilePathEditor.normalize. The chooser opens at the absolute
 * form of dir, and a chosen file is stored as the string MdxFilePathEditor.toString builds from it
 * and the session directory.
 */
package star.mdx.ui.tables;

import java.io.File;

import star.common.RootObject;
import star.mdx.ui.MdxFilePathEditor;

public class MdxInputFileDirectoryTableFileEditor extends MdxTableFileEditor {
	private String dir;

	public MdxInputFileDirectoryTableFileEditor(RootObject rootObject) {
		super(rootObject, true, false, false, false);
	}

	@Override
	protected Object editorValueToModelValue() {
		return dir;
	}

	@Override
	protected void editorValueFromModelValue(Object value) {
		dir = (String)value;
	}

	@Override
	protected void editorValueFromString(String string) {
		dir = string;
	}

	@Override
	protected String modelValueToString(Object value) {
		return MdxFilePathEditor.normalize((String)value);
	}

	@Override
	protected File getStartingChooserFile(int row, int column) {
		return rootObject.getAbsoluteFile(dir);
	}

	@Override
	protected void onFileSelected(File file) {
		dir = MdxFilePathEditor.toString(rootObject.getSessionDirFile(), file);
	}
}
