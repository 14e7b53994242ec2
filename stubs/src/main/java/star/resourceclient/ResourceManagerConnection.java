// Stand-in for STAR-CCM+'s ResourceManagerConnection.
package star.resourceclient;

public class ResourceManagerConnection
{
}
