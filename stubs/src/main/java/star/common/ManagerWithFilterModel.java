// Stand-in for STAR-CCM+'s ManagerWithFilterModel.
package star.common;

public class ManagerWithFilterModel<T>
{
}
