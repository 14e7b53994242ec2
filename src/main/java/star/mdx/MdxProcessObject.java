package star.mdx;

import java.beans.IntrospectionException;
import java.io.File;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.NotificationType;
import org.openide.cookies.CloseCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoMacro;
import star.base.neo.NeoObserver;
import star.base.neo.ServerConnection;
import star.common.RootObject;
import star.common.ui.InfoWarningErrorDataBaseFactory;
import star.common.ui.InfoWarningErrorTools;
import star.common.ui.NamedIcon;
import star.common.ui.RootProcessNode;
import star.common.validation.ValidationDataBase;
import star.common.validation.ValidationDataBaseFactory;
import star.common.validation.ValidationTab;
import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.mdx.actions.MdxAbortAllStudiesCookie;
import star.mdx.actions.MdxPlayMacroOperation;
import star.mdx.actions.MdxStopAllStudiesCookie;
import star.mdx.ui.MdxProcessNode;
import star.vis.EdtUtils;

/**
 * A MdxProcessObject is responsible of managing a MDX Design Manager process.
 */
@StarBean(display = "${Branding.MDX_DESIGN_MANAGER} Project", hint = "A ${Branding.STAR_CCM_PRODUCT_NAME} ${Branding.MDX_DESIGN_MANAGER} Project")
public class MdxProcessObject extends RootProcessObject implements Node.Cookie, CloseCookie, HelpCtx.Provider
{
    @StarField("${Branding.MDX_DESIGN_MANAGER} Project cannot be closed because there is an active post processing session.")
    final static private String CLOSE_POST_AFTER_MESSAGE = Localizer.getField("CLOSE_POST_AFTER_MESSAGE");

    @StarField("${Branding.MDX_DESIGN_MANAGER} Project cannot be disconnected because there is an active post processing session.")
    final static private String DISCONNECT_POST_AFTER_MESSAGE = Localizer.getField("DISCONNECT_POST_AFTER_MESSAGE");

    @StarField("Close ${Branding.MDX_DESIGN_MANAGER} Project")
    final static private String CLOSE_MDX = Localizer.getField("CLOSE_MDX");

    static private Logger logger = Logger.getLogger(MdxProcessObject.class.getName());

    private MdxStopAllStudiesCookie _mdxStopAllStudiesCookie;
    private MdxAbortAllStudiesCookie _mdxAbortAllStudiesCookie;

    /**
     * Creates a new invalid MDX process object.
     */
    public MdxProcessObject()
    {
        // Every constructor binds to the application registered as "MDX" in the ApplicationManager
        // singleton.
        super(ApplicationManager.getSingleton().getApplicationAs(MdxApplication.class, "MDX"));
    }

    /**
     * Creates a MDX process object and establish a new connection.
     *
     * @param fileName Path to a .mdx file
     */
    public MdxProcessObject(String fileName)
    {
        super(ApplicationManager.getSingleton().getApplicationAs(MdxApplication.class, "MDX"), fileName);
    }

    /**
     * Creates a MDX process object and establish a connection to the specified host and port.
     *
     * @param hostName The host name to connect to
     * @param port     The server port to connect to
     */
    public MdxProcessObject(String hostName, int port)
    {
        super(ApplicationManager.getSingleton().getApplicationAs(MdxApplication.class, "MDX"), hostName, port);
    }

    /**
     * Creates a MDX process object and establish a connection to the specified host and port.
     *
     * @param hostName    The host name to connect to
     * @param port        The server port to connect to
     * @param sshHost     The specified ssh host
     * @param sshUserName The specified ssh user name
     */
    public MdxProcessObject(String hostName, int port, String sshHost, String sshUserName)
    {
        super(ApplicationManager.getSingleton().getApplicationAs(MdxApplication.class, "MDX"), hostName, port,
                sshHost, sshUserName);
    }

    /**
     * Creates a MDX process object with an established ServerConnection.
     *
     * @param serverConnection An open ServerConnection
     */
    public MdxProcessObject(ServerConnection serverConnection)
    {
        super(ApplicationManager.getSingleton().getApplicationAs(MdxApplication.class, "MDX"), serverConnection);
    }

