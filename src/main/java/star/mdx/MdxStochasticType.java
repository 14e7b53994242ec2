package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.base.neo.ScalarRange;
import star.base.neo.SerializableEnum;
import star.base.neo.UserException;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * Settings for a Stochastic Design Study
 */
@StarBean(display = "Robustness and Reliability Settings", hint = "Settings for a Robustness and Reliability study")
public class MdxStochasticType extends ClientServerObject
{
  private final static String DESIGNS_TO_RUN = "DesignsToRun";
  private final static String SAMPLING_METHOD_KEY = "SamplingMethod";

  /**
   * A set of sampling methods to be used when choosing the samples
   */
  public enum SamplingMethod implements Localizable, SerializableEnum
  {
    /**
     * Latin Hypercube Sampling. This method stratifies the sample space into a
     * one dimensional histogram in each dimension. A sample is taken from each
     * histogram bin so that the sample will be spread across the sampling
     * space.
     */
    @StarField("Latin Hypercube") LATIN_HYPERCUBE(0),

    /**
     * Monte Carlo Sampling of the set of input parameter values.
     */
    @StarField("Monte-Carlo") MONTE_CARLO(1);

    private final int value;
    private final String presentationName;

    SamplingMethod(int value)
    {
      this.value = value;
      presentationName = Localizer.getField(name());
    }

    @Override
    public int getValue()
    {
      return value;
    }

    @Override
    public String getPresentationName()
    {
      return presentationName;
    }
  }
  
  public MdxStochasticType(ClientServerObjectKey key)
  {
    super(key);
  }

  public MdxDesignStudy getDesignStudy()
  {
    return (MdxDesignStudy) getParent();
  }

  /**
   * Total number of Designs to run.
   */
  @StarBeanProperty(display = "Designs to Run", hint = "Total number of Designs to run")
  @StarBeanBounded(dynamic = true)
  public int getDesignsToRun()
  {
    return getInt(DESIGNS_TO_RUN);
  }
  @StarField("Designs to Run value must be in the range of [1, %1$s].")
  private static final String NUM_DESIGNS_INVALID_INPUT = Localizer.getField("NUM_DESIGNS_INVALID_INPUT");
  public void setDesignsToRun(int newValue)
  {
    int maxDesigns = getDesignStudy().getStudySettings().getMaxDesignLimit();
    if (newValue < 1 || newValue > maxDesigns) {
      throw new UserException(String.format(NUM_DESIGNS_INVALID_INPUT, maxDesigns));
    }
    set(DESIGNS_TO_RUN, newValue);
  }
  @Internal
  public ScalarRange getDesignsToRunRange()
  {
    return new ScalarRange(1L, getDesignStudy().getStudySettings().getMaxDesignLimit());
  }

  /**
   * Selects the Sampling Method used to sample the design space.
   */
  @StarBeanProperty(display = "Sampling Method", hint = "Specify the sampling method.")
  public SamplingMethod getSamplingMethod()
  {
    return (SamplingMethod) getEnum(SAMPLING_METHOD_KEY, SamplingMethod.class);
  }
  public void setSamplingMethod(SamplingMethod type)
  {
    set(SAMPLING_METHOD_KEY, type);
  }

  public boolean isEmpty()
  {
    return true;
  }

  @Override
  public Collection<Object> getChildren() 
  {
    Vector<Object> objects = new Vector<Object>();
    return objects;
  }

  /**
   * Notifies the observable whenever any of the parameters related to the
   * stochastic study change.
   */
  private class OptionChangedObserver extends NeoObserver {
    @Override
    public void update(NeoSubject subject, Object arg)
    {
      getChangedObservable().notifyObservers();
    }
  }
  
}
