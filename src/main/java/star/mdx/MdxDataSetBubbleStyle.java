/*
 * Gives access to the channels that size and color a data set's bubbles, each looked up by its tag
 * among this object's client-server properties and cast to its channel type.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.BubbleStyle;
import star.locale.annotation.StarBean;

/**
 * Bubble style of a data set: the channels that size and color its bubbles.
 */
@StarBean(display="Bubble Style",
          hint="Data set bubble style")
public class MdxDataSetBubbleStyle extends BubbleStyle {

    /**
     * Keys for getClientServerObject; changing one makes that getter read a different property.
     */
    private static final String SIZE_CHANNEL_TAG = "SizeChannel";
    private static final String COLOR_CHANNEL_TAG = "ColorChannel";

    public MdxDataSetBubbleStyle(ClientServerObjectKey key) {
        super(key);
    }

    public MdxDataSetSizeChannel getSizeChannel() {
        return (MdxDataSetSizeChannel) getClientServerObject(SIZE_CHANNEL_TAG);
    }

    public MdxDataSetColorChannel getColorChannel() {
        return (MdxDataSetColorChannel) getClientServerObject(COLOR_CHANNEL_TAG);
    }
}
