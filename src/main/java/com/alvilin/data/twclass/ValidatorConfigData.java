/*
 * Holds the mutable settings that a simple type's validator is configured with; the type is fixed
 * at construction and the other fields are plain values set one by one. Length, precision and
 * scale use -1 as not set, while the bounds track being set through flags that their setters
 * raise. Integer and decimal bounds share those flags, and the selection choices live in a list
 * that callers fill through getOptions.
 */
package com.alvilin.data.twclass;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import com.alvilin.core.Option;

/**
 * The settings of a simple type's validator. The type is 0 string, 1 integer, 2 decimal, 3 date,
 * 4 time, 5 selection or 6 boolean. A length, precision or scale of -1 is not set; a bound is set
 * once a value is given for it.
 */
public class ValidatorConfigData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int type;
    /**
     * Starts at 0, which the getter's rule treats as no length rule.
     */
    private int lengthType;
    private int fixedLength = -1;
    private int maxLength = -1;
    private int minLength = -1;
    private BigInteger maximumI;
    private BigInteger minimumI;
    private BigDecimal maximumD;
    private BigDecimal minimumD;
    /**
     * Shared by the integer and decimal setters, raised even when the value given is null, and
     * never lowered by any method here; for example, setMaximumI(null) still makes isMaximumSet
     * true.
     */
    private boolean maximumSet;
    private boolean minimumSet;
    /**
     * Bounds count as inclusive until a setIs... call says otherwise.
     */
    private boolean maximumInclusive = true;
    private boolean minimumInclusive = true;
    private int precision = -1;
    private int scale = -1;
    private String format;
    private boolean isPattern;
    private String pattern;
    /**
     * Final with no setter: the list returned by getOptions is the one held here, so adding to it
     * changes this configuration.
     */
    private final List<Option> options = new ArrayList<Option>();

    public ValidatorConfigData(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    /** 1 uses the fixed length, 2 the minimum and maximum lengths, anything else none. */
    public int getLengthType()
    {
        return lengthType;
    }

    public void setLengthType(int lengthType)
    {
        this.lengthType = lengthType;
    }

    public int getFixedLength()
    {
        return fixedLength;
    }

    public void setFixedLength(int fixedLength)
    {
        this.fixedLength = fixedLength;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public int getMinLength()
    {
        return minLength;
    }

    public void setMinLength(int minLength)
    {
        this.minLength = minLength;
    }

    public BigInteger getMaximumI()
    {
        return maximumI;
    }

    public void setMaximumI(BigInteger maximum)
    {
        this.maximumI = maximum;
        // Marks the maximum as set whatever the value, so clearing the bound takes a new
        // configuration object.
        this.maximumSet = true;
    }

    public BigInteger getMinimumI()
    {
        return minimumI;
    }

    public void setMinimumI(BigInteger minimum)
    {
        this.minimumI = minimum;
        // As with the maximum, the flag stays raised for good once any value is given.
        this.minimumSet = true;
    }

    public BigDecimal getMaximumD()
    {
        return maximumD;
    }

    public void setMaximumD(BigDecimal maximum)
    {
        this.maximumD = maximum;
        // Raises the same flag as setMaximumI, so isMaximumSet does not say which kind of bound
        // was given.
        this.maximumSet = true;
    }

    public BigDecimal getMinimumD()
    {
        return minimumD;
    }

    public void setMinimumD(BigDecimal minimum)
    {
        this.minimumD = minimum;
        this.minimumSet = true;
    }

    public boolean isMaximumSet()
    {
        return maximumSet;
    }

    public boolean isMinimumSet()
    {
        return minimumSet;
    }

    public boolean isMaximumInclusive()
    {
        return maximumInclusive;
    }

    public void setIsMaximumInclusive(boolean inclusive)
    {
        this.maximumInclusive = inclusive;
    }

    public boolean isMinimumInclusive()
    {
        return minimumInclusive;
    }

    public void setIsMinimumInclusive(boolean inclusive)
    {
        this.minimumInclusive = inclusive;
    }

    public int getPrecision()
    {
        return precision;
    }

    public void setPrecision(int precision)
    {
        this.precision = precision;
    }

    public int getScale()
    {
        return scale;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public String getFormat()
    {
        return format;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public boolean getIsPattern()
    {
        return isPattern;
    }

    public void setIsPattern(boolean isPattern)
    {
        this.isPattern = isPattern;
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    /** The choices of a selection type, in order. */
    public List<Option> getOptions()
    {
        return options;
    }
}
