// Stand-in for STAR-CCM+'s FilteredReference.
package star.common;

public class FilteredReference<T>
{
}
