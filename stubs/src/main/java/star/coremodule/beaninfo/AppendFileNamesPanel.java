// Stand-in for STAR-CCM+'s AppendFileNamesPanel.
package star.coremodule.beaninfo;

public class AppendFileNamesPanel
{
}
