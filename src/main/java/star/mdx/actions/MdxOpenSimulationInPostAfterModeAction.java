/*
 * Opens a simulation in a separate post-processing session started from the MDX project and
 * reports back when that session closes. MdxRunPostAfterOperation shows an options dialog. On
 * confirmation the dialog asks the current server to start a new server through the subclass's
 * command, creates a session handler and connects a client to the returned host and port. The
 * handler waits for that server's root object, turns its simulation's connections off and records
 * a Java macro journal. When the client's root object goes away, it sends the macro text and an
 * apply flag to the context and deletes the file.
 */
package star.mdx.actions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import star.base.neo.ClientServerObject;
import star.base.neo.CommandTokenizer;
import star.base.neo.NeoFileUtils;
import star.base.neo.NeoJournal;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.base.neo.ServerProcess;
import star.base.neo.StringVector;
import star.common.RootObject;
import star.common.Simulation;
import star.common.StarCommandParser;
import star.coremodule.ApplicationManager;
import star.coremodule.RootObjectsChangedNotifier;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationProcessObject;
import star.coremodule.ui.BasicDialog;
import star.coremodule.ui.OpenOptionsDialog;
import star.coremodule.ui.ServerOptionsPanel;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesign;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxReferenceSimulationGroup;
import star.vis.EdtUtils;

/**
 * Used for invoking the starccm+ client and server to run as a post after server.
 * 
 */
@StarAction(display = "Open for Post Processing")
public abstract class MdxOpenSimulationInPostAfterModeAction extends MdxActiveProjectAction
{
   private final static Charset DEFAULT_ENCODING = StandardCharsets.UTF_8;
   @StarField("Error : Unable to read java macro file\n")
   private static final String ERROR_FILE_READ = Localizer
         .getField("ERROR_FILE_READ");
   /**
    * Format whose only argument is the macro path, printed when the macro file cannot be deleted.
    */
   @StarField("Failed to delete %1$s")
   private final String FAILED_DELETE_MACRO_FILE = Localizer.getField("FAILED_DELETE_MACRO_FILE");
   
   @StarField("Open Simulation for Post Processing")
   public final static String OPEN_FOR_POST = Localizer.getField("OPEN_FOR_POST");
   
   public MdxOpenSimulationInPostAfterModeAction()
   {
   }

   /**
    * Enabling is decided by the subclass's shouldEnable; disabling is passed through as is.
    */
   @Override
   public void setEnabled(boolean enable)
   {
      if (enable)
      {
         super.setEnabled(shouldEnable());
      }
      else
      {
         super.setEnabled(enable);
      }
   }

   protected abstract boolean shouldEnable();

   /**
    * Server command run on the context to start the post-processing server; its response must
    * carry Status, and Host and Port when Status is true.
    */
   protected abstract String getOpenSimulationServerCommand();

   /**
    * Lock operation that only opens the server options dialog; the session itself is launched from
    * the dialog's createRootObject.
    */
   @StarOperation(title = "Opening simulation for post processing.")
   protected class MdxRunPostAfterOperation extends MdxLockOperation
   {
      private ClientServerObject context;
      private String simFile;

      public MdxRunPostAfterOperation(MdxProcessObject project, ClientServerObject context,
            String simFile)
      {
         super(project);
         this.context = context;
         this.simFile = simFile;
      }

      protected void performAction()
      {
         try
         {
            // The context's root object must be an MdxProject; the dialog takes its server path,
            // remote flag and host as defaults.
            MdxProject project = (MdxProject) RootObject.getInstance(context);
            MdxPostAfterOpenOptionsDialog dialog = new MdxPostAfterOpenOptionsDialog(project,
                  context, simFile);
            dialog.show(null);
         }
         catch (Exception ignored)
         {

         }

      }

      @Override
      protected void onError(Exception e)
      {
         super.onError(e);
      }
   }

   /**
    * Tracks one post-processing session by server host and port through three listeners in turn:
    * root object added, active root process objects changed, then the process object's RootObject
    * property. Each listener removes itself once it has done its job.
    */
   public class MdxPostAfterSessionHandler
   {
      private ClientServerObject context;
      private SimulationProcessObject spo;
      private String macro;
      private String host;
      private int port;
      private MdxRootObjectAddedObserver rootObjectAddedObserver = new MdxRootObjectAddedObserver();
      private MdxActiveRootObjectObserver activeRootObserver = new MdxActiveRootObjectObserver();

      MdxPostAfterSessionHandler(ClientServerObject context, String host, int port)
      {
         this.context = context;
         this.host = host;
         this.port = port;
         ApplicationManager.getSingleton().addRootObjectsChangedObserver(rootObjectAddedObserver);
      }

      /*
       * Returns the reference simulation used to retrieve the unique macro name. If the context
       * is a design, the first reference simulation of its design study's group is used.
       */
      private MdxReferenceSimulation getReferenceSimulation()
      {
         if (context instanceof MdxDesign)
         {
            MdxReferenceSimulationGroup refSimGroup = ((MdxDesign) context).getDesignManager()
                  .getDesignStudy().getReferenceSimulationGroup();
            if (!refSimGroup.isEmpty())
            {
               return refSimGroup.getObjects().iterator().next();
            }
         }
         else if (context instanceof MdxReferenceSimulation)
         {
            return (MdxReferenceSimulation) context;
         }
         return null;
      }

