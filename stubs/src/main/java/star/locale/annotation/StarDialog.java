// Stand-in for STAR-CCM+'s StarDialog: the title of a dialog class.
package star.locale.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StarDialog
{
  String title() default "";
}
