package star.mdx.ui;

import star.coremodule.beaninfo.ServerFileEditor;

/**
 * Property editor for a list of files picked on the server side; the chooser follows
 * the property's "files", "directories", "open" and "allow_multiple_files_selection" values.
 */
public class MdxFileEditor extends ServerFileEditor {
}
