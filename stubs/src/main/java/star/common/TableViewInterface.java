// Stand-in for STAR-CCM+'s TableViewInterface.
package star.common;

public interface TableViewInterface
{
}
