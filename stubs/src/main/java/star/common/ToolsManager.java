// Stand-in for STAR-CCM+'s ToolsManager.
package star.common;

public class ToolsManager
{
}
