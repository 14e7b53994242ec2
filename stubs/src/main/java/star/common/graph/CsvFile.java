// Stand-in for STAR-CCM+'s CsvFile.
package star.common.graph;

public class CsvFile
{
}
