/*
 * Tree node for a job manager resource whose context menu is the generic resource menu with the
 * new job manager action put first.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.util.actions.SystemAction;

import star.mdx.MdxJobManagerResource;
import star.mdx.actions.MdxJobManagerNewAction;

/**
 * Node for the MdxJobManagerResource domain object.
 */
public class MdxJobManagerResourceNode extends MdxResourceNode {

    /** Constructs the node for the given resource */
    public MdxJobManagerResourceNode(MdxJobManagerResource resource) throws IntrospectionException {
        super(resource);
    }

    @Override
    protected SystemAction[] createActions() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject the inserts below.
        List<SystemAction> actions = new ArrayList<>(Arrays.asList(super.createActions()));
        actions.add(0, SystemAction.get(MdxJobManagerNewAction.class));
        // The null is a menu separator between the new action and the inherited ones.
        actions.add(1, null);
        return actions.toArray(new SystemAction[actions.size()]);
    }
}
