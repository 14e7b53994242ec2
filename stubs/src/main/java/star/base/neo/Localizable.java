// Stand-in for STAR-CCM+'s Localizable.
package star.base.neo;

public interface Localizable
{
}
