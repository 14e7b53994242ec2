// Stand-in for STAR-CCM+'s Task.
package star.common;

public class Task
{
}
