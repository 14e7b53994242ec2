// Stand-in for STAR-CCM+'s DisplayTabularAction.
package star.coremodule.actions;

public class DisplayTabularAction
{
}
