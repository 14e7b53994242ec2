// Stand-in for STAR-CCM+'s StarBeanProperty: display text and editing hints of a bean property getter.
package star.locale.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StarBeanProperty
{
  String display() default "";

  String hint() default "";

  int index() default -1;

  boolean expert() default false;

  boolean hidden() default false;

  boolean readOnly() default false;

  String link() default "";

  Class<?> editor() default Object.class;

  BooleanValue[] booleanValues() default {};

  InstanceValue[] instanceValues() default {};

  @Retention(RetentionPolicy.RUNTIME)
  @interface BooleanValue
  {
    String key();

    boolean value();
  }

  @Retention(RetentionPolicy.RUNTIME)
  @interface InstanceValue
  {
    String key();

    Class<?> value();
  }
}
