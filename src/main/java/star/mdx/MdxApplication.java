/*
 * Defines the MDX application type and registers it with the ApplicationManager singleton,
 * together with its root display name, the -dmproject server command option, and its primary and
 * backup project file types. Each createRoot and connect variant builds a new MdxProcessObject
 * from its arguments, adds it to this application's root process objects, and returns it.
 * getMdxProjects looks the registered application up again by type and returns its roots as
 * MdxProject objects.
 */
package star.mdx;

import java.util.Collection;

import star.base.neo.ServerConnection;
import star.coremodule.ApplicationConfig;
import star.coremodule.ApplicationImpl;
import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
import star.coremodule.SimpleApplicationCreator;
import star.coremodule.io.FileInfo;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class MdxApplication extends ApplicationImpl<MdxProcessObject, MdxProject> {

    /**
     * Type key used to register the application and to find it again in getMdxProjects; MdxBatch
     * looks it up with the same literal "MDX".
     */
    public static final String APPLICATION_TYPE = "MDX";

    @StarField("${Branding.MDX_DESIGN_MANAGER} Project")
    public static final String MDX_ROOT_DISPLAY_NAME = Localizer.getField("MDX_ROOT_DISPLAY_NAME");

    @StarField("${Branding.MDX_DESIGN_MANAGER} Project Database (*.dmprj)")
    private static final String MDX_DB = Localizer.getField("MDX_DB");

    @StarField("${Branding.MDX_DESIGN_MANAGER} Project Database Backup (*.dmprj~)")
    private static final String MDX_BACKUP = Localizer.getField("MDX_BACKUP");

    public static final String DEFAULT_ICON_NAME = "DMProjectDefaultIcon";
    public static final String DEFAULT_ICON = "star/coremodule/icons/" + DEFAULT_ICON_NAME + ".png";

    /**
     * Primary project files use the dmprj extension, and backups the same extension with a
     * trailing tilde; both use the default icon.
     */
    public static final FileInfo FILE_INFO = FileInfo.create("dmprj", MDX_DB, DEFAULT_ICON);
    public static final FileInfo BACKUP_FILE_INFO = FileInfo.create("dmprj~", MDX_BACKUP, DEFAULT_ICON);

    /**
     * sortOrder is passed unchanged into the config. MdxBatch's constructor adds the server
     * command option to the parser only if this registration has already run.
     */
    public static void registerApplication(int sortOrder) {
        SimpleApplicationCreator<MdxApplication> creator = new SimpleApplicationCreator<>(MdxApplication.class);

        ApplicationConfig config = ApplicationConfig.builder(APPLICATION_TYPE, creator)
                .rootObjectName(MDX_ROOT_DISPLAY_NAME)
                .serverCommandOption("-dmproject")
                .fileInfo(ApplicationConfig.FileType.Default, FILE_INFO)
                .fileInfo(ApplicationConfig.FileType.Backup, BACKUP_FILE_INFO)
                .sortOrder(sortOrder)
                .build();

        ApplicationManager.getSingleton().registerApplication(config);
    }

    public MdxApplication(ApplicationConfig config) {
        super(config);
    }

    @Override
    public String getApplicationType() {
        return APPLICATION_TYPE;
    }

    @Override
    public String getRootObjectDisplayName() {
        return MDX_ROOT_DISPLAY_NAME;
    }

    @Override
    public RootProcessObject createRoot() {
        MdxProcessObject root = new MdxProcessObject();
        // Each factory method adds its new root to the application before returning it; the
        // connect overloads below repeat the same two steps.
        addRootProcessObject(root);

        return root;
    }

    @Override
    public RootProcessObject createRoot(String fileName) {
        MdxProcessObject root = new MdxProcessObject(fileName);
        addRootProcessObject(root);

        return root;
    }

    @Override
    public RootProcessObject connect(String hostName, int port) {
        MdxProcessObject root = new MdxProcessObject(hostName, port);
        addRootProcessObject(root);

        return root;
    }

    @Override
    public RootProcessObject connect(String hostName, int port, String sshHost, String sshUserName) {
        MdxProcessObject root = new MdxProcessObject(hostName, port, sshHost, sshUserName);
        addRootProcessObject(root);

        return root;
    }

    @Override
    public RootProcessObject connect(ServerConnection serverConnection) {
        MdxProcessObject root = new MdxProcessObject(serverConnection);
        addRootProcessObject(root);

        return root;
    }

    /**
     * Finds the application registered under APPLICATION_TYPE as an MdxApplication and returns its
     * root objects typed as MdxProject.
     */
    public static Collection<MdxProject> getMdxProjects() {
        return ApplicationManager.getSingleton().getApplicationAs(MdxApplication.class, APPLICATION_TYPE)
                .getRootObjects();
    }
}