    /**
     * Rebuilds the validation data for this project from the error manager. It is synchronized on
     * this object, the same monitor syncTabs uses, so a rebuild and a tab resync never interleave.
     */
    public synchronized void refreshValidation(MdxObjectErrorManager mgr, boolean showBubble, boolean makeActive)
    {
        ValidationDataBase data = ValidationDataBaseFactory.getInstance(getRootObject());
        // Clears everything first, so each refresh replaces the previous list instead of adding
        // duplicate entries.
        data.removeAll();

        for (MdxObjectError moe : mgr.getObjects()) {
            // Only errors reported as connected reach the tab; the others are skipped on every
            // refresh.
            if (moe.isConnected()) {
                NotificationType type;
                // Maps the severity: ERROR and WARNING keep their level, and any other severity is
                // shown as INFO.
                if (moe.getSeverity() == MdxObjectError.Severity.ERROR) {
                    type = NotificationType.ERROR;
                } else if (moe.getSeverity() == MdxObjectError.Severity.WARNING) {
                    type = NotificationType.WARNING;
                } else {
                    type = NotificationType.INFO;
                }

                NamedIcon nIcon = null;

                // Entries are labelled with their design study when there is one. Otherwise they
                // take the name and icon of the parent of the object the error is attached to.
                MdxDesignStudy study = moe.getAssociatedDesignStudy();
                if (study != null) {
                    nIcon = new NamedIcon(study.getPresentationName(), study.getIcon());
                } else {
                    ClientServerObject parent = moe.getAttachTo().getParent();
                    nIcon = new NamedIcon(parent.getPresentationName(), parent.getIcon());
                }
                data.addTyped(type, nIcon, moe.getLocalizedMessage(), null, moe.getAttachTo());
            }
        }

        ValidationTab tab = ValidationTab.getInstance();
        // The entries are only displayed if the tab is already open or the caller asks to activate
        // it. Otherwise only the notification icon is updated below.
        if (tab.isOpened() || makeActive) {
            data.show(true);
       }
        if (makeActive) {
            tab.requestActive();
        }
        tab.refreshNotificationIcon(showBubble);

    }

    /**
     * Returns associated MdxProject.
     *
     * @return the MdxProject associated with this object.
     */
    public MdxProject getMdxProject()
    {
        return (MdxProject) getRootObject();
    }

    /**
     * This method is used internally by MdxProject to activate the validation tab and show
     * message. The method bring to the front the validation tab, show its content and request
     * focus.
     */
    @Internal
    public void activateValidationTab()
    {
        // Deferred through EdtUtils.invokeLater, so this returns before the tab changes. Shows the
        // data, raises the bubble, then brings the tab forward.
        EdtUtils.invokeLater(() -> {
            ValidationTab tab = ValidationTab.getInstance();
            ValidationDataBase data = ValidationDataBaseFactory.getInstance(getRootObject());
            data.show(true);
            tab.refreshNotificationIcon(true);
            tab.requestActive();
        });
    }

    /**
     * This method is used internally by MdxProject to refresh the validation notification icon to
     * display the validation warning.
     */
    @Internal
    public void showValidationWarningBubble()
    {
        // Deferred like activateValidationTab; only the notification icon is refreshed, and the
        // tab is not shown or activated.
        EdtUtils.invokeLater(() -> {
            ValidationTab tab = ValidationTab.getInstance();
            tab.refreshNotificationIcon(true);
        });
    }

    @Internal
    public void printWarningMessages(String studyName)
    {
        // Writes the warnings for the named study both to the print output and to the log.
        ValidationDataBase db = ValidationDataBaseFactory.getInstance(this.getRootObject());
        db.print(studyName);
        db.log(studyName);
    }

