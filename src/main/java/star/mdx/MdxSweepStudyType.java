package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.mdx.actions.MdxActionDesignSweep;

/**
 * An MDX Sweep Study type.
 */
@StarBean(display = "Sweep",
          hint = "Sweep Study type")
public class MdxSweepStudyType extends MdxDesignStudyType {

  /**
   * Public constructor.
   *
   * @param key object key
   */
  public MdxSweepStudyType(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  @Internal
  public Class getDesignTableEditActionClass(MdxDesignStudy design) {
    return MdxActionDesignSweep.class;
  }

  /**
   * Sweep studies cannot edit the baseline.
   *
   * @param design the design study.
   * @return flag
   */
  @Override
  @Internal
  public boolean canEditBaseline(MdxDesignStudy design) {
    return false;
  }

  @Override
  @Internal
  public boolean canHaveDesignTable(MdxDesignStudy design) {
    return true;
  }
}
