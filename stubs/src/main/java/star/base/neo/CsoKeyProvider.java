// Stand-in for STAR-CCM+'s CsoKeyProvider.
package star.base.neo;

public interface CsoKeyProvider
{
}
