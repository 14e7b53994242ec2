// Stand-in for STAR-CCM+'s MultiAssociationManagerBase.
package star.common;

public class MultiAssociationManagerBase<T>
{
}
