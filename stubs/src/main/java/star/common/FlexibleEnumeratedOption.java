// Stand-in for STAR-CCM+'s FlexibleEnumeratedOption.
package star.common;

public class FlexibleEnumeratedOption<T>
{
}
