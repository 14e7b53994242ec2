// Stand-in for STAR-CCM+'s CurrentViewLinkAction.
package star.coremodule.actions;

public class CurrentViewLinkAction
{
}
