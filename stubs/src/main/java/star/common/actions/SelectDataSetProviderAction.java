// Stand-in for STAR-CCM+'s SelectDataSetProviderAction.
package star.common.actions;

public class SelectDataSetProviderAction
{
}
