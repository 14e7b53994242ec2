// Stand-in for STAR-CCM+'s TaskManager.
package star.common;

public class TaskManager
{
}
