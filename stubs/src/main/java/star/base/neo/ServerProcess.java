// Stand-in for STAR-CCM+'s ServerProcess.
package star.base.neo;

public class ServerProcess
{
}
