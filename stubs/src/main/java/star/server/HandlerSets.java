// In-process server: the classes whose static install() registers command handlers; add yours here.
package star.server;

final class HandlerSets
{
  static final String[] CLASSES = {
      "star.server.BaseCommands",
      "star.vis.VisObjects",
  };

  private HandlerSets()
  {
  }
}
