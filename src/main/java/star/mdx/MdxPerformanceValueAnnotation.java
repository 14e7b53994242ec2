package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.vis.SimpleAnnotation;

/**
 * 
 * Annotation showing a performance value.
 *
 */
@StarBean(display = "Performance Value", hint = "Performance Value Annotation", visualId="AnnotationNodeIcon")
public class MdxPerformanceValueAnnotation extends SimpleAnnotation
{
  
  @StarField("Performance Value")
  private final String NODE_NAME = Localizer.getField("NODE_NAME");
  
  
  /**
   * <p>
   * Constructor for MdxPerformanceValueAnnotation.
   *
   * @param key 
   */
  public MdxPerformanceValueAnnotation(ClientServerObjectKey key)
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
  
  /**
   * <p>
   * Gets the annotation's text.
   *
   * @return a {@link java.lang.String} object
   */
  @Override
  public String getText()
  {
    return super.getText();
  }
  
  /** 
   * {@inheritDoc} 
   */
  
  public boolean isSingleton()
  {
    return true;
  }
  
    
  /** 
   * {@inheritDoc} 
   */
  public boolean canCopy() { return true; }
  
  /** 
   * {@inheritDoc} 
   */
  public boolean canRename() { return false; }

  /** 
   * {@inheritDoc} 
   */
  public boolean canDestroy() { return false; }

}
