// Stand-in for STAR-CCM+'s Table.
package star.common;

public class Table
{
}
