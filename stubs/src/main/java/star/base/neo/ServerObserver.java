// Stand-in for STAR-CCM+'s ServerObserver: receives the messages the server sends under a tag.
package star.base.neo;

public abstract class ServerObserver
{
  public ServerObserver(ServerConnection connection)
  {
  }

  public void update(NeoProperty message)
  {
    updateSpecific(message);
  }

  protected abstract void updateSpecific(NeoProperty message);
}
