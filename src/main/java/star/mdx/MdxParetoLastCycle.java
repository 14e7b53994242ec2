package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * <p>
 * MdxParetoLastCycle class.
 *
 */
@SuppressWarnings("serial")
@StarBean(display = "Pareto Last Cycle", hint = "A pareto last cycle object")
public class MdxParetoLastCycle extends MdxParetoCycle 
{

  /**
   * <p>
   * Constructor for MdxParetoLastCycle.
   * </p>
   *
   * @param key a {@link star.base.neo.ClientServerObjectKey} object
   */
  public MdxParetoLastCycle( ClientServerObjectKey key ) 
  {
    super( key );
  }
  
}
