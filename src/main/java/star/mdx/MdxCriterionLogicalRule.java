/*
 * Defines the two ways several criteria can be combined, OR and AND. Each constant carries a fixed
 * integer value for serialization and a display name that is looked up once, when the constant is
 * built. Both constants are always reported as valid.
 */
package star.mdx;

import star.base.neo.Localizable;
import star.base.neo.OptionalEnum;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum MdxCriterionLogicalRule implements Localizable, OptionalEnum, SerializableEnum 
{
    @StarField("OR")
    OR(0),
    @StarField("AND")
    AND(1);

    private final int value;
    private final String presentationName;

    private MdxCriterionLogicalRule(int value)
    {
        this.value = value;
        // The display name is resolved from the constant's own name when the enum is loaded;
        // toString returns it.
        this.presentationName = Localizer.getField(this.name());
    }

    @Override
    public int getValue()
    {
        return this.value;
    }

    @Override
    public String getPresentationName()
    {
        return this.presentationName;
    }

    @Override
    public String toString()
    {
        return this.getPresentationName();
    }

    @Override
    public boolean isValid(Object context, String propertyKey)
    {
        // Always true, so OR and AND are both offered whatever the context or property.
        return true;
    }
}
