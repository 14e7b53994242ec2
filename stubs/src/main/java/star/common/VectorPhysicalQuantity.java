// Stand-in for STAR-CCM+'s VectorPhysicalQuantity.
package star.common;

public class VectorPhysicalQuantity
{
}
