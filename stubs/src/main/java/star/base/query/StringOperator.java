// Stand-in for STAR-CCM+'s StringOperator.
package star.base.query;

public enum StringOperator
{
}
