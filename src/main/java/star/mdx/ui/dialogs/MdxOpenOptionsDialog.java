package star.mdx.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

import star.base.neo.NeoGui;
import star.base.neo.ServerProcess;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.OpenOptionsDialog;
import star.locale.annotation.StarDialog;
import star.mdx.MdxProject;
import star.vis.EdtUtils;

/**
 * A comprehensive dialog for connecting to or starting an application for the
 * purposes of reading results.
 *
 */
@StarDialog(title = "Reference Simulation Options")
public class MdxOpenOptionsDialog extends OpenOptionsDialog {

    /**
     * This prefix is used to query appropriate parameters from Settings
     */
  private final String LOAD_PREFIX = "ReadReferenceSimulation";
    private String _refSimFile = "";
    private MdxProject project;
    private static int DIALOGRESPONSE = -1;
	private static final int DIALOGRESPONSECANCEL = 0;
    public static final int DIALOGRESPONSEOK = 1;
    
    /**
     * Create a dialog.
     *
     * @param mdxproject the project the dialog works on
     * @param title the title for the dialog
     * @param startServer true if this dialog is for starting a server
     * @param enableBrowse enable the ability to browse for existing server
     */
    public MdxOpenOptionsDialog(MdxProject mdxproject,String title, boolean startServer, boolean enableBrowse){
        super(title, startServer, enableBrowse);
				project = mdxproject;
				setTitle(title);
    }

    /**
     * This prefix is used to query appropriate parameters from Settings
     */
    @Override
    protected String getDialogSettingsPrefix() {
      return LOAD_PREFIX;
    }
    
    public int showModal() {
        show(null);	
        return DIALOGRESPONSE;
    }    
    
    @Override
    protected void onOk() {
				if (getOptionsPanel().isPodValid()) {
            getOptionsPanel().removeChangeListener(this);
            getOptionsPanel().apply();
            if (getStartServer()) {
								setStartServer(false);
								_refSimFile = ServerProcess.getSimFile();
								DIALOGRESPONSE = DIALOGRESPONSEOK;									
            		getDialog().dispose();
            }
        }
    }

    @Override
    protected void onCancel() {
        getOptionsPanel().removeChangeListener(this);
				DIALOGRESPONSE = DIALOGRESPONSECANCEL;
    }
    
    public String getSimFileName() {
    	return _refSimFile;
    }
    
    /**
     * Creates and initializes the server options GUI panel.
     *
     * @return the open options GUI panel to be initialized
     */
    @Override
    protected Component getContent(SimulationProcessObject simDataObj) {
        MdxServerOptionsPanel optionsPanel = new MdxServerOptionsPanel(project, true, this);
        optionsPanel.addChangeListener(this);
        this.setOptionsPanel(optionsPanel);
        JScrollPane scrollPane = new JScrollPane(optionsPanel);
        scrollPane.setBorder(null);
        
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.setBorder(NeoGui.createDialogContentBorder());

        EdtUtils.invokeLater(() -> {
            // Initialize the dialog contents
            optionsPanel.stateChanged(new ChangeEvent(this));
        });
        return panel;
    }

}
