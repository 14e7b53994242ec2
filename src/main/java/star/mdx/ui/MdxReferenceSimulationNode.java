package star.mdx.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import org.openide.actions.DeleteAction;
import org.openide.util.ImageUtilities;
import org.openide.util.actions.SystemAction;

import star.annotation.Internal;
import star.base.neo.NeoProperty;
import star.base.neo.ui.ClientServerObjectNode;
import star.common.ui.ObjectIconFactory;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxReferenceSimulationManager;
import star.mdx.actions.MdxOpenReferenceSimulationAction;
import star.mdx.actions.MdxOpenReferenceSimulationInPostAfterModeAction;
import star.mdx.actions.MdxUpdateReferenceObjectsAction;

/**
 * Node for the MdxReferenceSimulation domain object.
 */
public class MdxReferenceSimulationNode extends ClientServerObjectNode {

    public MdxReferenceSimulationNode(MdxReferenceSimulation refSim) throws IntrospectionException {
	super(refSim, refSim);

        // Set the name of the node to match the name of the Reference Simulation
        super.setName(refSim.getPresentationName());

        // Add listeners that fire when the state/mode changes.
        refSim.addPropertyChangeListener(changeListener);
    }

    public MdxReferenceSimulation getReferenceSimulation() {
        return (MdxReferenceSimulation)getObject();
    }

    @Override
    public void finish() {
        getReferenceSimulation().removePropertyChangeListener(changeListener);
        super.finish();
    }

    protected SystemAction[] createActions() {
	// Null entries are drawn as separators in the node's context menu, so the four actions appear
	// as separate groups.
	return new SystemAction[] {
	    SystemAction.get(MdxOpenReferenceSimulationAction.class),
            null,
            SystemAction.get(MdxUpdateReferenceObjectsAction.class),
            null,
            SystemAction.get(MdxOpenReferenceSimulationInPostAfterModeAction.class),
            null,
            SystemAction.get(DeleteAction.class),
	};
    }

    @Override
    protected Image getUndecoratedIcon(int type) {
        Image icon;

        // The reference simulation's state icons for running, solved, etc..
        MdxReferenceSimulation refSim = getReferenceSimulation();

        // If opened in post-after mode, show a special icon.
        if (isOpenedInPostAfterMode()) {
            // The post-after icon replaces the state icon completely rather than being layered on
            // it.
            icon = ImageUtilities.loadImage("star/coremodule/icons/SimulationAsyncPostIcon.png");
        } else {
            // Icon based on its connection/simulation state (undecorated)
            icon = ObjectIconFactory.getInstance().getObjectIconImage(refSim);
        }

        return icon;
    }

    @Override
    protected Image applyIconDecoration(Image image) {
        Image icon = image;

        // Respond to change in state/mode decorate the icon.
        Collection<String> oldVersions = getOldMacroVersions();

        // Set the tool tip for the different modes of operation.
        String hint = "";

        // Opened from old version badge
        if (!oldVersions.isEmpty()) {
            Image badge = ImageUtilities.loadImage("star/coremodule/icons/OutOfDateBadge.png");
            // The out-of-date badge is overlaid at x offset 13, y offset 0, before the base class
            // decoration is applied.
            icon = ImageUtilities.mergeImages(icon, badge, 13, 0);

            // Duplicates are dropped, so versions ["a", "b", "a"] give the text "a, b".
            String versionText = oldVersions.stream().distinct()
                                            .collect(Collectors.joining(", "));
            hint = String.format(POST_AFTER_MACRO_VERSION_HINT, versionText);
        }

        // Opened in post after mode.
        if (isOpenedInPostAfterMode()) {
            hint = POST_AFTER_MODE_HINT;
        }

        // When neither case applies, the empty hint clears any earlier tooltip.
        setShortDescription(hint);

        return super.applyIconDecoration(icon);
    }

    /**
     * Returns whether the reference simulation is currently open in post after mode.
     */
    private boolean isOpenedInPostAfterMode() {
        MdxReferenceSimulation refSim = getReferenceSimulation();

        // Send the command to determine if this simulation is open in async post mode.
        NeoProperty args = new NeoProperty();
        args.put("Context", refSim);
        // Each call is a server round trip. Every icon rebuild makes this call twice: once for the
        // undecorated icon and once for the decoration.
        NeoProperty response = refSim.execute("MdxPostAfterCommands.IsOpenedInPostAfterMode", args);

        return response.getBoolean("Status");
    }

    /**
     * Gets a collection of strings that indicate which macro version saved the
     * post-processing changes. If the simulation is in the correct version,
     * the returned list will be empty.
     * @return list of old version strings, can be empty.
     */
    @Internal
    public Collection<String> getOldMacroVersions() {
        MdxReferenceSimulation refSim = getReferenceSimulation();

        // Determine the versions the ref sim is "out of date" for.
        NeoProperty response = refSim.execute("MdxPostAfterCommands.GetRefSimOldMacroVersions");

        // An empty result means the simulation needs no badge and no version hint.
        return response.getStringVector("OldVersionInfo");
    }

    @Override
    public boolean canDestroy() {
        return true;
    }

    @Override
    public void destroy() throws IOException {
        // Remove simulation from manager.
        MdxProject project = (MdxProject) getRootObjectAs(MdxProject.class);
        MdxReferenceSimulationManager refSimManager = project.getReferenceSimulationManager();
        // The manager takes a collection, so the single simulation is wrapped in a list.
        refSimManager.removeSimulations(Arrays.asList(getReferenceSimulation()));
    }

    @StarField("Simulation is opened for post processing.")
    public static final String POST_AFTER_MODE_HINT=Localizer.getField("POST_AFTER_MODE_HINT");

    @StarField("Contains post processing changes created in earlier versions (%1$s).")
    public static final String POST_AFTER_MACRO_VERSION_HINT=Localizer.getField("POST_AFTER_MACRO_VERSION_HINT");

    /** Listens to the reference simulation changes. */
    private class ReferenceSimulationPropertyChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String name = evt.getPropertyName();

            // Only state and post-after changes rebuild the icon. That rebuild also refreshes the
            // badge and the tooltip.
            if (name.equals("RefSimState") ||
                name.equals("PostAfterStatusChange")) {
                fireIconChange();

            } else if (name.equals("SimFile")) {
                // Keep the display name in sync with the simulation file.
                setDisplayName(getReferenceSimulation().getPresentationName());
            }
        }
    }

    /**
     * The same instance is added in the constructor and removed in finish(). Removal matches this
     * reference, so the field must not be reassigned.
     */
    private ReferenceSimulationPropertyChangeListener changeListener =
        new ReferenceSimulationPropertyChangeListener();
}
