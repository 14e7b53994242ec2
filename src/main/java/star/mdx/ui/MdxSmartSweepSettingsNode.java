/*
 * Shows smart-sweep settings as a plain client-server tree node, passing the settings object as
 * both arguments of the base constructor.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxSmartSweepSettings;

/**
 * Node for the MdxSmartSweepSettings domain object.
 */
public class MdxSmartSweepSettingsNode extends ClientServerObjectNode {
    public MdxSmartSweepSettingsNode(MdxSmartSweepSettings settings) throws IntrospectionException {
	super(settings, settings);
    }
}
