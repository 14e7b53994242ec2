package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.OptionalEnum;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * <p>
 * MdxOptimizationType holds the parameters for the Optimization Study.
 *
 */
@StarBean(display = "Optimization Settings", 
  hint = "Settings for an optimization study")
@SuppressWarnings("serial")
public class MdxOptimizationType 
  extends ClientServerObject 
{

  public static final String TYPE = "Type";
  public static final String DESIGNS_TO_RUN = "DesignsToRun";
  private static final String PARETO_FRONT_OPTIMIZATION_VALUE = "ParetoFrontOptimizationValue";
  private static final String SQP_METHOD = "SQPMethod";
  private static final String USE_SENSITIVITIES = "UseSensitivities";

  /**
   * <p>
   * Type defines the Type of Optimization Study.
   *
   */
  public static 
  enum Type 
    implements Localizable, 
               OptionalEnum, 
               SerializableEnum 
  {
    @StarField("Weighted sum of all objectives")
    WEIGHTED_SUM_OF_ALL_OBJECTIVES(0),

    @StarField("Multiple Objective Tradeoff (Pareto)")
    MULTIPLE_OBJECTIVES_TRADEOFF(1),

    @StarField("Sequential Quadratic Programming (SQP)")
    SEQUENTIAL_QUADRATIC_PROGRAMMING(2);

    private final int value;
    private final String presentationName;

    private Type(int value) 
    {
      this.value = value;
      presentationName = Localizer.getField(name());
    }

    public int getValue() 
    {
      return value;
    }

    public String getPresentationName() 
    {
      return presentationName;
    }

    public boolean isValid(Object context, String propertyKey) 
    {
      if (this == SEQUENTIAL_QUADRATIC_PROGRAMMING) {
        return MdxProject.isSQPStudyEnabled();
      }
      
      return true;
    }
  }
  
  
  /**
   * <p>
   * Creates a MdxOptimizationType.
   *
   * @param key 
   */
  public MdxOptimizationType(ClientServerObjectKey key) 
  { 
    super(key);
  }

  /**
   * <p>
   * Gets the design study this object belongs to.
   *
   * @return a {@link star.mdx.MdxDesignStudy} object.
   */
  public MdxDesignStudy getDesignStudy() 
  {
    return (MdxDesignStudy)getParent();
  }

  /**
   * <p>
   * Gets the Pareto front optimization value.
   *
   * @return a {@link star.mdx.MdxParetoFrontOptimizationValue} object.
   */
  public MdxParetoFrontOptimizationValue getParetoFrontOptimizationValue()
  {
    return (MdxParetoFrontOptimizationValue)getClientServerObject(PARETO_FRONT_OPTIMIZATION_VALUE);
  }
  
  /**
   * <p>
   * Gets the Sequential Quadratic Programming method.
   *
   * @return a {@link star.mdx.MdxSQPMethod} object.
   */
  public MdxSQPMethod getSQPMethod()
  {
    return (MdxSQPMethod)getClientServerObject(SQP_METHOD);
  }
  
  /**
   * <p>
   * Get the Type of Optimization Study to be run.
   *
   * @return a {@link star.mdx.MdxOptimizationType.Type} object.
   */
 
  @StarBeanProperty(display = "Optimization Type", hint = "Type of Optimization Study")
  public Type getType() 
  {
    return getEnum(TYPE, Type.class);
  }

  /**
   * <p>
   * Set the Type of Optimization Study to be run.
   *
   * @param type a {@link star.mdx.MdxOptimizationType.Type} object.
   */
  public void setType(Type type)
  {
    set(TYPE, type);
  }

  /**
   * <p>
   * Get the total number of Designs to be run.
   *
   * @return the number of designs to run
   */
  
  @StarBeanProperty(display = "Designs to Run", hint = "Total number of Designs to run")
  public int getDesignsToRun() 
  {
    return getInt(DESIGNS_TO_RUN);
  }

  /**
   * <p>
   * Set the total number of Designs to be run.
   *
   * @param newValue 
   */
  public void setDesignsToRun(int newValue) 
  { 
    set(DESIGNS_TO_RUN, newValue); 
  }

  /**
   * <p>
   * Whether this type has no settings child to show.
   *
   * @return true unless the type is Pareto or SQP
   */
  public boolean isEmpty() 
  {
    return ( (getType() != Type.MULTIPLE_OBJECTIVES_TRADEOFF) 
             && (getType() != Type.SEQUENTIAL_QUADRATIC_PROGRAMMING) );
  }
  
  @Internal
  public boolean getUseSensitivities() 
  { 
    return getBoolean(USE_SENSITIVITIES); 
  }

  @Internal
  public void setUseSensitivities(boolean flag) 
  { 
    set(USE_SENSITIVITIES, flag); 
  }

  /**
   * <p>
   * getChildren.
   *
   * @return a {@link java.util.Collection} object
   */
  @Override
  public Collection<Object> getChildren() 
  {
    Vector<Object> objects = new Vector<Object>();
    
    if( getType() == Type.MULTIPLE_OBJECTIVES_TRADEOFF ) {
      objects.add(getParetoFrontOptimizationValue());
    }else if( getType() == Type.SEQUENTIAL_QUADRATIC_PROGRAMMING ) {
      objects.add(getSQPMethod());
    }
    
    return objects;
  }
  
  /**
   * <p>
   * journalChild.
   *
   * @param child a {@link star.base.neo.ClientServerObject} object
   * @return a {@link java.lang.String} object
   */
  @Override
  public String journalChild(ClientServerObject child) 
  {
    String j = asJournalSymbol() + ".";
    
    if (child == getParetoFrontOptimizationValue()) {
      j += "getParetoFrontOptimizationValue()";
    } else if (child == getSQPMethod()) {
      j += "getSQPMethod()";
    } else {
     j = super.journalChild(child);
    }
    
    return j;
  }
}
