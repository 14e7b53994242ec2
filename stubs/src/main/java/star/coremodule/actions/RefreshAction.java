// Stand-in for STAR-CCM+'s RefreshAction.
package star.coremodule.actions;

public class RefreshAction
{
}
