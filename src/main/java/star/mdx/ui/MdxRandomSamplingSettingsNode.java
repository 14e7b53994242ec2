/*
 * Tree node for random sampling settings; it only passes the settings and false to the base node
 * constructor.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxRandomSamplingSettings;

public class MdxRandomSamplingSettingsNode extends ClientServerObjectNode {
  public MdxRandomSamplingSettingsNode(MdxRandomSamplingSettings samplingSettings)
      throws IntrospectionException {
    super(samplingSettings, false);
  }
}
