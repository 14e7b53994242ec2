// Stand-in for STAR-CCM+'s HelpAction.
package star.coremodule.actions;

public class HelpAction
{
}
