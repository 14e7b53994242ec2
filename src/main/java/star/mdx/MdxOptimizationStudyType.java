package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * <p>
 * The Optimization design study type.
 *
 */
@StarBean(display = "Optimization", hint = "Optimization Study type")
public class MdxOptimizationStudyType
  extends MdxDesignStudyType
{
  /**
   * <p>
   * Creates a MdxOptimizationStudyType.
   *
   * @param key 
   */
  public MdxOptimizationStudyType(ClientServerObjectKey key) 
  {
    super(key);
  }

  /** 
   * {@inheritDoc} 
   */
  @Override
  @Internal  
  public boolean canEnableBaselineAndBestHistory()
  {
    return true;
  }
  
  @Override
  @Internal
  public ClientServerObject getTypeSettings(MdxDesignStudy study)
  {
    return study.getOptimizationType();
  }
  
  @Override
  @Internal
  public void adjustArchiveSize(MdxDesignStudy study)
  {
    if (study.getOptimizationType().getType() == MdxOptimizationType.Type.MULTIPLE_OBJECTIVES_TRADEOFF){
      MdxParetoFrontOptimizationValue optValue 
        = study.getOptimizationType().getParetoFrontOptimizationValue();
      
      // Setting the current archive size again lets the setter adjust it
      // to the correct number of designs for the study.
      
      int numDesigns = optValue.getArchiveSize();
      
      optValue.setArchiveSize(numDesigns);
    }
   
  }
}
