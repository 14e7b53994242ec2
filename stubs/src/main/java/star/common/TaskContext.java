// Stand-in for STAR-CCM+'s TaskContext.
package star.common;

public class TaskContext
{
}
