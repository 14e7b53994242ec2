// Stand-in for STAR-CCM+'s DataSetSizeChannelBase.
package star.common;

public class DataSetSizeChannelBase
{
}
