/*
 * A client proxy for a connection to a remote server. Each operation packs its arguments into a
 * NeoProperty, runs a named server command, and reads either a boolean status or a nested response
 * from the reply. The host name and port are read back as stored string properties. Commands for
 * the remote side all go through the single server command remoteSendCommand, which returns either
 * the whole nested response or just its status flag.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;

@StarBean(display = "RemoteConnection", hint = "Remote Connection Object")
public class RemoteConnection extends ClientServerObject {

  private static final java.lang.String _remoteServerHostNameTag = "RemoteServerHostName";
  private static final java.lang.String _remoteServerPortTag = "RemoteServerPort";
  private static final java.lang.String _rCommandTag = "RemoteCommand";
  private static final java.lang.String _rParamTag = "RemoteParam";
  private static final java.lang.String _rResponseTag = "RemoteResponse";
  private static final java.lang.String _statusTag = "status";

  private java.lang.String _host = "";
  private int _port = 0;
  private java.lang.String _rootObjectKey = "";

  public RemoteConnection(ClientServerObjectKey key) {
    super(key);
  }

  public RemoteConnectionManager getRemoteConnectionManager() {
    return (RemoteConnectionManager) getClientServerObject("RemoteConnectionManager");
  }

  public java.lang.String getRemoteServerHostName() {
    return getString(_remoteServerHostNameTag);
  }

  /**
   * The port comes back as a string even though connectToRemoteServer sends it as an int.
   */
  public java.lang.String getRemoteServerPort() {
    return getString(_remoteServerPortTag);
  }

  /**
   * Returns the server's status flag for the attempt rather than throwing on a failed connection.
   */
  public boolean connectToRemoteServer(java.lang.String hostName, int port) {
    NeoProperty args = new NeoProperty();
    args.put(_remoteServerHostNameTag, hostName);
    args.put(_remoteServerPortTag, port);

    NeoProperty response = execute("connectToRemoteServer", args);
    return (response.getBoolean(_statusTag));
  }

  public boolean shutdownRemoteServer() {
    NeoProperty args = new NeoProperty();

    NeoProperty response = execute("shutdownRemoteServer", args);
    return (response.getBoolean(_statusTag));
  }

  public boolean closeRemoteServerConnection() {
    NeoProperty args = new NeoProperty();

    NeoProperty response = execute("closeRemoteServerConnection", args);
    return (response.getBoolean(_statusTag));
  }

  /**
   * Returns the nested RemoteResponse property of the reply as the server gives it, with no status
   * check.
   */
  public NeoProperty sendCommand(java.lang.String command, NeoProperty params) {
    NeoProperty args = new NeoProperty();
    args.put(_rCommandTag, command);
    args.put(_rParamTag, params);

    NeoProperty response = execute("remoteSendCommand", args).getNeoProperty(_rResponseTag);
    return response;
  }

  /**
   * Sends through the same server command as sendCommand, but reduces the nested response to its
   * status flag.
   */
  public boolean sendNoResponseCommand(java.lang.String command, NeoProperty params) {
    NeoProperty args = new NeoProperty();
    args.put(_rCommandTag, command);
    args.put(_rParamTag, params);

    NeoProperty response = execute("remoteSendCommand", args).getNeoProperty(_rResponseTag);
    return (response.getBoolean(_statusTag));
  }

  @Override
  public boolean isConnected() {
    NeoProperty args = new NeoProperty();
    return execute("isConnectedToRemoteServer", args).getBoolean(_statusTag);
  }
}
