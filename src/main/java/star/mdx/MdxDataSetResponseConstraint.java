package star.mdx;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObjectKey;
import star.common.LinePatternOption;
import star.common.LinePatternOptionRenderer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Response constraint class used for live data set plotting.
 */
@StarBean(display="Constraints Style",
          hint="Response Constraints Style")
public class MdxDataSetResponseConstraint extends MdxDataSetDrawableData {

    private static final String SHADE_VALID_RANGE_TAG = "ShadeValidRange";
    
    private LineWidthPropertyChangeListener lineWidthListener;
    private LineColorPropertyChangeListener lineColorListener;
    
    /**
     * Constructs a response constraint object.
     *
     * @param key the key that identifies this object with the JavaClient
     */
    public MdxDataSetResponseConstraint(ClientServerObjectKey key) {
        super(key);
        lineWidthListener = new LineWidthPropertyChangeListener();
        lineColorListener = new LineColorPropertyChangeListener();
        getLineStyle().addPropertyChangeListener("LineWidth", lineWidthListener);
        getLineStyle().addPropertyChangeListener("Color", lineColorListener);
    }

    /**
     * Gets the selected line.
     *
     * @return the selected line
     */
    @StarBeanProperty(display="Style",
                      hint="Specify the line style.",
                      index=0,
                      link="LineStyle",
                      instanceValues={@StarBeanProperty.InstanceValue(key="listCellRenderer",
                                                                      value=LinePatternOptionRenderer.class)})
    public LinePatternOption.Type getLinePatternOptionInput() {
        return (LinePatternOption.Type) getLinePatternOption().getSelectedElement();
    }

    /**
     * Gets the LinePatternOption for the constraint lines.
     *
     * @return the LinePatternOption for the constraint lines
     */
    public LinePatternOption getLinePatternOption() {
        return getLineStyle().getLinePatternOption();
    }

    /**
     * Method to set the line option input type
     *
     * @param newValue the line option input type
     */
    public void setLinePatternOptionInput(LinePatternOption.Type newValue) {

        getLinePatternOption().setSelected(newValue);
    }

    /**
     * Gets the line width for the constraint lines.
     *
     * @return the line width for the constraint lines
     */
    @StarBeanProperty(display="Width",
                      hint="Set the line width.",
                      index=1)
    @StarBeanBounded(min=1, max=100)
    public double getWidth() {
        return getLineStyle().getLineWidth();
    }

    /**
     * Method to set the line width.
     *
     * @param width the line width.
     */
    public void setWidth(double width) {
        getLineStyle().setLineWidth(width);
    }

    /**
     * Gets the color for this drawable.
     *
     * @return the color for this drawable
     */
    @StarBeanProperty(display="Color",
                      hint="Set the line color.",
                      index=2)
    public Color getColor() {
        return getLineStyle().getColor();
    }

    /**
     * Sets the color of this drawable to the specified color.
     *
     * @param color the color assigned to this drawable
     */
    public void setColor(Color color) {
        getLineStyle().setColor(color);
    }
    
    /**
     * Gets the shade valid range option.
     * 
     * @return shade valid range option
     */
    @StarBeanProperty(display="Shade Valid Range",
                      hint="Shade valid range area")
    public boolean getShadeValidRange() {
        return getBoolean(SHADE_VALID_RANGE_TAG);
    }

    /**
     * Sets the shade valid range property.
     *
     * @param newValue true if the valid range should be shaded; false otherwise.
     */
    public void setShadeValidRange(boolean newValue) {
        set(SHADE_VALID_RANGE_TAG, newValue);
    }
    
    /**
     * Respond to a change in the line color property.
     */
    private void lineColorPropertyChange() {
        firePropertyChange("Color");
    }

    /**
     * Utility class for listening in on changes to the line color
     */
    private class LineColorPropertyChangeListener
        implements PropertyChangeListener {

        /** {@inheritDoc}*/
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            lineColorPropertyChange();
        }
    }
    
    /**
     * Respond to a change in the line width property.
     */
    private void lineWidthPropertyChange() {
        firePropertyChange("LineWidth");
    }
    
    /**
     * Utility class for listening in on changes to the line width
     */
    private class LineWidthPropertyChangeListener
        implements PropertyChangeListener {

        /** {@inheritDoc}*/
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            lineWidthPropertyChange();
        }
    }
}
