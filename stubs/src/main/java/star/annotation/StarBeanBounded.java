// Stand-in for STAR-CCM+'s StarBeanBounded: the bounds of a bean property's value.
package star.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StarBeanBounded
{
  double min() default Double.NEGATIVE_INFINITY;

  double max() default Double.POSITIVE_INFINITY;

  boolean includeMin() default true;

  boolean includeMax() default true;

  boolean dynamic() default false;
}
