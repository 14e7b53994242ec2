// Stand-in for STAR-CCM+'s DynamicQuerySelectorInput.
package star.common;

public class DynamicQuerySelectorInput
{
}
