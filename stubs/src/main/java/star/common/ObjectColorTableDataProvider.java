// Stand-in for STAR-CCM+'s ObjectColorTableDataProvider.
package star.common;

public interface ObjectColorTableDataProvider
{
}
