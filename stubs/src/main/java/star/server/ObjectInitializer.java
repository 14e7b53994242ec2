// In-process server: gives a newly created object of some class the children and properties it starts with (or, as an attacher, its behaviour).
package star.server;

import star.base.neo.ClientServerObject;

@FunctionalInterface
public interface ObjectInitializer
{
  void init(Server server, ClientServerObject object);
}
