// Stand-in for STAR-CCM+'s StarExplorerUtils.
package star.coremodule.ui;

public class StarExplorerUtils
{
}
