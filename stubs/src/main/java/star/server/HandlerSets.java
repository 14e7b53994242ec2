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
      "star.server.PlotCommands",
      "star.server.SceneCommands",
      "star.server.DesignTableCommands",
      "star.server.DesignSetCommands",
      "star.server.ParameterCommands",
      "star.server.ProjectCommands",
      "star.server.SurrogateCommands",
      "star.server.PostCommands",
      "star.server.FilterModelCommands",
      "star.server.Copies",
      "star.server.ParameterIncrements",
      "star.server.Creators",
      "star.server.StudyObjectGroups",
      "star.server.StochasticValues",
      "star.server.SmartSweeps",
      "star.server.DesignSeeds",
      "star.vis.VisObjects",
  };

  private HandlerSets()
  {
  }
}
