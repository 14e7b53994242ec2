// Stand-in for STAR-CCM+'s EditLogAction.
package star.coremodule.actions;

public class EditLogAction
{
}