      /**
       * A root object matches when its server host string equals the session host and its port
       * equals the session port; non-matching roots leave the observer registered.
       */
      private class MdxRootObjectAddedObserver extends RootObjectsChangedNotifier.NotifierReceiver
      {
         /* only the one for the right server is handled */
         protected void rootObjectAdded(RootObject root)
         {
            if (root.getServer().getServerHost().equals(host)
                  && root.getServer().getServerPort() == port)
            {
               ApplicationManager.getSingleton()
                     .addActiveRootProcessObjectsChangedObservable(activeRootObserver);
               // Removing itself after the first match keeps later roots on the same host and port
               // from registering the active-root observer again.
               ApplicationManager.getSingleton().removeRootObjectsChangedObserver(this);
            }
         }
      }

      /**
       * Returns the whole file content, or an empty string after printing an error to the
       * session's root object; spo must already have been set by the active-root observer.
       */
      private String readTextFromFile(String filePath)
      {
         try
         {
            return Files.readString(Path.of(filePath), MdxOpenSimulationInPostAfterModeAction.DEFAULT_ENCODING);
         } 
         catch (IOException e)
         {
            spo.getRootObject().println(ERROR_FILE_READ + filePath);
            return "";
         }
      }

      /**
       * On each change to the active root process objects, looks for the one on the session's host
       * and port and sets up macro recording for it.
       */
      private class MdxActiveRootObjectObserver extends NeoObserver
      {
         public void update(NeoSubject obs, Object args)
         {
            for (RootProcessObject rpo : ApplicationManager.getSingleton()
                  .getActiveRootProcessObjects())
            {
               RootObject root = rpo.getRootObject();
               if (root != null && root.getServer().getServerHost().equals(host)
                     && root.getServer().getServerPort() == port)
               {
                  // The matching process object must be a SimulationProcessObject; it is kept in
                  // spo for the close listener and the file read.
                  spo = (SimulationProcessObject) rpo;
                  Simulation managedSim = spo.getSimulation();
                  if (spo != null && managedSim != null)
                  {
                     managedSim.setConnectionMode(RootObject.ConnectionMode.NoConnections);
                     MdxReferenceSimulation refSim = getReferenceSimulation();
                     NeoProperty response = refSim
                           .execute("MdxPostAfterCommands.GetUniqueMacroName");
                     // The reference simulation supplies the macro name, and the java
                     // dot-extension is appended to it.
                     String macroName = response.getString("MacroName") + NeoFileUtils.getDotExtension("java");
                     // The macro goes in the default journal directory when there is one,
                     // otherwise in the context root object's session directory.
                     File journalDir = NeoJournal.getDefaultJournalDir();
                     if (journalDir != null)
                     {
                        macro = journalDir.getAbsolutePath() + File.separator + macroName;
                     }
                     else
                     {
                        macro = RootObject.getInstance(context).getSessionDir() + File.separator
                              + macroName;
                     }
                     NeoJournal j = NeoJournal.getJournal(spo.getSimulation());
                     // The simulation's journal now records into this file; whether the file
                     // exists at close time decides whether changes are applied.
                     j.createMacroJournalFile(new File(macro), true, false);
                     ApplicationManager.getSingleton()
                           .removeActiveRootProcessObjectsChangedObservable(this);
                     spo.addPropertyChangeListener("RootObject",
                           new MdxPostAfterCloseListener());
                  }
               }
            }
         }
      }

      private class MdxPostAfterCloseListener implements PropertyChangeListener
      {

         @Override
         public void propertyChange(PropertyChangeEvent evt)
         {
            // Only a null new value, meaning the root object is gone, ends the session; the close
            // work is handed to EdtUtils.runAsync and the listener removes itself so it runs once.
            if (evt.getNewValue() == null)
            {
               EdtUtils.runAsync(() -> closeSimulationPostAfterSession());
               spo.removePropertyChangeListener(this);
            }
         }

      }

      private boolean shouldApplyChanges()
      {
         return Files.exists(Paths.get(macro));
      }

      /**
       * Sends MacroName (file name only), MacroFileText and ApplyChanges to the context; with no
       * macro file the text is empty and ApplyChanges is false. The file is deleted before the
       * command runs, and a failed delete is only printed.
       */
      private void closeSimulationPostAfterSession()
      {
         NeoProperty args = new NeoProperty();
         File macroFile = new File(macro);
         args.put("MacroName", macroFile.getName());
         boolean applyChanges = shouldApplyChanges();
         args.put("MacroFileText", applyChanges ? readTextFromFile(macro) : "");
         args.put("ApplyChanges", applyChanges);
         try
         {
            Files.deleteIfExists(Paths.get(macro));
         }
         catch (IOException e)
         {
            RootObject.getInstance(context).println(String.format(FAILED_DELETE_MACRO_FILE, macro));
         }
         context.execute("MdxPostAfterCommands.CloseSimulationPostAfterSession", args);

      }
   }
   
