/*
 * Runs an MDX project in batch mode. Commands arrive either as a comma-separated list, where "run"
 * runs all design studies and any other entry is played as a macro, or, with no list, come from a
 * journal file or a default run. After journaling, the project is auto-saved if it is still
 * registered and test mode is off. An interrupt aborts all design studies.
 */
package star.mdx;

import java.util.Arrays;
import java.util.HashSet;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ServerProcess;
import star.common.StarCommandParser;
import star.common.StarRootBatch;
import star.coremodule.ApplicationConfig;
import star.coremodule.ApplicationManager;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class MdxBatch extends StarRootBatch<MdxProject> {

    @StarField("Running ${Branding.MDX_DESIGN_MANAGER} Project")
    private static final String RUNNING = Localizer.getField("RUNNING");

    public MdxBatch() {
        ApplicationConfig mdxAppConfig = ApplicationManager.getSingleton().getRegisteredApplication("MDX");
        // The MDX application may not be registered; the server command option is added to the
        // shared command parser only when it is registered and the option is non-empty.
        if (mdxAppConfig != null) {
            String opt = mdxAppConfig.getServerCommandOption();
            if (!opt.isEmpty()) {
                StarCommandParser parser = ServerProcess.getCommandParser();
                parser.addOption(opt);
            }
        }
    }

    @Override
    protected void runCommands() {
        if (batchCommands != null) {
            // Example: "run,setup.java" splits into two entries handled in order; an interrupt
            // seen after either entry stops the remaining ones.
            String[] cmds = batchCommands.split(",");

            for (int i = 0; i < cmds.length; i++) {
                // processCommand returns the index it finished at, so an override can consume
                // extra entries by returning a larger index, which the loop then steps past.
                i = processCommand(cmds, i);

                if (interrupted()) {
                    return;
                }
            }
        } else {
            if (journalRead) {
                playMacro(getRootObject(), journalReadFileName);
            } else {
                defaultRun((MdxProject) getRootObject());
            }
        }
    }

    protected int processCommand(String[] cmds, int i) {
        // Matching is case-insensitive, so "RUN" or "Run" also starts the default run instead of
        // being played as a macro file.
        if (cmds[i].toLowerCase().equals("run")) {
            defaultRun((MdxProject) getRootObject());
        } else {
            playMacro(getRootObject(), cmds[i]);
        }

        return i;
    }

    @Override
    protected MdxProject newRoot(String hostname, int port) {
        return new MdxProject(hostName, neoPort);
    }

    @Override
    protected MdxProject newRoot(ClientServerObjectKey key) {
        return new MdxProject(key);
    }

    @Override
    protected void postJournal() {
        // Auto-save happens only when a root exists, the application manager still holds that
        // root, and the batch is not in test mode.
        if (getRootObject() != null &&
                ApplicationManager.getSingleton().hasRootObject(getRootObject()) && !isTestMode()) {
            ((MdxProject) getRootObject()).autoSaveBatch();
        }
    }

    @Override
    protected HashSet<String> getBatchCommands() {
        return new HashSet<>(Arrays.asList("run"));
    }

    protected void defaultRun(MdxProject aMdxProject) {
        aMdxProject.println(RUNNING);
        aMdxProject.getDesignStudyManager().runAllDesignStudy();
        // After all design studies have run, the server proxy is told that no macro is playing.
        aMdxProject.getServer().getServerProxy().setMacroPlaying(false);
    }

    @Override
    protected void doInterrupt() {
        // An interrupt asks every design study to abort; nothing happens if the project has no
        // design study manager.
        MdxDesignStudyManager studies = ((MdxProject) getRootObject()).getDesignStudyManager();
        if (studies != null) {
            studies.abortAllDesignStudy();
        }
    }

    public static void main(String[] argv) {
        MdxBatch batch = new MdxBatch();
        batch.start(argv);
    }
}
