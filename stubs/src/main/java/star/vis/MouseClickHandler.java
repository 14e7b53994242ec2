// Stand-in for STAR-CCM+'s MouseClickHandler: handles a mouse click on a scene.
package star.vis;

import java.awt.event.MouseEvent;

public interface MouseClickHandler
{
  // True when the click was handled and should go no further.
  boolean handleClick(MouseEvent event);
}
