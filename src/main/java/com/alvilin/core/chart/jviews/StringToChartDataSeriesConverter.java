/*
 * Turns a text description of chart series into ChartDataSerie objects for the JViews conversion
 * framework. convert calls parseSeries repeatedly over one string, passing a position index from
 * call to call, and each call appends exactly one series to a shared list. A series is a name,
 * then parenthesized values, then optional ':' options, and a comma separates one series from the
 * next.
 */
package com.alvilin.core.chart.jviews;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.logger.WLELoggerConstants;

import ilog.views.util.convert.IlvConvertException;
import ilog.views.util.convert.IlvConverter;

import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StringToChartDataSeriesConverter implements IlvConverter
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
            "WLEPIIMessages");
    private static final Class[] toTypes = new Class[]
        {ChartDataSerie.class, ChartDataSerie[].class};

    public Class[] fromTypes()
    {
        return STRING_TYPE;
    }

    public Class[] toTypes()
    {
        return toTypes;
    }

    public Object convert(Object fromValue, Class toType) throws IlvConvertException
    {
        String stringValue = (String) fromValue;
        List<ChartDataSerie> series = CollectionsFactory.newArrayList();

        int pos = 0;
        // parseSeries always adds one series, even for an empty string, so series.get(0) below
        // cannot fail.
        pos = parseSeries(stringValue, pos, series);
        // This is true for ChartDataSerie or Object but false for ChartDataSerie[], so a
        // single-series request returns after the first series and ignores the rest of the string.
        if (toType.isAssignableFrom(ChartDataSerie.class))
        {
            return series.get(0);
        }
        while (pos < stringValue.length())
        {
            // Only a separating comma is skipped here; parseSeries skips the whitespace before the
            // next series itself.
            if (stringValue.charAt(pos) == ',')
                ++pos;
            pos = parseSeries(stringValue, pos, series);
        }
        return series.toArray(new ChartDataSerie[series.size()]);
    }

    /**
     * Parse a series from stringValue beginning at position pos. The series
     * can begin and end with parentheses, but do not have to. It consists of
     * a series name followed by parenthesized values, optionally followed by
     * ':' and a list of options. Returns the position after the series.
     */
    private int parseSeries(String stringValue, int pos,
            Collection<ChartDataSerie> series)
    {
        List<String> parts = CollectionsFactory.newArrayList();
        List<String> options = CollectionsFactory.newArrayList();

        pos = JViewsStringUtils.skipWhitespace(stringValue, pos);

        // do we have a beginning parentheses?
        boolean inParens = false;
        // A '(' at the very start wraps the whole series, and inParens then lets ')' stop the
        // lists and gets it consumed at the end.
        if (stringValue.indexOf('(', pos) == pos)
        {
            pos = JViewsStringUtils.skipWhitespace(stringValue, pos+1);
            inParens = true;
        }
        while (pos < stringValue.length())
        {
            // A '(' after the name starts a value group, and everything up to the next ')' is one
            // part, e.g. "sales(1)(2,3)" gives parts [sales, 1, 2,3]; a missing ')' takes the rest
            // of the string.
            if ((stringValue.indexOf('(', pos) == pos) && !parts.isEmpty())
            {
                int start = pos;
                int end = stringValue.indexOf(')', start + 1);

                if (end != -1)
                {
                    String s = stringValue.substring(start + 1, end).trim();
                    parts.add(s);
                    pos = JViewsStringUtils.skipWhitespace(stringValue, end + 1);
                }
                else
                {
                    String s = stringValue.substring(start + 1).trim();
                    parts.add(s);
                    pos = stringValue.length();
                }
                if (stringValue.indexOf(',', pos) == pos)
                    pos = JViewsStringUtils.skipWhitespace(stringValue, pos+1);
                continue;
            }
            pos = JViewsStringUtils.parseStringList(stringValue, pos,
                    inParens ? "(:)" : "(:", false, parts);
            // With no name before the '(', "?" takes its place, because the group branch above
            // only runs once parts is non-empty.
            if (parts.isEmpty() && (stringValue.indexOf('(', pos) == pos))
                parts.add("?");
            // Options after ':' end the series; they stop at ')' when wrapped and take no stop
            // characters otherwise.
            if (stringValue.indexOf(':', pos) == pos)
            {
                pos = JViewsStringUtils.parseStringList(stringValue, pos+1,
                        inParens ? ")" : "", false, options);
                break;
            }
            // Anything other than another value group ends the series.
            if (stringValue.indexOf('(', pos) != pos)
                break;
        }
        if (inParens && (stringValue.indexOf(')', pos) == pos))
        {
            pos = JViewsStringUtils.skipWhitespace(stringValue, pos+1);
        }
        String name = "?";
        List values = CollectionsFactory.newArrayList();
        // The first part is the name, and each later part becomes a number, or an x,y pair when a
        // comma follows its first character, e.g. "2,3" gives [2.0, 3.0]; a part that fails, such
        // as ",3" or "2,b", adds one NaN.
        if (!parts.isEmpty())
        {
            name = parts.get(0);
            for (int i = 1; i < parts.size(); i++)
            {
                try
                {
                    String s = parts.get(i);
                    int comma = s.indexOf(',');
                    if (comma > 0)
                    {
                        double x = Double.valueOf(s.substring(0, comma));
                        double y = Double.valueOf(s.substring(comma + 1));
                        List<Double> pair = CollectionsFactory.newArrayList(2);

                        pair.add(x);
                        pair.add(y);
                        values.add(pair);
                    }
                    else
                    {
                        values.add(Double.valueOf(s));
                    }
                }
                catch (NumberFormatException nfe)
                {
                    // an unparsable value becomes NaN
                    values.add(Double.NaN);
                }
            }
        }
        ChartDataSerie serie = new ChartDataSerie(name,
                1, values);

        for (String option: options)
        {
            // An option is a series type unless the lookup gives -1, in which case it is kept as a
            // pseudo class; with several type options the last one applies.
            int type = ChartDataSerie.psuedoClassToSeriesType(option);

            if (type == -1)
            {
                serie.addPsuedoClass(option);
            }
            else
            {
                serie.setSerieType(type);
            }
        }
        if (logger.isLoggable(Level.FINE))
        {
            logger.fine("FYI series " + name + " " + serie.getSerieType() + " " + values + " " + serie.getPseudoClasses());
        }
        series.add(serie);
        return pos;
    }
}
