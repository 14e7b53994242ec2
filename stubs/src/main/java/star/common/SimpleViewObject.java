// Stand-in for STAR-CCM+'s SimpleViewObject.
package star.common;

public class SimpleViewObject
{
}
