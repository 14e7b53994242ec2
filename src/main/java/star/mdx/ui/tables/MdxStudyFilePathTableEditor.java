/*
 * Edits a table cell that holds a file name, keeping the value as a plain string in both
 * directions. The file chooser starts in the study parameter's input directory when the column is
 * a study file path column, and in the session directory otherwise. A chosen file replaces the
 * stored value with its name only.
 */
package star.mdx.ui.tables;

import java.io.File;

import star.common.RootObject;
import star.mdx.MdxDesignTableColumnManager;
import star.mdx.MdxStudyFilePathParameterColumn;
import star.mdx.MdxTableColumn;

/**
 * Design Study File Path Table Editor
 *
 */
public class MdxStudyFilePathTableEditor extends MdxTableFileEditor{
	private String fileName;
	private MdxDesignTableColumnManager columnManager;
			
	/**
	 * Constructor
	 * @param rootObject
	 * @param columnManager
	 */
	public MdxStudyFilePathTableEditor(RootObject rootObject, MdxDesignTableColumnManager columnManager )
	{
		super(rootObject, false, false, false, false);
		this.columnManager = columnManager;
	}
	
	@Override
	protected Object editorValueToModelValue()
	{
		return fileName;
	}

	@Override
	protected void editorValueFromModelValue(Object value)
	{
		// A non-String value throws ClassCastException, while null is stored as null.
		fileName = (String) value;
	}

	@Override
	protected String modelValueToString(Object value)
	{
		return (String) value;
	}

	@Override
	protected void editorValueFromString(String string)
	{
		fileName = string;
	}
	
	@Override
	protected File getStartingChooserFile(int row, int column)
	{
		// Default to session directory
		File file = rootObject.getSessionDirFile(); 
		
		// The view column index is passed unchanged to the column manager.
		MdxTableColumn mdxTableColumn = columnManager.getTableColumn(column);

		if (mdxTableColumn instanceof MdxStudyFilePathParameterColumn)
		{
			file = ((MdxStudyFilePathParameterColumn) mdxTableColumn).getStudyParameter().getInputFileDirectoryAsFile();
		}
		
		return file;
	}
	
	@Override
    protected void onFileSelected(File file)
    {
        // Only the name is kept and the directory is dropped, so choosing a file "run.sim" in any
        // folder stores "run.sim".
        fileName = file.getName();
    }
	
}
