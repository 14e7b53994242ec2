/*
 * Shows a modal dialog describing one design. The top half is a grid of caption and value rows:
 * index, name, state, an optional performance value, artifact directory, log file and simulation
 * file. Below it is a scrollable list of the design's log messages. The constructor builds the
 * whole panel once through makePanel, and getContent returns that same panel each time. Paths
 * become RemoteFile objects for remote projects and plain File objects otherwise. Only local files
 * that exist become hyperlinks: these either open the path in a browser or load the simulation
 * through OpenOptionsDialog. Every other value is shown as read-only text or left empty.
 */
package star.mdx.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.hyperlink.AbstractHyperlinkAction;
import org.openide.ErrorManager;
import org.openide.util.ImageUtilities;

import star.base.neo.NeoGui;
import star.base.neo.RemoteFileBrowser;
import star.base.neo.ServerProcess;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.OpenFileAction;
import star.coremodule.services.HtmlBrowser;
import star.coremodule.ui.CloseDialog;
import star.coremodule.ui.OpenOptionsDialog;
import star.coremodule.ui.RemoteFile;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxProject;

/**
 * Dialog whose content is built eagerly in the constructor, so the design's data is read once when
 * the dialog is created, not each time it is shown.
 */
@StarDialog(title = "Design Details")
public class MdxDesignDetailsDialog extends CloseDialog {

    /**
     * Each caption below pairs a StarField default text with a Localizer.getField lookup under the
     * same key name.
     */
    @StarField("Design Details")
    private static final String DESIGN_DETAILS = Localizer.getField("DESIGN_DETAILS");

    @StarField("Design#:")
    public static final String DESIGN_INDEX_LABEL = Localizer.getField("DESIGN_INDEX_LABEL");

    @StarField("Name:")
    private static final String DESIGN_NAME_LABEL = Localizer.getField("DESIGN_NAME_LABEL");

    @StarField("State:")
    private static final String DESIGN_STATE_LABEL = Localizer.getField("DESIGN_STATE_LABEL");

    @StarField("Performance:")
    private static final String PERFORMANCE_VALUE_LABEL = Localizer.getField("PERFORMANCE_VALUE_LABEL");

    @StarField("Artifact Directory:")
    private static final String DESIGN_PATH_LABEL = Localizer.getField("DESIGN_PATH_LABEL");

    @StarField("Open File Browser")
    private static final String OPEN_FILE_BROWSER_TOOLTIP = Localizer.getField("OPEN_FILE_BROWSER_TOOLTIP");

    @StarField("Design Log File:")
    private static final String DESIGN_LOG_FILE = Localizer.getField("DESIGN_LOG_FILE");

    @StarField("Simulation File:")
    private static final String SAVED_SIM_FILE = Localizer.getField("SAVED_SIM_FILE");

    @StarField("Load...")
    private static final String LOAD_SIM = Localizer.getField("LOAD_SIM");

    @StarField("Load Simulation File")
    private static final String LOAD_SIM_TOOLTIP = Localizer.getField("LOAD_SIM_TOOLTIP");

    @StarField("Messages")
    private static final String MESSAGES_LABEL = Localizer.getField("MESSAGES_LABEL");

    @StarField("Copy")
    private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");

    @StarField("Error: Could not find the specified path.")
    private static final String PATH_NOT_EXIST_ERROR = Localizer.getField("PATH_NOT_EXIST_ERROR");

    @StarField("File not found")
    private static final String FILE_NOT_FOUND = Localizer.getField("FILE_NOT_FOUND");

    /**
     * Preferred width of the content panel in pixels; makePanel keeps the layout's computed height
     * and replaces only the width.
     */
    private static final int DEFAULT_PANEL_WIDTH = 700;

    /**
     * Built once by makePanel and returned by getContent; it must be assigned before the messages
     * pane is created, because that pane copies its background.
     */
    private JPanel contentPanel = null;

