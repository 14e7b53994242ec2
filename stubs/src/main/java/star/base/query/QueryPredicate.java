// Stand-in for STAR-CCM+'s QueryPredicate.
package star.base.query;

public class QueryPredicate
{
}
