// Stand-in for STAR-CCM+'s CollatedTableModel.
package star.common;

public class CollatedTableModel
{
}
