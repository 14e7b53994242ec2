// Stand-in for STAR-CCM+'s SerializationUtils.
package star.base.query;

public class SerializationUtils
{
}