    private void attachValidationTab()
    {
        //An instance of the MdxProcessObject and RootObject is required to access the
        //MdxObjectErrorManager. This Manager will be populated on a periodic basis with
        //a list of errors and warnings present in the study. Information from this Manager
        //will then be populated on to the validation tab.
        if (getRootObject() != null) {
            // Skipped while no root object is attached. Otherwise the error manager is looked up
            // through the root's manager registry.
            MdxObjectErrorManager errorManager = (MdxObjectErrorManager) getRootObject()
                    .getManagerManager().get(MdxObjectErrorManager.class);
            // Raises the notification bubble but does not bring the tab to the front (showBubble
            // true, makeActive false).
            refreshValidation(errorManager, true, false);
        }
    }

    @Override
    protected void attachRootObject(RootObject root)
    {
        // attachValidationTab reads getRootObject(), so it must run after the superclass has
        // attached the root.
        super.attachRootObject(root);
        attachValidationTab();
    }


    /**
     * Authorizes the shutting down of the MdxProcessObject.
     *
     * @param kill If true, order the Server to kill itself immediately
     */
    public final void exitMdxProject(boolean kill)
    {
        exitRootObject(kill);
    }

    /**
     * Returns the Utility Cookies supported by the MDX-specifc
     * {@link star.common.ui.RootProcessNode}.
     *
     * @return A stream of supported Cookie types.
     */
    protected Stream<Class<?>> getSupportedCookieTypes()
    {
        // Only these two cookie types are offered on the MDX process node.
        return Stream.of(MdxStopAllStudiesCookie.class, MdxAbortAllStudiesCookie.class);
    }

    /**
     * Overrides the method of the super-type RootProcessObject. Returns a value representing the
     * name of the MdxProcessObject.
     *
     * @return The MdxProcessObject name.
     */
    @Override
    @StarBeanProperty(display = "Name", hint = "The ${Branding.MDX_DESIGN_MANAGER} Project name", readOnly = true)
    public String getName()
    {
        return super.getName();
    }

    /**
     * Overrides the method of the super-type RootProcessObject. Returns a value representing the
     * Connection Mode of the MdxProcessObject.
     *
     * @return The MdxProcessObject Connection Mode.
     */
    @Override
    @StarBeanProperty(display = "Connection Mode", hint = "Allow or disallow other users to connect to this ${Branding.MDX_DESIGN_MANAGER} server", readOnly = true)
    public RootObject.ConnectionMode getConnectionMode()
    {
        return super.getConnectionMode();
    }

    /**
     * Returns a value representing the Project Artifact Directory property on the MdxProcessObject.
     *
     * @return The Project Artifact Directory for the MdxProcessObject.
     */
    @StarBeanProperty(display = "Project Artifact Directory", hint = "Specify project artifact directory")
    public String getProjectArtifactDirectory()
    {
        // When no project is attached, this returns null and the matching setter does nothing.
        return Optional.ofNullable(getMdxProject())
                .map(MdxProject::getProjectArtifactDirectory)
                .orElse(null);
    }

    /**
     * Sets a value representing the Project Artifact Directory property on the MdxProcessObject.
     *
     * @param newValue The new Project Artifact Directory for the MdxProcessObject.
     */
    public void setProjectArtifactDirectory(String newValue)
    {
        Optional.ofNullable(getMdxProject())
                .ifPresent(p -> p.setProjectArtifactDirectory(newValue));
    }

    /**
     * Returns a value representing the Abort Execution File Name property on the MdxProcessObject.
     *
     * @return The Abort Execution File Name for the MdxProcessObject.
     */
    @StarBeanProperty(display = "Study Execution Abort File Name", hint = "Set name of the Abort " +
            "file to interrupt the execution. The file existence will be checked periodically in " +
            "the same directory where the project file is loaded. Abort check will be disabled if " +
            "the name is empty.")
    public String getAbortFile()
    {
        // Returns null without a project. The property hint says an empty name disables the abort
        // check.
        return Optional.ofNullable(getMdxProject())
                .map(MdxProject::getAbortFile)
                .orElse(null);
    }

    /**
     * Sets a value representing the Abort Execution File Name property on the MdxProcessObject.
     *
     * @param abortFileName The new Abort Execution File Name for the MdxProcessObject.
     */
    public void setAbortFile(String abortFileName)
    {
        Optional.ofNullable(getMdxProject())
                .ifPresent(p -> p.setAbortFile(abortFileName));
    }

