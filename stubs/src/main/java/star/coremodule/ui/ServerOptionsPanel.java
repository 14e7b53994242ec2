// Stand-in for STAR-CCM+'s ServerOptionsPanel: the Swing panel of what to open (file, application type, license).
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.base.neo.ServerProcess;
import star.coremodule.ApplicationConfig;
import star.coremodule.ApplicationManager;
import star.coremodule.io.FileInfo;

public class ServerOptionsPanel extends JPanel implements ChangeListener
{
  public static final String USE_DEFAULT = "Default";
  public static final String USE_DEFAULT_TIP = "Use the default license";
  public static final String USE_LITE = "Lite";
  public static final String USE_LITE_TIP = "Use a lite license";
  public static final String USE_POWER = "Power";
  public static final String USE_POWER_TIP = "Use a power session license";
  public static final String USE_POD = "Power on Demand";
  public static final String USE_POD_TIP = "Use a power on demand license";

  private final EventListenerList changeListeners = new EventListenerList();
  private final BasicDialog<?> parentDialog;
  private final JTextField fileField = new JTextField(30);
  private final JButton browse = new JButton("Browse...");
  private final NeoComboBox<String> applicationCombo = new NeoComboBox<>();
  private final JLabel applicationLabel = new JLabel("Application:");
  private final JPanel filePanel = new JPanel(new BorderLayout());
  private String serverPath = "";
  private NeoComboBox<String> licenseCombo;
  private boolean built;

  public ServerOptionsPanel(boolean enableBrowse, BasicDialog<?> parentDialog)
  {
    this(enableBrowse, null, null, false, null, null, parentDialog);
  }

