// Stand-in for STAR-CCM+'s CsoKeyProvider: something known by a key string (a server object, an enum value ...).
package star.base.neo;

public interface CsoKeyProvider
{
  String getObjectKeyAsString();

  /** The key of the server object it is, or null if it is none. */
  default ClientServerObjectKey getKey()
  {
    return null;
  }
}
