// Stand-in for STAR-CCM+'s TaskInfo.
package star.common;

public class TaskInfo
{
}
