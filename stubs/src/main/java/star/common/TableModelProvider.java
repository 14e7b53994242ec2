// Stand-in for STAR-CCM+'s TableModelProvider.
package star.common;

public interface TableModelProvider
{
}
