// Stand-in for STAR-CCM+'s ValidationTab.
package star.common.validation;

public class ValidationTab
{
}
