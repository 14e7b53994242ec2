// Stand-in for STAR-CCM+'s StarField: the text of a localizable field.
package star.locale.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StarField
{
  String value();
}
