// Stand-in for STAR-CCM+'s UserException.
package star.base.neo;

public class UserException
{
}
