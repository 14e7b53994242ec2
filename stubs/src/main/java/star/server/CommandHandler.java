// In-process server: a handler of one command string.
package star.server;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoProperty;

@FunctionalInterface
public interface CommandHandler
{
  /** Does the command on target (the object execute was called on); answers the tags the caller reads. */
  NeoProperty handle(ClientServerObject target, NeoProperty args);
}
