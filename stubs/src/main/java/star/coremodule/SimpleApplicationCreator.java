// Stand-in for STAR-CCM+'s SimpleApplicationCreator.
package star.coremodule;

public class SimpleApplicationCreator<T>
{
}
