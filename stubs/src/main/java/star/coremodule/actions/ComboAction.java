// Stand-in for STAR-CCM+'s ComboAction.
package star.coremodule.actions;

public class ComboAction
{
}
