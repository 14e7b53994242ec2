// Stand-in for STAR-CCM+'s ValidationDataBaseFactory.
package star.common.validation;

public class ValidationDataBaseFactory
{
}
