// Stand-in for STAR-CCM+'s FilterModel.
package star.common;

public class FilterModel
{
}
