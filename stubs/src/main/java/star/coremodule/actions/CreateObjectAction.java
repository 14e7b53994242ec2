// Stand-in for STAR-CCM+'s CreateObjectAction.
package star.coremodule.actions;

public class CreateObjectAction
{
}
