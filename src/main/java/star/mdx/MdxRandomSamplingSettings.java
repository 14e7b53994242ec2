/*
 * Holds the number of designs a random sampling study runs and enforces its bounds. The upper
 * bound comes from the study settings for the owning project, which is found through the
 * application's root object. The setter and the range reported for the property both compute that
 * limit at call time, so they agree.
 */
package star.mdx;

import star.annotation.Internal;
import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ScalarRange;
import star.base.neo.UserException;
import star.coremodule.ApplicationManager;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Sampling Settings", hint = "Latin Hypercube Sampling settings")
public class MdxRandomSamplingSettings extends ClientServerObject {
  private static final String DESIGNS_TO_RUN = "DesignsToRun";

  public MdxRandomSamplingSettings(ClientServerObjectKey key) {
    super(key);
  }

  @StarBeanProperty(hint = "Total number of Designs to run", display = "Designs to Run")
  @StarBeanBounded(dynamic = true)
  public int getDesignsToRun() {
    return this.getInt(DESIGNS_TO_RUN);
  }

  @StarField("Designs to Run value must be in the range of [1, %1$s].")
  private static final String NUM_DESIGNS_INVALID_INPUT = Localizer.getField("NUM_DESIGNS_INVALID_INPUT");
  /**
   * Values outside [1, limit] are rejected before storing. With a limit of 100, inputs 0 and 101
   * throw a UserException whose message ends in [1, 100], while 50 is stored.
   */
  public void setDesignsToRun(int newValue) {
    int maxDesigns = MdxStudySettings.getMaxDesignLimit(getMdxProject());
    if ((newValue < 1)||(newValue > maxDesigns)) {
      throw new UserException(String.format(NUM_DESIGNS_INVALID_INPUT, maxDesigns));
    }
    this.set(DESIGNS_TO_RUN, newValue);
  }

  @Internal
  public ScalarRange getDesignsToRunRange() {
    return new ScalarRange(1L, MdxStudySettings.getMaxDesignLimit(getMdxProject()));
  }

  private MdxProject getMdxProject() {
    return (MdxProject) ApplicationManager.getSingleton().getRootObject(this);
  }
}
