// Stand-in for STAR-CCM+'s ObjectColorTableData.
package star.common;

public class ObjectColorTableData
{
}
