// Stand-in for STAR-CCM+'s ValidationDataBase.
package star.common.validation;

public class ValidationDataBase
{
}