    private final MdxDesign design;

    /**
     * The design must be non-null, since makePanel immediately reads its manager, study, project,
     * paths and messages.
     */
    public MdxDesignDetailsDialog(MdxDesign design) {
        super();
        this.design = design;

        makePanel();
    }

    /**
     * Ignores simDataObj; each call sets the title and returns the panel built in the constructor,
     * so repeated shows reuse the same components.
     */
    @Override
    protected Component getContent(SimulationProcessObject simDataObj) {
        setTitle(DESIGN_DETAILS);
        return contentPanel;
    }

    /**
     * Reports the dialog as modal unconditionally.
     */
    public boolean isModal() {
        return true;
    }

    private void makePanel() {
        // contentPanel is assigned before createMessagesScrollPane runs, because that method
        // passes it as the parent whose background the message pane copies.
        contentPanel = new JPanel(new BorderLayout(2, 2));
        contentPanel.add(createInformationPanel(), BorderLayout.NORTH);
        contentPanel.add(createMessagesScrollPane(), BorderLayout.CENTER);
        contentPanel.setBorder(NeoGui.createDialogContentBorder());

        // The preferred height comes from the laid-out rows and messages, and only the width is
        // forced; for example a computed 640x420 becomes 700x420.
        Dimension prefSize = contentPanel.getPreferredSize();

        prefSize.width = DEFAULT_PANEL_WIDTH;
        contentPanel.setPreferredSize(prefSize);
    }

    /**
     * Each inner list is one row of the group layout, normally a bold caption followed by its
     * value component, and rows appear in the order they are added.
     */
    private JPanel createInformationPanel() {
        List<List<? extends Component>> components = new ArrayList<>();

        final MdxProject proj = design.getDesignManager().getDesignStudy().getMdxProject();
        String dirPath = design.getDirPath();
        File designArtifactDir = null;
        // Without a directory path no File objects are built at all, so the directory, log and
        // simulation rows fall back to plain text or an empty strut.
        if (dirPath != null && !dirPath.isEmpty()) {
            // Remote projects wrap the path in a RemoteFile bound to the shared browser for the
            // project's server; local projects use a plain File.
            designArtifactDir = proj.isRemote() ? new RemoteFile(RemoteFileBrowser.getShared(proj.getServer()), dirPath) :
                                new File(dirPath);
        }

        components.add(Arrays.asList(createBoldLabel(DESIGN_INDEX_LABEL), createTextField(new Integer(design.getIndex()).toString())));
        components.add(Arrays.asList(createBoldLabel(DESIGN_NAME_LABEL), createTextField(design.getPresentationName())));

        // The state hint serves as both the label text and its tooltip, and the state icon is
        // added only when one is returned.
        JLabel designState = new JLabel(design.getDesignState().getHint(design));
        Image stateIconImage = design.getDesignState().getIcon(design);
        if (stateIconImage != null) {
            designState.setIcon(new ImageIcon(stateIconImage));
        }
        designState.setToolTipText(design.getDesignState().getHint(design));
        components.add(Arrays.asList(createBoldLabel(DESIGN_STATE_LABEL), designState));

        // Add performance metric/value information only if the study type treats them as first class attributes.
        if (design.getDesignManager().getDesignStudy().getStudyType().canHavePerformance()) {
            double pVal = design.getPerformanceValue();
            // -1E99 marks a design without a performance value
            String perfValStr = (pVal != -1E99 ? Double.toString(pVal) : "");
            JTextField designPerformanceValue = createTextField(perfValStr);
            designPerformanceValue.setToolTipText(MdxDesign.PERFORMANCE_VALUE_HINT);
            components.add(Arrays.asList(createBoldLabel(PERFORMANCE_VALUE_LABEL), designPerformanceValue));
        }

        // dirPath is both the visible text of this row and the text its Copy popup puts on the
        // clipboard.
        components.add(Arrays.asList(createBoldLabel(DESIGN_PATH_LABEL), createPathComponent(proj, designArtifactDir, dirPath)));

        String logFileName = design.getLogFileName();
        File logFile = null;
        // The log file is resolved only when both the directory and the file name are present.
        // Otherwise logFile stays null, and the row shows the bare name as text, or nothing if the
        // name is empty.
        if (dirPath != null && !dirPath.isEmpty() && logFileName != null && !logFileName.isEmpty()) {
            String logPath = dirPath + File.separator + logFileName;
            logFile = proj.isRemote() ? new RemoteFile(RemoteFileBrowser.getShared(proj.getServer()), logPath) :
                      new File(logPath);
            if (!logFile.exists()) {
                // A missing file keeps its row but gets a marker appended, so run.log becomes
                // "run.log (File not found)". createPathComponent then shows it as plain text
                // because exists() is false.
                logFileName += String.format(" (%1$s)", FILE_NOT_FOUND);
            }
        }
        components.add(Arrays.asList(createBoldLabel(DESIGN_LOG_FILE), createPathComponent(proj, logFile, logFileName)));

        String simFileName = design.getSimFileName();
        File simFile = null;
        // Resolved the same way as the log file, but a null simFile here makes createSimComponent
        // return an empty strut even when a file name is set.
        if (dirPath != null && !dirPath.isEmpty() && simFileName != null && !simFileName.isEmpty()) {
            String simPath = dirPath + File.separator + simFileName;
            simFile = proj.isRemote() ? new RemoteFile(RemoteFileBrowser.getShared(proj.getServer()), simPath) :
                      new File(simPath);
            if (!simFile.exists()) {
                simFileName += String.format(" (%1$s)", FILE_NOT_FOUND);
            }
        }
        components.add(Arrays.asList(createBoldLabel(SAVED_SIM_FILE), createSimComponent(proj, simFile, simFileName)));

        // Single-element row that adds 12 pixels of vertical space after the last field.
        components.add(Arrays.asList(Box.createVerticalStrut(12)));
        return NeoGui.createGroupLayoutPanel(components, 2, 2);

    }