    /**
     * Returns a value representing the Auto Save property on the MdxProcessObject.
     *
     * @return The Auto Save state for the MdxProcessObject.
     * @deprecated Replaced by {@link #getIsAutoSaveEnabled()}.
     */
    @Deprecated
    public boolean getAutoSaveOnDesignCompletion()
    {
        // Kept for older callers; it reads the same value as getIsAutoSaveEnabled.
        return getIsAutoSaveEnabled();
    }

    /**
     * Sets a value representing the Auto Save property on the MdxProcessObject.
     *
     * @param newValue The new Auto Save state for the MdxProcessObject.
     * @deprecated Replaced by {@link #setIsAutoSaveEnabled(boolean)}.
     */
    @Deprecated
    public void setAutoSaveOnDesignCompletion(boolean newValue)
    {
        // Writes through to setIsAutoSaveEnabled, so both property names stay in step.
        setIsAutoSaveEnabled(newValue);
    }

    /**
     * Returns a value representing the Auto Save property on the MdxProcessObject.
     *
     * @return The Auto Save state for the MdxProcessObject.
     */
    @StarBeanProperty(display = "Auto Save", hint = "Automatically save the project at the end of " +
            "a complex operation.")
    public boolean getIsAutoSaveEnabled()
    {
        // Defaults to true when no project is attached, so auto save reads as enabled before a
        // project exists.
        return Optional.ofNullable(getMdxProject())
                .map(MdxProject::getIsAutoSaveEnabled)
                .orElse(true);
    }

    /**
     * Sets a value representing the Auto Save property on the MdxProcessObject.
     *
     * @param newValue The new Auto Save state for the MdxProcessObject.
     */
    public void setIsAutoSaveEnabled(boolean newValue)
    {
        Optional.ofNullable(getMdxProject())
                .ifPresent(p -> p.setIsAutoSaveEnabled(newValue));
    }

    /**
     * Returns a value representing the state of the Retain Temporary Artifacts property on the
     * MdxProcessObject.
     *
     * @return The Retain Temporary Artifacts state for the MdxProcessObject.
     * @hide
     */
    @StarBeanProperty(display = "Retain Temporary Artifacts", hint = "Retain the temporary " +
            "artifacts created during a study execution.", expert = true)
    public boolean getKeepTemporaryArtifacts()
    {
        // Defaults to false when no project is attached; the setter is then a no-op.
        return Optional.ofNullable(getMdxProject())
                .map(MdxProject::getKeepTemporaryArtifacts)
                .orElse(false);
    }

    /**
     * Sets a value representing the state of the Retain Temporary Artifacts property on the
     * MdxProcessObject.
     *
     * @param newValue The new Retain Temporary Artifacts state for the MdxProcessObject.
     * @hide
     */
    public void setKeepTemporaryArtifacts(boolean newValue)
    {
        Optional.ofNullable(getMdxProject())
                .ifPresent(p -> p.setKeepTemporaryArtifacts(newValue));
    }

    /**
     * Returns the MdxProcess help context
     *
     * @return The MdxProcess Help Context
     */
    public HelpCtx getHelpCtx()
    {
        // The help ID is this class's fully qualified name.
        return new HelpCtx("star.mdx.MdxProcessObject");
    }

    /**
     * Returns the JVM unique MdxProcessNode which is the root node this system.
     *
     * @return The node in the File Navigator associated with this object.
     */
    public MdxProcessNode getMdxProcessNode()
    {
        // The root process node is always an MdxProcessNode, because createRootProcessNode creates
        // one.
        return (MdxProcessNode) getRootProcessNode();
    }

    /**
     * Creates the instance of {@link RootProcessNode} for this JVM. It should only be invoked once.
     */
    protected RootProcessNode createRootProcessNode()
            throws IntrospectionException
    {
        return new MdxProcessNode(this);
    }

