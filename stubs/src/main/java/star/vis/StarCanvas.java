// Stand-in for STAR-CCM+'s StarCanvas: the scene's render window, a plain Swing panel that stays blank.
package star.vis;

import java.awt.Color;

import javax.swing.JPanel;

public class StarCanvas extends JPanel
{
  public StarCanvas()
  {
    setFocusable(true);
    setBackground(Color.WHITE); // the blank picture
  }
}
