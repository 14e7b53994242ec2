// Stand-in for STAR-CCM+'s NeoSaveFileValidator.
package star.base.neo;

public class NeoSaveFileValidator
{
}
