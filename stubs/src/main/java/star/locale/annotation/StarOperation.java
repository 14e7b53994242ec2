// Stand-in for STAR-CCM+'s StarOperation: the title of a long operation class.
package star.locale.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StarOperation
{
  String title() default "";
}
