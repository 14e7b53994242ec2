// Stand-in for STAR-CCM+'s OptionalEnum: an enum whose constants may be invalid in a context.
package star.base.neo;

public interface OptionalEnum
{
  boolean isValid(Object context, String propertyKey);
}
