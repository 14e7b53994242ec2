// Stand-in for STAR-CCM+'s TableDataExport.
package star.common;

public interface TableDataExport
{
}
