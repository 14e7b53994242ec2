// Stand-in for STAR-CCM+'s RenameObjectAction.
package star.coremodule.actions;

public class RenameObjectAction
{
}
