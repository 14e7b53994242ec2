// Stand-in for STAR-CCM+'s ClientServerObjectLinkManager.
package star.common;

public class ClientServerObjectLinkManager
{
}