    /**
     * Passes the design's messages and the log contexts held by the study collection, and asks for
     * a titled border with the Messages caption.
     */
    private JScrollPane createMessagesScrollPane() {
        return MdxDialogUtils.createLogMessagesScrollPane(contentPanel, design.getLogMessages(),
                                                          design.getDesignManager().getDesignStudy().getDesignStudies().getLogContexts(),
                                                          true, MESSAGES_LABEL);
    }

    /**
     * Returns an empty strut when there is no display name. Returns a read-only text field when
     * the project is remote or the file is null or missing. Otherwise returns a hyperlink that
     * browses the file and offers a Copy popup on right click.
     */
    private Component createPathComponent(final MdxProject proj, final File fullPath, final String displayName) {
        if (displayName != null && !displayName.isEmpty()) {
            if (proj.isRemote() || fullPath == null || !fullPath.exists()) {
                return createTextField(displayName);
            }
            JXHyperlink designPath = new JXHyperlink(new BrowseHyperlinkAction(fullPath));
            designPath.setText(displayName);
            designPath.setToolTipText(displayName);
            // The popup trigger is checked on both press and release because platforms differ in
            // which mouse event reports isPopupTrigger.
            designPath.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    showCopyToClipboardPopupMenu(e);
                }

                public void mouseReleased(MouseEvent e) {
                    showCopyToClipboardPopupMenu(e);
                }

                private void showCopyToClipboardPopupMenu(MouseEvent e) {
                    if (e.isPopupTrigger()) {
                        JPopupMenu pm = new JPopupMenu();

                        pm.add(new AbstractAction(COPY_LABEL) {
                            public void actionPerformed(ActionEvent e) {
                                Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
                                // Copies the display text, not fullPath: that is the full
                                // directory path on the directory row, but only the file name on
                                // the log-file row.
                                c.setContents(new StringSelection(displayName), null);
                            }
                        });
                        pm.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            });
            return designPath;
        }
        // Keeps the value cell of the row occupied when there is nothing to show.
        return NeoGui.minimumHorizontalStrut();
    }

    /**
     * Unlike createPathComponent, this tests simFile rather than the display name. Any exception
     * while checking or building the link prints its stack trace and falls through to the empty
     * strut.
     */
    private Component createSimComponent(
        final MdxProject proj,
        final File simFile,
        final String displayName)
    {
        try {
            if (simFile != null) {
                if (proj.isRemote() || !simFile.exists()) {
                    return createTextField(displayName);
                }
                // Only a local, existing simulation file gets the load hyperlink; the project is
                // passed along so the open dialog receives its server settings.
                JXHyperlink simComponent = new JXHyperlink(new LoadSimHyperlinkAction(proj, simFile));
                simComponent.setText(displayName);
                simComponent.setToolTipText(displayName);
                return simComponent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NeoGui.minimumHorizontalStrut();
    }

    /**
     * Read-only, borderless field without its own background, so it looks like a label while still
     * letting the user select text. Moving the caret to 0 keeps the start of a long value in view.
     */
    private static JTextField createTextField(String name) {
        JTextField f = new JTextField(name);
        f.setEditable(false);
        f.setBackground(null);
        f.setBorder(null);
        f.setToolTipText(name);
        f.setCaretPosition(0);
        return f;
    }

    /**
     * Uses a bold variant of the NeoGui label font so captions stand apart from their values.
     */
    private static JLabel createBoldLabel(String name) {
        JLabel label = NeoGui.createLabel(name);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }

    private static void addMessages(String msg, JTextPane msgArea, String imagePath) {
        Document doc = msgArea.getDocument();
        if (imagePath != null) {
            msgArea.insertIcon(new ImageIcon(ImageUtilities.loadImage(imagePath)));
        }
        try {
            doc.insertString(doc.getLength(), msg + System.lineSeparator(), null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a local path with the desktop's BROWSE handler when the platform supports it, and
     * otherwise with the application's HtmlBrowser.
     */
    private class BrowseHyperlinkAction extends AbstractHyperlinkAction<Object> {

        private final File path;

        public BrowseHyperlinkAction(File path) {
            this.path = path;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // Existence is checked again on click because the file may have been removed after
                // the dialog was built.
                if (path.exists()) {
                    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                        Desktop.getDesktop().browse(path.toURI());
                    } else {
                        HtmlBrowser.getSingleton().showURL(path.toURI().toURL());
                    }
                } else {
                    NeoGui.showMessageDialog(DESIGN_DETAILS, PATH_NOT_EXIST_ERROR, null);
                }
            } catch (Exception ex) {
                // Failures such as an IOException from Desktop.browse are reported through the
                // platform ErrorManager instead of propagating into Swing's event handling.
                ErrorManager.getDefault().notify(ex);
            }
        }
    }

    /**
     * Each click creates a new OpenOptionsDialog for the OPEN_SIM action. It passes the file's
     * absolute path, the project's current server path, its remote flag, its server host and the
     * default user, then shows the dialog with no parent.
     */
    private class LoadSimHyperlinkAction extends AbstractHyperlinkAction<Object> {

        private final File simFile;

        private final MdxProject project;

        public LoadSimHyperlinkAction(MdxProject proj, File simFile) {
            this.simFile = simFile;
            this.project = proj;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                (new OpenOptionsDialog(
                    OpenFileAction.OPEN_SIM,
                    true,
                    true,
                    simFile.getAbsolutePath(),
                    project.getCurrentServerPath(),
                    project.isRemote(),
                    project.getServer().getServerHost(),
                    ServerProcess.getDefaultUser())).show(null);
            } catch (Exception exc) {
                ErrorManager.getDefault().notify(exc);
            }
        }
    }

}
