// Stand-in for STAR-CCM+'s NameResolver: gives the name to show for an object that a selector lists.
package star.common;

public interface NameResolver
{
  String getNameFor(ObjectInfo info);
}
