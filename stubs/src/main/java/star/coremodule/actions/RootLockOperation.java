// Stand-in for STAR-CCM+'s RootLockOperation.
package star.coremodule.actions;

public class RootLockOperation
{
}
