// Stand-in for STAR-CCM+'s TableViewInterface: an object that has a table view.
package star.common;

public interface TableViewInterface
{
  void openTableView();
}
