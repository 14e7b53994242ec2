// Stand-in for STAR-CCM+'s NameOperator.
package star.base.query;

public enum NameOperator
{
}
