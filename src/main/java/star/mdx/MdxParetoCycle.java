package star.mdx;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

/**
 * <p>
 * MdxParetoCycle class.
 *
 */
@SuppressWarnings("serial")
@StarBean(display = "Pareto Cycle", hint = "A pareto cycle object")
public class MdxParetoCycle extends NamedObject 
{

  private static final String RANKS = "Ranks";
  private static final String DESIGNS = "Designs";
  
  /**
   * <p>
   * Constructor for MdxParetoCycle.
   *
   * @param key a {@link star.base.neo.ClientServerObjectKey} object
   */
  public MdxParetoCycle( ClientServerObjectKey key ) 
  {
    super( key );
  }
  
   /**
   * Returns the parent object that holds all paretoCycles .
   * 
   * @return a {@link star.mdx.MdxParetoCycleManager} object 
   */
  public MdxParetoCycleManager getParetoCycleManager() 
  {
    return (MdxParetoCycleManager)getParent();
  }
  
  /**
   * returns a List of the designs in this paretoCycle.
   * @return a Vector of MdxDesigns.
   */
  
  public Vector<MdxDesign> getDesigns() { 
    return getObjectVector(DESIGNS); 
  }
  
  /**
   * return an integer vector representing the rank of each Design in this paretoCycle,
   * in the same order both vectors exist
   * 
   * @return a integer vector with the Ranks of the designs in the pareto cycle, in the same order as MdxDesigns getDesigns()
   */
  public IntVector getRanks() { 
    return getIntVector(RANKS); 
  }

}
