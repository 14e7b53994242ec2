// Stand-in for STAR-CCM+'s SearchNamesAction.
package star.coremodule.actions;

public class SearchNamesAction
{
}
