// Stand-in for STAR-CCM+'s ObjectColorTableDataProvider: gives and takes the colour table of its objects.
package star.common;

public interface ObjectColorTableDataProvider
{
  ObjectColorTableData getTableData();

  void sendTableData(ObjectColorTableData data);
}
