// Stand-in for STAR-CCM+'s RecentMacroAction.
package star.coremodule.actions;

public class RecentMacroAction
{
}
