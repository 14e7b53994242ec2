// Stand-in for STAR-CCM+'s LocalizedAbstractAction.
package star.coremodule.actions;

public class LocalizedAbstractAction
{
}
