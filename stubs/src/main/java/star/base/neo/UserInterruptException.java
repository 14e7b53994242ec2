// Stand-in for STAR-CCM+'s UserInterruptException.
package star.base.neo;

public class UserInterruptException
{
}
