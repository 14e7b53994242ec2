// Stand-in for STAR-CCM+'s NumberPropertyPredicate.
package star.base.query;

public class NumberPropertyPredicate<T>
{
}
