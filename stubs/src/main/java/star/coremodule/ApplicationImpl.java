// Stand-in for STAR-CCM+'s ApplicationImpl.
package star.coremodule;

public class ApplicationImpl<T, U>
{
}
