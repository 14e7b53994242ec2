// Stand-in for STAR-CCM+'s OptionalEnum.
package star.base.neo;

public interface OptionalEnum
{
}
