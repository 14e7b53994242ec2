// Stand-in for STAR-CCM+'s InfoWarningErrorDataBaseFactory.
package star.common.ui;

public class InfoWarningErrorDataBaseFactory
{
}
