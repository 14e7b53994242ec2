// Stand-in for STAR-CCM+'s ComponentNameProvider: names the components of a list-valued property.
package star.common;

public interface ComponentNameProvider
{
  String getNameForComponent(Object component);
}