   /**
    * Options dialog whose createRootObject launches the post-processing server through the
    * context.
    */
   @StarDialog(title = "Server Options")
   private class MdxPostAfterOpenOptionsDialog extends OpenOptionsDialog
   {
      private MdxProject project;
      private ClientServerObject context;
      private String simFile;
      
      public MdxPostAfterOpenOptionsDialog(MdxProject project,
            ClientServerObject context, String simFile)
      {
         super(OPEN_FOR_POST, true, true, simFile,
               project.getCurrentServerPath(), project.isRemote(),
               project.getServer().getServerHost(), ServerProcess.getDefaultUser());
         this.project = project;
         this.context = context;
         this.simFile = simFile;
      }
      
      /**
       * Without a simulation file the panel gets only its defaults; with one it is seeded with the
       * file and the project's server path, remote flag, host and the default user.
       */
      protected ServerOptionsPanel createServerOptionsPanel()
      {
         if (simFile == null)
         {
            return new MdxPostAfterServerOptionsPanel(true, this);
         }
         else
         {
            return new MdxPostAfterServerOptionsPanel(true, simFile,
                  project.getCurrentServerPath(), project.isRemote(),
                  project.getServer().getServerHost(), ServerProcess.getDefaultUser(), this);
         }
      }
      
      protected void createRootObject()
      {
         // The launch goes through EdtUtils.runAsync, so createRootObject returns without waiting
         // for the server command.
         EdtUtils.runAsync( () -> { launchPostAfterSession(); });
      }
      
      private void launchPostAfterSession() 
      {
         NeoProperty args = new NeoProperty();
         StringVector serverCmdVec = getServerCommandOptions();
         args.put("ServerCommandOptions", serverCmdVec);
         // The context starts the new server with this client's command options; nothing more
         // happens when Status is false.
         NeoProperty response = context.execute(getOpenSimulationServerCommand(), args);
         boolean status = response.getBoolean("Status");
         // Now launch client with this server and declare closure when that server closes.
         if (status)
         {
            String host = response.getString("Host");
            int port = response.getInt("Port");
            // The handler is created before connect, so its root-added observer is already
            // registered when the client's root object for this host and port is added.
            new MdxPostAfterSessionHandler(context, host, port);
            ApplicationManager.connect("Simulation", host, port);
            context.execute("MdxPostAfterCommands.WaitAndProcessPostAfterSessionClose");
         }
      }
      
      /*
       * Get the server options of the client server which can be passed on to post after server.
       */
      private StringVector getServerCommandOptions()
      {
         // Starts from the server command this client was launched with. For example, the tokens
         // -server -noconnect -np 4 become -server -np 4, because -noconnect and -collab are
         // dropped; zero tokens give an empty vector.
         StarCommandParser parser = new StarCommandParser(ServerProcess.getServerCommand());
         CommandTokenizer tokenizer = new CommandTokenizer(parser.getServerCommand());
         int nTokens = tokenizer.countTokens();
         StringVector cmdVec;
         if (nTokens > 0)
         {
            String[] cmdArray = new String[nTokens];
            tokenizer.getCommand(cmdArray);
            cmdVec = new StringVector(cmdArray);
            cmdVec.removeElement("-noconnect");
            cmdVec.removeElement("-collab");
         }
         else
         {
            cmdVec = new StringVector();
         }
         return cmdVec;
      }
   }

   /**
    * Server options panel for post-processing: the application type is hidden and saved
    * configurations are shown, while the HPC, connection-mode and remote-browser parts, the browse
    * button and the read-only license option are turned off.
    */
   private class MdxPostAfterServerOptionsPanel extends ServerOptionsPanel
   {
      private static final long serialVersionUID = 1L;

      public MdxPostAfterServerOptionsPanel(boolean enableBrowse, BasicDialog<?> parentDialog)
      {
         super(enableBrowse, (BasicDialog) parentDialog);
         setApplicationTypeVisible(false);
      }

      public MdxPostAfterServerOptionsPanel(boolean enableBrowse, String simFile,
            String serverCmdPath, boolean useRemote, String remoteHost, String remoteUser,
            BasicDialog<?> parentDialog)
      {
         super(enableBrowse, simFile, serverCmdPath, useRemote, remoteHost, remoteUser,
               (BasicDialog) parentDialog);
         setApplicationTypeVisible(false);
      }

      @Override
      protected boolean showSavedConfigPanel()
      {
         return true;
      }

      @Override
      protected boolean showHpcServerPanel()
      {
         return false;
      }

      @Override
      protected boolean showConnectionModePanel()
      {
         return false;
      }

      @Override
      protected boolean showUseRemoteBrowser()
      {
         return false;
      }

      @Override
      protected boolean enableBrowseButton()
      {
         return false;
      }

      @Override
      protected boolean isReadOnlyModeLicenseOptionAvailable()
      {
         return false;
      }

   }
}
