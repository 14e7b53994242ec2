// Stand-in for STAR-CCM+'s LinePatternOptionRenderer: lists line patterns by their names.
package star.common;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import star.base.neo.Localizable;

public class LinePatternOptionRenderer extends DefaultListCellRenderer
{
  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
      boolean cellHasFocus)
  {
    Object text = value instanceof Localizable ? ((Localizable) value).getPresentationName() : value;
    return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
  }
}
