// Stand-in for STAR-CCM+'s AssociationBase.
package star.base.neo;

public class AssociationBase
{
}
