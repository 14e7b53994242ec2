// Stand-in for STAR-CCM+'s SerializableEnum.
package star.base.neo;

public interface SerializableEnum
{
}
