package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * <p>
 * MdxParetoFrontOptimizationValue holds the archive size of a Pareto
 * optimization study.
 *
 */
@StarBean(display = "Archive Size", hint = "Specify the number of designs in a single cycle of a Pareto optimization study. This value must be evenly divisible by four and greater than or equal to 12 and greater than or equal to the number of variables in the study")
@SuppressWarnings("serial")
public class MdxParetoFrontOptimizationValue
  extends ClientServerObject
{

  /**
   * The getter and setter both read and write the value under this property key.
   */
  private static final String ARCHIVE_SIZE = "ArchiveSize";


  /**
   * <p>
   * Creates a MdxParetoFrontOptimizationValue.
   *
   * @param key 
   */
  public MdxParetoFrontOptimizationValue(ClientServerObjectKey key) 
  {
    super(key);
  }

  /**
   * <p>
   * Gets the number of designs for this study.
   *
   * @return the archive size.
   */
  
  @StarBeanProperty(display = "Number of Designs", 
  hint = "Set number of designs. This number must be evenly divisible by four and greater than or equal to 12 and greater than or equal to the number of variables in the study")
  public int getArchiveSize() 
  { 
    return getInt(ARCHIVE_SIZE); 
  }

  /**
   * <p>
   * Sets the number of designs for this study, adjusted by the design study.
   *
   * @param newValue 
   */
  public void setArchiveSize(int newValue) 
  { 
    // The parent must be an MdxOptimizationType, or this cast throws ClassCastException before
    // anything is stored.
    MdxDesignStudy study = ((MdxOptimizationType)getParent()).getDesignStudy();
    // The study's adjusted count is stored instead of newValue, so getArchiveSize can return a
    // different number than was passed in.
    int numDesigns = study.getAdjustedNumberOfDesigns(newValue);
    set(ARCHIVE_SIZE, numDesigns); 
  }
}
