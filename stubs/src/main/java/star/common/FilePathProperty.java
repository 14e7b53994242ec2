// Stand-in for STAR-CCM+'s FilePathProperty.
package star.common;

public class FilePathProperty
{
}