    /**
     * Returns the node delegate for this file object
     */
    protected Node createNodeDelegate()
    {
        // The node delegate is the same MdxProcessNode instance, not a separate node.
        return getMdxProcessNode();
    }

    // Prevent the user from closing a MdxProcessObject associated with an active PostAfter session
    private boolean checkPostAfterClose()
    {
        // Generate the popup with information
        NotifyDescriptor d = new NotifyDescriptor.Confirmation(CLOSE_POST_AFTER_MESSAGE, CLOSE_MDX, NotifyDescriptor.DEFAULT_OPTION);
        // The dialog only informs the user; this method always returns false, so closing is always
        // refused.
        DialogDisplayer.getDefault().notify(d);
        return false;
    }

    private boolean hasActivePostAfterSession()
    {
        MdxProject project = getMdxProject();
        // Without a project this is false and no command is sent. Otherwise the server is asked,
        // and its "Status" flag decides.
        return project != null && project
                .execute("MdxPostAfterCommands.HasActivePostAfterSession")
                .getBoolean("Status");
    }

    @Override
    protected boolean canClose()
    {
        // An active post processing session blocks closing whatever the superclass would allow.
        if (hasActivePostAfterSession()) {
            return checkPostAfterClose();
        }

        return super.canClose();
    }

    @Override
    public boolean canDisconnect()
    {
        // Same rule as canClose: an active post processing session refuses the disconnect after
        // telling the user.
        if (hasActivePostAfterSession()) {
            NotifyDescriptor d = new NotifyDescriptor.Confirmation(DISCONNECT_POST_AFTER_MESSAGE,
                    DISCONNECT_TITLE, NotifyDescriptor.DEFAULT_OPTION);
            DialogDisplayer.getDefault().notify(d);
            return false;
        }

        return super.canDisconnect();
    }

    @Override
    public boolean close()
    {
        // Validation cleanup happens once, while the object is still open, and before
        // super.close() runs.
        if (!isClosed()) {
            ValidationTab tab = ValidationTab.getInstance();
            tab.removeTabByRoot(getRootObject());
            ValidationDataBaseFactory.removeRoot(getRootObject());
        }

        return super.close();
    }

    protected Class<? extends RootObject> getRootObjectType()
    {
        return MdxProject.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Class<? extends NeoMacro> getMacroClass()
    {
        // MdxMacro.class is cast through the raw Class type to reach the NeoMacro bound, hence the
        // suppressed warnings.
        return (Class<? extends NeoMacro>) (Class) MdxMacro.class;
    }

    /**
     * Play the specified macro file.
     *
     * @param selectedFile The selected file to play.
     * @param addToRecent  If the file is added to the recent list
     */
    public void playMacroOperation(File selectedFile, boolean addToRecent)
    {
        new MdxPlayMacroOperation(this, selectedFile, addToRecent).execute();
    }

    protected void autoSave()
    {
        // Delegates to the project's batch auto save; getMdxProject() is not checked for null
        // here.
        getMdxProject().autoSaveBatch();
    }

    @Override
    public void syncTabs()
    {
        // Holds the same monitor as refreshValidation, so the validation database is not rebuilt
        // while the tab switches to this root.
        synchronized (this) {
            ValidationTab vTab = ValidationTab.getInstance();
            vTab.clearAllNotifications();
            InfoWarningErrorTools.setSupportBubbles(false);
            InfoWarningErrorDataBaseFactory.setActiveRootObject(getRootObject());
            boolean newTab = vTab.setActiveRoot(getRootObject());

            ValidationDataBase db = ValidationDataBaseFactory.getInstance(getRootObject());
            // Shows the stored entries only when this root has just become the tab's active root,
            // there is something to show, and the tab is open.
            if (newTab && db.hasData() && vTab.isOpened()) {
                db.show(true);
            }
            vTab.refreshNotificationIcon(false);

            // The superclass sync runs last, after the validation tab already points at this root.
            super.syncTabs();
        }
    }

    protected NeoObserver createPersistentTaskObserver()
    {
        return new MdxPersistentTaskObserver(this);
    }
}
