// Stand-in for STAR-CCM+'s InfoWarningErrorTools.
package star.common.ui;

public class InfoWarningErrorTools
{
}
