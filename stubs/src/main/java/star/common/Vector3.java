// Stand-in for STAR-CCM+'s Vector3.
package star.common;

public class Vector3
{
}
