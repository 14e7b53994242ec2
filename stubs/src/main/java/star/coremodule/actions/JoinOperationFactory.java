// Stand-in for STAR-CCM+'s JoinOperationFactory.
package star.coremodule.actions;

public class JoinOperationFactory<T>
{
}
