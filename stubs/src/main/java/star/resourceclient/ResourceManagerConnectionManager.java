// Stand-in for STAR-CCM+'s ResourceManagerConnectionManager.
package star.resourceclient;

public class ResourceManagerConnectionManager
{
}
