// Stand-in for STAR-CCM+'s EnumerationOperator.
package star.base.query;

public class EnumerationOperator
{
}
