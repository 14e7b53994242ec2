// Stand-in for STAR-CCM+'s OpenOptionsDialog: asks how to open a file, then opens it in this process.
package star.coremodule.ui;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.Desktop;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationProcessObject;

public class OpenOptionsDialog extends OkCancelDialog implements ChangeListener
{
  private final boolean enableBrowse;
  private final String simFile;
  private final String serverCmdPath;
  private final boolean useRemote;
  private final String remoteHost;
  private final String remoteUser;
  private boolean startServer;
  private ServerOptionsPanel optionsPanel;

  public OpenOptionsDialog(String title, boolean startServer, boolean enableBrowse)
  {
    this(title, startServer, enableBrowse, null, null, false, null, null);
  }

  public OpenOptionsDialog(String title, boolean startServer, boolean enableBrowse, String simFile,
      String serverCmdPath, boolean useRemote, String remoteHost, String remoteUser)
  {
    this.startServer = startServer;
    this.enableBrowse = enableBrowse;
    this.simFile = simFile;
    this.serverCmdPath = serverCmdPath;
    this.useRemote = useRemote;
    this.remoteHost = remoteHost;
    this.remoteUser = remoteUser;
    setTitle(title);
  }

  protected String getDialogSettingsPrefix()
  {
    return "Open";
  }

  protected ServerOptionsPanel createServerOptionsPanel()
  {
    return new ServerOptionsPanel(enableBrowse, simFile, serverCmdPath, useRemote, remoteHost, remoteUser, this);
  }

  @Override
  protected Component getContent(SimulationProcessObject simDataObj)
  {
    ServerOptionsPanel panel = createServerOptionsPanel();
    panel.addChangeListener(this);
    setOptionsPanel(panel);
    return panel;
  }

  public ServerOptionsPanel getOptionsPanel()
  {
    return optionsPanel;
  }

  protected void setOptionsPanel(ServerOptionsPanel panel)
  {
    optionsPanel = panel;
  }

  public boolean getStartServer()
  {
    return startServer;
  }

  public void setStartServer(boolean startServer)
  {
    this.startServer = startServer;
  }

  /** Opens the chosen file with the chosen application type, as a new project of this process. */
  @Override
  protected void onOk()
  {
    ServerOptionsPanel panel = getOptionsPanel();
    panel.removeChangeListener(this);
    panel.apply();
    if (getStartServer())
    {
      createRootObject();
    }
    super.onOk();
  }

  /** Opens the chosen file with the chosen application type; on a desktop, in a window of its own. */
  protected void createRootObject()
  {
    ServerOptionsPanel panel = getOptionsPanel();
    String type = panel.getApplicationType();
    if (type == null)
    {
      throw new IllegalStateException("No application type is registered to open " + panel.getFileName());
    }
    RootProcessObject rpo = ApplicationManager.getSingleton().getApplication(type).createRoot(panel.getFileName());
    rpo.open();
    if (!RootObject.isHeadless())
    {
      Desktop.showSession(rpo);
    }
  }

  @Override
  protected void onCancel()
  {
    if (getOptionsPanel() != null)
    {
      getOptionsPanel().removeChangeListener(this);
    }
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    enableOption(LBL_OK, getOptionsPanel() != null && !getOptionsPanel().getFileName().isEmpty());
  }

  public int showModal()
  {
    show(null);
    return 0;
  }
}
