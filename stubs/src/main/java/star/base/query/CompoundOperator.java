// Stand-in for STAR-CCM+'s CompoundOperator.
package star.base.query;

public class CompoundOperator
{
}
