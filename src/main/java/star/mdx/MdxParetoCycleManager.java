/*
 * Manages the named Pareto cycles of a study. It also exposes a separate last-cycle object stored
 * under the LastCycle tag rather than among the managed cycles. The child listing and the
 * journaling both handle that object specially, so it appears in the tree and is journaled through
 * its own getter.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

/**
 * <p>
 * MdxParetoCycleManager class.
 *
 */
@StarBean(display = "Pareto Cycles", hint = "A pareto cycle manager")
public class MdxParetoCycleManager extends ClientServerObjectManager<MdxParetoCycle> 
{
  private static final String LAST_CYCLE = "LastCycle";

  

  /**
   * <p>
   * Constructor for MdxParetoCycleManager.
   * </p>
   *
   * @param key a {@link star.base.neo.ClientServerObjectKey} object
   */
  public MdxParetoCycleManager(ClientServerObjectKey key) 
  { 
    super(key);
  }
  
  public MdxParetoCycle getParetoCycle( String name ) 
  {
    return (MdxParetoCycle)getObject( name);
  }

  /** {@inheritDoc} */
  @Override
  public Collection<Object> getChildren() 
  {
    Vector<Object> keys = new Vector<Object>(getObjects());
    // The last cycle is appended after the managed cycles, so it is always the final child.
    keys.add(getDefaultLastCycle());
    return keys;
  }

  /**
   * <p>
   * getDefaultLastCycle.
   * </p>
   *
   * @return a {@link star.mdx.MdxParetoLastCycle} object
   */
  public MdxParetoLastCycle getDefaultLastCycle() 
  {
    return (MdxParetoLastCycle)getClientServerObject(LAST_CYCLE);
  }

  /** {@inheritDoc} */
  @Override
  public String journalChild(ClientServerObject child) 
  {
    String j = asJournalSymbol() + ".";
    // The identity check against the last cycle runs first. The exact-class test then leaves out
    // subclasses of MdxParetoCycle, which fall through to a type cast built on the manager prefix.
    if ( child == getDefaultLastCycle()) {
      j += "getDefaultLastCycle()";
    } else if (child.getClass() == MdxParetoCycle.class) {
      j += "getParetoCycle(" + child.getAsStringArg() + ")";
    } else {
      j = child.getTypeCast(j);
    }

    return j;
  }

  /** {@inheritDoc} */
  public Class<? extends ClientServerObject> getManagedType() 
  {
    return MdxParetoCycle.class;
  }

}
