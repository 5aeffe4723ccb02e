/*
 * Stand-in for the chart library's style sheet engine settings (ilog.views), which is not rebuilt:
 * where style sheet errors are printed.
 */
package ilog.views.util.css;

import java.io.PrintStream;

public class IlvCSS {

    public static PrintStream _error = System.err;
}
