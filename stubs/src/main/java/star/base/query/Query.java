// Stand-in for STAR-CCM+'s Query.
package star.base.query;

public class Query
{
}
