// Stand-in for STAR-CCM+'s SshTunnelSettings: the SSH tunnel host, user and options last entered (kept, not used).
package star.base.neo;

public final class SshTunnelSettings
{
  private static final SshTunnelSettings NEO_SINGLETON = new SshTunnelSettings();

  private String sshTunnelHost = "";
  private String sshTunnelUserName = "";
  private String sshTunnelOptions = "";

  private SshTunnelSettings()
  {
  }

  public static SshTunnelSettings getNeoSingleton()
  {
    return NEO_SINGLETON;
  }

  public synchronized String getSshTunnelHost()
  {
    return sshTunnelHost;
  }

  public synchronized void setSshTunnelHost(String host)
  {
    sshTunnelHost = host;
  }

  public synchronized String getSshTunnelUserName()
  {
    return sshTunnelUserName;
  }

  public synchronized void setSshTunnelUserName(String userName)
  {
    sshTunnelUserName = userName;
  }

  public synchronized String getSshTunnelOptions()
  {
    return sshTunnelOptions;
  }

  public synchronized void setSshTunnelOptions(String options)
  {
    sshTunnelOptions = options;
  }
}
