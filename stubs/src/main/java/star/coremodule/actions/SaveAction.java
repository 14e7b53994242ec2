// Stand-in for STAR-CCM+'s SaveAction.
package star.coremodule.actions;

public class SaveAction
{
}
