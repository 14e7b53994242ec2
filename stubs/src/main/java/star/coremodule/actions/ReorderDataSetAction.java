// Stand-in for STAR-CCM+'s ReorderDataSetAction.
package star.coremodule.actions;

public class ReorderDataSetAction
{
}
