// Stand-in for STAR-CCM+'s OpenFileAction.
package star.coremodule.actions;

public class OpenFileAction
{
}
