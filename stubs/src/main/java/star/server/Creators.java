// Stand-in server: the kinds of object that each creator manager creates (its "New" menu).
package star.server;

import star.mdx.MdxDirectResource;
import star.mdx.MdxJobManagerResource;
import star.mdx.MdxLinuxClusterResource;
import star.mdx.MdxResourceManager;
import star.mdx.MdxWindowsHPCClusterResource;

public final class Creators
{
  private Creators()
  {
  }

  public static void install()
  {
    Server.addCreatable(MdxResourceManager.class, MdxDirectResource.class, MdxJobManagerResource.class,
        MdxLinuxClusterResource.class, MdxWindowsHPCClusterResource.class);
  }
}
