// Stand-in for STAR-CCM+'s StringVectorEditor.
package star.base.neo;

public class StringVectorEditor
{
}
