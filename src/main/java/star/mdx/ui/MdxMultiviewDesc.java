/*
 * Describes the multiview window for one process object: a localized display name, a fixed project
 * icon, and the Mdx identifier passed to the superclass. getMdxProcessNode reaches the tree node
 * through the root process object.
 */
package star.mdx.ui;

import java.awt.Image;

import org.openide.util.ImageUtilities;

import star.annotation.Internal;
import star.coremodule.ui.AbstractMultiviewDescription;
import star.coremodule.ui.RootMultiviewDesc;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxProcessObject;

public class MdxMultiviewDesc extends RootMultiviewDesc {
  @StarField("${Branding.MDX_DESIGN_MANAGER} Project")
  private static final String DISPLAY_NAME = Localizer.getField("DISPLAY_NAME");

  private static final AbstractMultiviewDescription.MultiviewIdentifier IDENTIFIER = AbstractMultiviewDescription.MultiviewIdentifier.Mdx;

  public MdxMultiviewDesc(MdxProcessObject mpo) {
    super(mpo, IDENTIFIER);
  }

  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  @Internal
  public MdxProcessNode getMdxProcessNode() {
    MdxProcessObject mpo = (MdxProcessObject) getRootProcessObject();
    return mpo.getMdxProcessNode();
  }

  public Image getIcon() {
    return ImageUtilities.loadImage("star/coremodule/icons/DMProjectDefaultIcon.png");
  }

  public static boolean hasPreferredID(String prefID) {
    // Matches by the exact enum name, so only the string "Mdx" returns true; null returns false.
    return (IDENTIFIER.name().equals(prefID));
  }
}
