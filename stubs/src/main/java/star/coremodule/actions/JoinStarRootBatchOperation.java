// Stand-in for STAR-CCM+'s JoinStarRootBatchOperation.
package star.coremodule.actions;

public class JoinStarRootBatchOperation
{
}
