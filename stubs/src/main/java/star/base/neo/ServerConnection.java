// Stand-in for STAR-CCM+'s ServerConnection.
package star.base.neo;

public class ServerConnection
{
}
