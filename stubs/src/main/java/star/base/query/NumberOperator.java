// Stand-in for STAR-CCM+'s NumberOperator.
package star.base.query;

public class NumberOperator
{
}
