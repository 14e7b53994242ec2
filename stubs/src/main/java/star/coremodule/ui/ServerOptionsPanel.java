// Stand-in for STAR-CCM+'s ServerOptionsPanel.
package star.coremodule.ui;

public class ServerOptionsPanel
{
}
