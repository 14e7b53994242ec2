/*
 * Loads and saves the rows of a table whose model is an MdxAbstractTableModel as comma-delimited
 * text. It also builds Swing file choosers that return a chosen path, lists the files in a folder,
 * and loads an image into a label. Loading reads the first line as column identifiers and every
 * later line as a row. Saving writes the column identifiers, then each row in the table's current
 * view order, through the open, write and close stream helpers, which must run in that order. I/O
 * exceptions are printed and swallowed rather than thrown.
 */
package star.mdx.ui.tables;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;

import star.base.neo.NeoGui;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class MdxFileIO {
	/**
	 * Each label is looked up once, at class load; the StarField text is paired with its Localizer
	 * key.
	 */
	@StarField("Comma delimited excel Files")
	private static final String FILTER_EXCEL_FILE_TYPE = Localizer.getField("FILTER_EXCEL_FILE_TYPE");
	@StarField("Ok")
	private static final String FILTER_FILE_CHOOSER_OK = Localizer.getField("FILTER_FILE_CHOOSER_OK");
	@StarField("Not an Image")
	private static final String TITLE_SCENE_INFORMATION_NOT_IMAGE = Localizer.getField("TITLE_SCENE_INFORMATION_NOT_IMAGE");
	@StarField("No scenes contained in the folder")
	private static final String MESSAGE_SCENE_INFORMATION_NOT_IMAGE = Localizer.getField("MESSAGE_SCENE_INFORMATION_NOT_IMAGE");
	
	
	/**
	 * Replaces the model's data with the file's contents. An empty name returns at once without
	 * touching the model. A name without a .csv extension only shows a dialog, and reading still
	 * goes ahead. The model must be an MdxAbstractTableModel or the final cast throws
	 * ClassCastException.
	 */
	protected static void loadTableModelFromFile(String selectedFileName, final JTable absTable) {
		if (selectedFileName.length() < 1)
			return;
		// File should be CSV type.
		String[] tokens;
		String separator = File.separator;
		// The separator is escaped so that a Windows backslash is read literally by the regex; the
		// last token is the bare file name. Example: "/data/run.CSV" gives "run.CSV", then ["run",
		// "CSV"], which the case-insensitive compare accepts.
		tokens = selectedFileName.split("\\" + separator);
		separator = ".";
		String[] subTokens = tokens[tokens.length - 1].split("\\" + separator);
		if (subTokens[subTokens.length - 1].compareToIgnoreCase("csv") != 0) {
			NeoGui.showMessageDialog("CSV File", "Select a csv file", null);
		}

		//create table
		Vector dataVector = new Vector();
		// Stays null if the file cannot be opened, in which case the model receives an empty data
		// vector and null identifiers.
		Vector columnIdentifiers = null;

		BufferedReader bufferedReader = null;
		try {
			InputStream fileInputStream = new FileInputStream(selectedFileName);
			bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
			String line = "";

			// read table header
			line = bufferedReader.readLine();
			columnIdentifiers = convertCommaDelimitedStringToTableHeader(line);

			// read all table lines
			while ((line = bufferedReader.readLine()) != null) {
				Vector row = convertCommaDelimitedStringToTableRow(line);

				dataVector.add(row);
			}
		} catch (IOException e) {
			// A read error keeps the rows read so far, and the model is still set with them below.
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	

		//set model
		((MdxAbstractTableModel)absTable.getModel()).setDataVector(dataVector, columnIdentifiers);
	}

	/**
	 * Splits on every comma, with no handling of quotes or escapes. String.split drops trailing
	 * empty strings, so "a,b,," yields two identifiers.
	 */
	private static Vector convertCommaDelimitedStringToTableHeader(String line){
		Vector row = new Vector();
		String[] parameters;
		parameters = line.split("\\,");
		for (int i=0;i<parameters.length;i++) {
			row.add(parameters[i]);
		}
		return row;
	}

	private static Vector convertCommaDelimitedStringToTableRow(String line){
		Vector row = new Vector();
		String[] parameters;
		parameters = line.split("\\,");
		for (int i=0;i<parameters.length;i++) {
			String str = parameters[i];
			try {
				// A field that parses is stored as a Double, e.g. "3.5" becomes 3.5 and " 2"
				// becomes 2.0 because parseDouble trims whitespace. Anything else, such as "abc"
				// or an empty field, is kept as the original String.
				row.add(Double.parseDouble(str));
			}
			catch (NumberFormatException e) {
				row.add(parameters[i]);
			}
		}
		return row;
	}

	/**
	 * Returns the path actually written, with ".csv" appended when the name lacks that extension,
	 * e.g. "out.txt" becomes "out.txt.csv". It returns the empty name unchanged and null when the
	 * file cannot be opened.
	 */
	protected static String saveTableModelToFile(String selectedFileName, final JTable absTable) {
		if (selectedFileName.length() < 1)
			return selectedFileName;
		// File should be CSV type.
		String[] tokens;
		String separator = File.separator;
		tokens = selectedFileName.split("\\" + separator);
		separator = ".";
		String[] subTokens = tokens[tokens.length - 1].split("\\" + separator);
		if (subTokens[subTokens.length - 1].compareToIgnoreCase("csv") != 0)
			selectedFileName = selectedFileName.concat(".csv");

		// Open the file for writing.
		OutputStreamWriter osw = MdxFileIO.openOutputStreamWriter(selectedFileName, false);
		if (osw == null)
			return null;

		// Write header
		Enumeration<TableColumn> tableColumns = absTable.getColumnModel().getColumns();

		Vector headerVector = new Vector();
		while (tableColumns.hasMoreElements()) {
			TableColumn tableColumn = tableColumns.nextElement();
			headerVector.add(tableColumn.getIdentifier());
		}
		osw = MdxFileIO.writeStream(osw, headerVector);

		// Write Table body
		for (int index = 0; index < absTable.getRowCount(); index++) {
			// Get index of row as viewed in table, as sorting can alter the
			// order.
			int row = absTable.convertRowIndexToModel(index);

			// Get vector data from table model
			Vector rowVector = (Vector) ((MdxAbstractTableModel) absTable.getModel()).getDataVector().get(row);

			// Write the row to the file.
			osw = MdxFileIO.writeStream(osw, rowVector);
		}
		// Closing flushes the writer; without it buffered text may never reach the file.
		MdxFileIO.closeStream(osw);
		
		return selectedFileName;
	}

	/**
	 * Returns null for a null name or when opening fails. Append true writes after the existing
	 * content, and false truncates the file. The writer uses the platform default charset.
	 */
	protected static OutputStreamWriter openOutputStreamWriter(String fileName, boolean append) {
		OutputStreamWriter osw = null;
		FileOutputStream fos = null;
		File file = null;

		try {
			if (fileName == null) {
				return osw;
			}

			file = new File(fileName);
			fos = new FileOutputStream(file, append);
			osw = new OutputStreamWriter(fos);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return osw;
	}

	/**
	 * Values are turned into text by StringBuffer.append, so a Double 2.0 is written as "2.0" and
	 * a null as "null". An empty vector writes nothing, not even a line break. A null writer
	 * passes straight through, and the same writer is returned so calls can be chained.
	 */
	protected static OutputStreamWriter writeStream(OutputStreamWriter osw, Vector rowVector) {
		if (osw != null) {
			try {

				StringBuffer strBuffer = new StringBuffer();

				for (int i = 0; i < rowVector.size(); i++) {
					Object obj = rowVector.get(i);

					strBuffer.append(obj);
					if (i == rowVector.size() - 1) {
						strBuffer.append(System.lineSeparator());
					} else {
						strBuffer.append(",");
					}
				}

				osw.write(strBuffer.toString());
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return osw;
	}

	protected static void closeStream(OutputStreamWriter osw) {
		if (osw != null) {
			try {
				osw.close();
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts in the working directory and shows only .csv files, matched without regard to case,
	 * plus directories so the user can navigate.
	 */
	protected static JFileChooser csvFileChooser() {
		JFileChooser fileChooser = new JFileChooser(".");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setApproveButtonText(FILTER_FILE_CHOOSER_OK);
		fileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {

				return (file.getName().toLowerCase().endsWith(".csv") || file.isDirectory());
			}

			public String getDescription() {

				return FILTER_EXCEL_FILE_TYPE;
			}
		});

		return fileChooser;
	}

	protected static String getFileChooser(Component parentFrame, String approveButtonText, String fileTypeDescription, String fileExtension) {
		return getFileChooser(parentFrame, null, approveButtonText, fileTypeDescription, fileExtension);
	}
	
	/**
	 * Shows a modal dialog and returns the chosen path, or "" when the user cancels or closes it.
	 * The preferred size is 570 wide and 24 less than the parent's height, so parentFrame must not
	 * be null.
	 */
	protected static String getFileChooser(Component parentFrame, String dir, String approveButtonText, String fileTypeDescription, String fileExtension) {		
		JFileChooser fileChooser = new JFileChooser(dir);
		fileChooser.setPreferredSize(new Dimension(500 + 70, parentFrame.getHeight() - 24));
		fileChooser.setApproveButtonText(approveButtonText);
		fileChooser.setCurrentDirectory(new File("."));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {

				// Only the file name is lowercased, so fileExtension has to be given in lower case
				// to match.
				return (file.getName().toLowerCase().endsWith(fileExtension) || file.isDirectory());
			}

			public String getDescription() {

				return fileTypeDescription;
			}
		});

		// A null text leaves the approve button text set above unchanged.
		int ret = fileChooser.showDialog(parentFrame, null);

		if (ret == JFileChooser.APPROVE_OPTION) {
			String selectedFileName = fileChooser.getSelectedFile().getPath();
			return selectedFileName;
		}
		return "";
	}



	/**
	 * Returns the full paths of regular files directly inside the folder, skipping subdirectories.
	 * It returns null when the path does not exist, is not a directory or cannot be read. Order is
	 * whatever listFiles returns.
	 */
	protected static List<String> getFilesIn(String directory) {
		List<String> myFiles = new ArrayList<String>();
		File[] files = new File(directory).listFiles();

		if ( files==null) {
			return null;
		}
		String separator = File.separator;
		for (File file : files) {
			if (file.isFile()) {
				myFiles.add( directory + separator + file.getName());
			}
		}
		return myFiles;
	}


	/**
	 * Same as getFilesIn, but gives bare names instead of full paths.
	 */
	protected static List<String> getFileNamesIn(String directory) {
		List<String> myFiles = new ArrayList<String>();
		File[] files = new File(directory).listFiles();

		if ( files==null) {
			return null;
		}
		String separator = File.separator;
		for (File file : files) {
			if (file.isFile()) {
				myFiles.add( file.getName());
			}
		}
		return myFiles;
	}
	


	/**
	 * Load image, scaled to the given height, into a JLabel
	 */
	public static JLabel loadImage(String path, int width, int height) {

		BufferedImage image = null;
		try {
			if (path == null || path.length() < 1) {
				return null;
			}
			// ImageIO.read returns null when no installed reader recognizes the file, which
			// triggers the dialog.
			if ((image = ImageIO.read(new File(path))) == null) {
				NeoGui.showMessageDialog(TITLE_SCENE_INFORMATION_NOT_IMAGE, MESSAGE_SCENE_INFORMATION_NOT_IMAGE, null);

				return null;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}

		// A width of -1 keeps the aspect ratio, e.g. 800x600 scaled to height 150 becomes 200x150.
		Image scaledImage = image.getScaledInstance(-1, height, java.awt.Image.SCALE_DEFAULT);
		ImageIcon imageIcon = new ImageIcon(scaledImage);
		JLabel jLabel = new JLabel(imageIcon);
		return jLabel;
	}

}
