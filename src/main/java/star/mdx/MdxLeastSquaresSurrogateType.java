/*
 * A least squares surrogate type whose one editable property is the fitting function, linear or
 * quadratic. It is stored under the inherited FUNCTION_TYPE_KEY. Each enum choice carries the
 * integer it is serialized as and a localized name.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Least Squares", hint = "Least Squares Surrogate type")
public class MdxLeastSquaresSurrogateType extends MdxSurrogateTypeBase
{
    public enum MdxLeastSquaresFunctionTypeEnum implements Localizable, SerializableEnum
    {
        /**
         * getValue returns these integers, 0 and 1, so renumbering them changes the value sent for
         * each choice.
         */
        @StarField(value = "Linear") LINEAR_FUNCTION_TYPE(0),
        @StarField(value = "Quadratic") QUADRATIC_FUNCTION_TYPE(1);

        //The related integer value.
        private final int value;
        //The output name of the function type.
        private final String presentationName;

        private MdxLeastSquaresFunctionTypeEnum(int value)
        {
            this.value = value;
            // The localized name is fetched once per constant, by constant name, when the enum
            // loads.
            presentationName = Localizer.getField(name());
        }

        public int getValue()
        {
            return value;
        }

        @Override
        public String getPresentationName()
        {
            return presentationName;
        }
    }

    public MdxLeastSquaresSurrogateType(ClientServerObjectKey key)
    {
      super(key);
    }

    /**
     * Get the function type of this Least Squares Surrogate Type.
     */
    @StarBeanProperty(display = "Function", hint = "Fitting Function", index = 0)
    public MdxLeastSquaresFunctionTypeEnum getFunctionType()
    {
        // Reads the stored value back as a constant of this enum class.
        return (MdxLeastSquaresFunctionTypeEnum) getEnum(FUNCTION_TYPE_KEY, MdxLeastSquaresFunctionTypeEnum.class);
    }

    /**
     * Set the function type for this Least Squares Surrogate Type.
     */
    public void setFunctionType(final MdxLeastSquaresFunctionTypeEnum type)
    {
        set(FUNCTION_TYPE_KEY, type);
    }
}
