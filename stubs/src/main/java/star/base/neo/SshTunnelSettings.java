// Stand-in for STAR-CCM+'s SshTunnelSettings.
package star.base.neo;

public class SshTunnelSettings
{
}
