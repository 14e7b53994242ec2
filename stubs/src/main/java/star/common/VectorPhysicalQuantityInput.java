// Stand-in for STAR-CCM+'s VectorPhysicalQuantityInput.
package star.common;

public class VectorPhysicalQuantityInput
{
}
