// Stand-in for STAR-CCM+'s StarLog.
package star.common;

public class StarLog
{
}
