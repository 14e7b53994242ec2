/*
 * Names the design-number data source; it adds nothing to MdxDesignDataSource beyond its display
 * name.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Design Number", hint = "Design number data source")
public class MdxDesignNumberDataSource extends MdxDesignDataSource
  {
    public MdxDesignNumberDataSource(ClientServerObjectKey key)
      {
        super(key);
      }
  }
