// Stand-in for STAR-CCM+'s StarRootBatch: runs a project in batch (-batch run|macro.java [-new] project), in-process.
package star.common;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import star.base.neo.ClientServerObjectKey;
import star.coremodule.ApplicationManager;
import star.mdx.MdxApplication;
import star.server.Server;

public abstract class StarRootBatch<T extends RootObject>
{
  /** Commands after -batch, comma separated ("run", macro files), or null. */
  protected String batchCommands;
  /** True if a single macro was named after -batch. */
  protected boolean journalRead;
  protected String journalReadFileName;
  /** Host and port given with -host and -port, to connect to instead of opening a file. */
  protected String hostName;
  protected int neoPort;

  private String projectFile;
  /** -new: a new project (to be saved as the project file named, if any) instead of opening one. */
  private boolean newProject;
  private T rootObject;
  private volatile boolean interrupted;
  private volatile boolean finished;

  /** The host's start installs its modules first: Design Manager registers its application. */
  protected StarRootBatch()
  {
    if (ApplicationManager.getSingleton().getRegisteredApplication(MdxApplication.APPLICATION_TYPE) == null)
    {
      MdxApplication.registerApplication(0);
    }
  }

  /** Runs the command line and exits the process with its status (0 if all went well). */
  public void start(String[] argv)
  {
    int status = run(argv);
    if (!isTestMode())
    {
      System.exit(status);
    }
  }

  /** Runs the command line; returns the exit status. */
  protected int run(String[] argv)
  {
    String error = parse(argv);
    if (error != null)
    {
      System.err.println("Error: " + error);
      return 2;
    }
    RootObject.setBatchMode(true);
    try
    {
      rootObject = openRoot();
    }
    catch (RuntimeException e)
    {
      System.err.println("Error: " + message(e));
      return 1;
    }
    ApplicationManager.getSingleton().addRootObject(rootObject);
    Thread interruptHook = new Thread(this::interrupt, "batch interrupt");
    Runtime.getRuntime().addShutdownHook(interruptHook);
    int status = 0;
    try
    {
      runCommands();
    }
    catch (RuntimeException e)
    {
      System.err.println("Error: " + message(e));
      status = 1;
    }
    try
    {
      postJournal();
    }
    catch (RuntimeException e)
    {
      System.err.println("Error: " + message(e));
      status = 1;
    }
    finished = true;
    try
    {
      Runtime.getRuntime().removeShutdownHook(interruptHook);
    }
    catch (IllegalStateException e)
    {
      // the process is exiting already
    }
    ApplicationManager.getSingleton().removeRootObject(rootObject);
    return interrupted && status == 0 ? 1 : status;
  }

  private String parse(String[] argv)
  {
    List<String> plain = new ArrayList<>();
    for (int i = 0; i < argv.length; i++)
    {
      String a = argv[i];
      if (a.equals("-batch"))
      {
        if (i + 1 < argv.length && isBatchCommand(argv[i + 1]))
        {
          String cmd = argv[++i];
          if (cmd.contains(",") || getBatchCommands().contains(cmd.toLowerCase(Locale.ROOT)))
          {
            batchCommands = cmd;
          }
          else
          {
            journalRead = true;
            journalReadFileName = cmd;
          }
        }
      }
      else if (a.equals("-new"))
      {
        newProject = true;
      }
      else if (a.equals("-host") || a.equals("-port"))
      {
        if (i + 1 >= argv.length)
        {
          return a + " needs a value";
        }
        String v = argv[++i];
        if (a.equals("-host"))
        {
          hostName = v;
        }
        else
        {
          try
          {
            neoPort = Integer.parseInt(v);
          }
          catch (NumberFormatException e)
          {
            return "-port needs a number, not " + v;
          }
        }
      }
      else if (!a.startsWith("-"))
      {
        plain.add(a);
      }
    }
    if (!plain.isEmpty())
    {
      projectFile = plain.get(plain.size() - 1);
    }
    if (projectFile == null && hostName == null && neoPort == 0 && !newProject)
    {
      return "no project file given";
    }
    return null;
  }

  private boolean isBatchCommand(String word)
  {
    if (word.startsWith("-"))
    {
      return false;
    }
    for (String w : word.split(","))
    {
      if (!getBatchCommands().contains(w.toLowerCase(Locale.ROOT)) && !w.endsWith(".java"))
      {
        return false;
      }
    }
    return true;
  }

  private T openRoot()
  {
    if (newProject)
    {
      T root = newRoot(new Server().newKey());
      root.getInProcessServer().initializeRoot();
      if (projectFile != null)
      {
        root.setFile(new File(projectFile));
      }
      return root;
    }
    if (projectFile == null)
    {
      return newRoot(hostName == null ? "localhost" : hostName, neoPort);
    }
    File f = new File(projectFile);
    if (!f.isFile() || !f.canRead())
    {
      throw new IllegalArgumentException("cannot read project file " + projectFile);
    }
    T root = newRoot(new Server().newKey());
    root.load(f);
    return root;
  }

  private static String message(Throwable e)
  {
    String m = e.getMessage();
    return m == null || m.isEmpty() ? e.toString() : m;
  }

  private void interrupt()
  {
    if (!finished && !interrupted)
    {
      interrupted = true;
      doInterrupt();
    }
  }

  public T getRootObject()
  {
    return rootObject;
  }

  /** Plays the macro file on root. */
  protected void playMacro(RootObject root, String macroFile)
  {
    root.println("Playing macro: " + new File(macroFile).getAbsolutePath());
    new StarScript(root, new File(macroFile)).play();
  }

  protected boolean interrupted()
  {
    return interrupted;
  }

  /** True when run by tests (system property star.batch.testMode): no exit, no autosave. */
  protected boolean isTestMode()
  {
    return Boolean.getBoolean("star.batch.testMode");
  }

  /** The words -batch takes as commands (besides macro files). */
  protected HashSet<String> getBatchCommands()
  {
    return new HashSet<>();
  }

  protected abstract void runCommands();

  protected abstract T newRoot(String hostname, int port);

  protected abstract T newRoot(ClientServerObjectKey key);

  /** After the commands: subclasses save or report. */
  protected void postJournal()
  {
  }

  /** The batch was interrupted: subclasses stop their work. */
  protected void doInterrupt()
  {
  }
}
