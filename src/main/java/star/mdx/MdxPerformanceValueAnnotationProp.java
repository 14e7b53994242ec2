/*
 * Text annotation properties for a performance value, whose only addition is a localized display
 * name.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.vis.TextAnnotationProp;

/**
 * 
 * Properties of the performance value annotation.
 *
 */
@StarBean(display = "Performance Value", hint = "Performance Value Annotation Properties", visualId="AnnotationNodeIcon")
public class MdxPerformanceValueAnnotationProp extends TextAnnotationProp
{
  /**
   * Looked up through Localizer under the NODE_NAME key, with "Performance Value" as the declared
   * text. getPresentationName returns it unchanged.
   */
  @StarField("Performance Value")
  private final String NODE_NAME = Localizer.getField("NODE_NAME");
  
  
  /**
   * <p>
   * Constructor for MdxPerformanceValueAnnotationProp.
   *
   * @param key 
   */
  public MdxPerformanceValueAnnotationProp(ClientServerObjectKey key)
  {
    super(key);
  }
  
  /** 
   * {@inheritDoc} 
   */
  
  public String getPresentationName()
  {
    return NODE_NAME;
  }
  
}
