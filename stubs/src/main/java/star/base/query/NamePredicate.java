// Stand-in for STAR-CCM+'s NamePredicate.
package star.base.query;

public class NamePredicate
{
}
