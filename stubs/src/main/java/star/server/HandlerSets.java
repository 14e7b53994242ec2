// In-process server: the classes whose static install() registers command handlers; add yours here.
package star.server;

final class HandlerSets
{
  static final String[] CLASSES = {
      "star.server.BaseCommands",
      "star.server.ProjectTree",
      "star.server.ReferenceSimulations",
      "star.server.StudyCommands",
      "star.server.StudyExecution",
      "star.vis.VisObjects",
  };

  private HandlerSets()
  {
  }
}
