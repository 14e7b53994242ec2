// Stand-in for STAR-CCM+'s BoundedScalarInput.
package star.common;

public class BoundedScalarInput
{
}
