// Stand-in for STAR-CCM+'s ServerProcess: facts about the (in-process) server's start.
package star.base.neo;

import star.common.StarCommandParser;

public final class ServerProcess
{
  private static final StarCommandParser COMMAND_PARSER = new StarCommandParser();
  private static volatile String simFile = "";

  private ServerProcess()
  {
  }

  /** The server's command line; options added to it apply to servers started later. */
  public static StarCommandParser getCommandParser()
  {
    return COMMAND_PARSER;
  }

  public static String getServerCommand()
  {
    return COMMAND_PARSER.getServerCommand();
  }

  public static String getDefaultUser()
  {
    return System.getProperty("user.name");
  }

  /** The simulation file named on the command line, or "". */
  public static String getSimFile()
  {
    return simFile;
  }

  public static void setSimFile(String file)
  {
    simFile = file == null ? "" : file;
  }
}
