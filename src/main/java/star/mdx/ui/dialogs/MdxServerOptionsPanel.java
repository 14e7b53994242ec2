/*
 * Adapts the generic server options panel for an MDX project. The constructor fixes the
 * application type to sim files, shows file info only for local projects and seeds the server path
 * from the project. The overrides narrow the base panel: they hide the center panel and the CCS,
 * remote browser and rendering mode options, refuse parallel and read-only licensing, and supply a
 * lazily built license combo box and a project-aware file chooser.
 */
package star.mdx.ui.dialogs;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import star.base.neo.NeoComboBox;
import star.coremodule.ui.BasicDialog;
import star.coremodule.ui.ServerOptionsPanel;
import star.coremodule.ui.StarFileOpenChooser;
import star.mdx.MdxProject;

public class MdxServerOptionsPanel extends ServerOptionsPanel {
		
		private static final long serialVersionUID = 1L;
		private MdxProject project = null;		
    private NeoComboBox<String> licenseComboBox;

		public MdxServerOptionsPanel(MdxProject mdxProject,boolean enableBrowse, BasicDialog parentDialog) {
				super(enableBrowse, parentDialog);
				// Kept so that createFileOpenChooser can hand the project to each chooser it
				// builds.
				project = mdxProject;
			
				// Select the application for sim files and hide the choice.
				updateApplicationSelectionFromFileType("sim");
				setApplicationTypeVisible(false);

				// Show file information only for local projects
				setFileInfoVisible(!project.isRemote());
				
				// Show whatever the current server path is in the browser text field.
				setServerPath(project.getCurrentServerPath());
		}
    
    @Override
    protected NeoComboBox<String> getLicenseComboBox() {
        // Built on the first request and reused after that, so every call returns the same combo
        // box; the two lists pair each choice with its tooltip by position.
        if (licenseComboBox == null) {
          licenseComboBox = createComboBox(List.of(USE_DEFAULT, USE_LITE, USE_POWER, USE_POD),
              List.of(USE_DEFAULT_TIP, USE_LITE_TIP, USE_POWER_TIP, USE_POD_TIP));
        }
        return licenseComboBox;
    }

    @Override
    protected JPanel centerPanel() {
        JPanel centerPanel = super.centerPanel();
        // The base panel is still built and returned, only hidden.
        centerPanel.setVisible(false);
        return centerPanel;
    }
    
    @Override
    protected JFileChooser createFileOpenChooser(File lastSimFile) {
        return new StarFileOpenChooser(null, null, lastSimFile,project);
    }

    
    @Override
    protected boolean parallelAcceptable() {
    	return false;
    }
    
    @Override
    protected boolean showCcsPanel() {
    	return false;
    }
    
    @Override
    protected boolean showUseRemoteBrowser() {
    	return false;
    }
    
    @Override
    protected boolean showRenderingMode() {
    	return false;
    }
    
    @Override
    protected boolean isReadOnlyModeLicenseOptionAvailable() {
			return false;
    }
}