  public ServerOptionsPanel(boolean enableBrowse, String simFile, String serverCmdPath, boolean useRemote,
      String remoteHost, String remoteUser, BasicDialog<?> parentDialog)
  {
    super(new BorderLayout());
    this.parentDialog = parentDialog;
    this.serverPath = serverCmdPath == null ? "" : serverCmdPath;
    fileField.setText(simFile == null ? "" : simFile);
    fileField.getDocument().addDocumentListener(new DocumentListener() // a typed file name counts as a chosen one
    {
      @Override
      public void insertUpdate(DocumentEvent e)
      {
        fireStateChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent e)
      {
        fireStateChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e)
      {
        fireStateChanged();
      }
    });
    browse.setEnabled(enableBrowse);
    browse.addActionListener(e ->
    {
      String current = fileField.getText().trim();
      JFileChooser fc = createFileOpenChooser(current.isEmpty() ? null : new File(current));
      if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null)
      {
        fileField.setText(fc.getSelectedFile().getAbsolutePath());
        fireStateChanged();
      }
    });
    for (ApplicationConfig c : ApplicationManager.getSingleton().getRegisteredApplications())
    {
      applicationCombo.addItem(c.getApplicationType());
    }
    if (simFile != null && simFile.lastIndexOf('.') > 0)
    {
      updateApplicationSelectionFromFileType(simFile.substring(simFile.lastIndexOf('.') + 1));
    }
    filePanel.add(new JLabel("File:"), BorderLayout.WEST);
    filePanel.add(fileField, BorderLayout.CENTER);
    filePanel.add(browse, BorderLayout.EAST);
  }

  @Override
  public void addNotify()
  {
    if (!built)
    {
      built = true;
      browse.setEnabled(browse.isEnabled() && enableBrowseButton());
      JPanel top = new JPanel(new GridLayout(0, 1));
      top.add(filePanel);
      JPanel app = new JPanel(new BorderLayout());
      app.add(applicationLabel, BorderLayout.WEST);
      app.add(applicationCombo, BorderLayout.CENTER);
      top.add(app);
      JPanel license = new JPanel(new BorderLayout());
      license.add(new JLabel("License:"), BorderLayout.WEST);
      licenseCombo = getLicenseComboBox();
      license.add(licenseCombo, BorderLayout.CENTER);
      top.add(license);
      add(top, BorderLayout.NORTH);
      add(centerPanel(), BorderLayout.CENTER);
    }
    super.addNotify();
  }

  public BasicDialog<?> getParentDialog()
  {
    return parentDialog;
  }

  protected NeoComboBox<String> getLicenseComboBox()
  {
    return createComboBox(List.of(USE_DEFAULT), List.of(USE_DEFAULT_TIP));
  }

  protected NeoComboBox<String> createComboBox(List<String> items, List<String> tips)
  {
    NeoComboBox<String> combo = new NeoComboBox<>(items.toArray(new String[0]));
    if (!tips.isEmpty())
    {
      combo.setToolTipText(tips.get(0));
    }
    combo.addActionListener(e ->
    {
      int i = combo.getSelectedIndex();
      if (i >= 0 && i < tips.size())
      {
        combo.setToolTipText(tips.get(i));
      }
    });
    return combo;
  }

  protected JPanel centerPanel()
  {
    return new JPanel();
  }

  protected JFileChooser createFileOpenChooser(File lastSimFile)
  {
    JFileChooser fc = new JFileChooser();
    if (lastSimFile != null)
    {
      fc.setSelectedFile(lastSimFile);
    }
    return fc;
  }

  protected boolean parallelAcceptable()
  {
    return true;
  }

  protected boolean showCcsPanel()
  {
    return true;
  }

  protected boolean showUseRemoteBrowser()
  {
    return true;
  }

  protected boolean showRenderingMode()
  {
    return true;
  }

  protected boolean showSavedConfigPanel()
  {
    return false;
  }

  protected boolean showHpcServerPanel()
  {
    return false;
  }

  protected boolean showConnectionModePanel()
  {
    return false;
  }

  protected boolean enableBrowseButton()
  {
    return true;
  }

  protected boolean isReadOnlyModeLicenseOptionAvailable()
  {
    return true;
  }

  /** Selects the application type whose default file has that extension. */
  public void updateApplicationSelectionFromFileType(String extension)
  {
    applicationCombo.setSelectedItem(null);
    for (ApplicationConfig c : ApplicationManager.getSingleton().getRegisteredApplications())
    {
      FileInfo info = c.getFileInfo(ApplicationConfig.FileType.Default);
      if (info != null && info.getExtension().equals(extension))
      {
        applicationCombo.setSelectedItem(c.getApplicationType());
      }
    }
  }

  public String getApplicationType()
  {
    return (String) applicationCombo.getSelectedItem();
  }

  public void setApplicationTypeVisible(boolean visible)
  {
    applicationLabel.setVisible(visible);
    applicationCombo.setVisible(visible);
  }

  public void setFileInfoVisible(boolean visible)
  {
    filePanel.setVisible(visible);
  }

  public void setServerPath(String path)
  {
    serverPath = path == null ? "" : path;
  }

  public String getServerPath()
  {
    return serverPath;
  }

  public String getFileName()
  {
    return fileField.getText().trim();
  }

  /** A Power on Demand choice needs a POD key; there is none here, so it is refused and the user is told why. */
  public boolean isPodValid()
  {
    if (licenseCombo != null && USE_POD.equals(licenseCombo.getSelectedItem()))
    {
      NeoGui.showMessageDialog(USE_POD, "No Power on Demand key is available: choose another license.", this,
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /** Takes the choices: the file becomes the server's sim file. */
  public void apply()
  {
    ServerProcess.setSimFile(getFileName());
  }

  public void addChangeListener(ChangeListener l)
  {
    changeListeners.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l)
  {
    changeListeners.remove(ChangeListener.class, l);
  }

  protected void fireStateChanged()
  {
    ChangeEvent e = new ChangeEvent(this);
    for (ChangeListener l : changeListeners.getListeners(ChangeListener.class))
    {
      l.stateChanged(e);
    }
  }

  /** Something the panel depends on changed: tells its listeners to look again. */
  @Override
  public void stateChanged(ChangeEvent e)
  {
    fireStateChanged();
  }
}
