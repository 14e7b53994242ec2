/*
 * Marks a data set's normal distribution curve; its only member is a constructor, so all behavior
 * is inherited.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Gaussian", hint = "Normal distribution curve for data comparison")
public class MdxDataSetGaussian extends MdxDataSetAnalyticDrawableData {

    public MdxDataSetGaussian(ClientServerObjectKey key) {
        super(key);
    }
}
