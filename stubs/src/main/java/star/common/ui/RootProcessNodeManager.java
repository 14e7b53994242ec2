// Stand-in for STAR-CCM+'s RootProcessNodeManager.
package star.common.ui;

public class RootProcessNodeManager
{
}
