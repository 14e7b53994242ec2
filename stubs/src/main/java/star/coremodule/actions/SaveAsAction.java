// Stand-in for STAR-CCM+'s SaveAsAction.
package star.coremodule.actions;

public class SaveAsAction
{
}
