/*
 * Reads JavaScript text with Rhino's tokenizer to recover the chain of names a piece of script
 * refers to, returned as PathElement values tagged identifier, array or method.
 * resolveExpressionPath accepts only a plain path of names joined by dots and bracket indexes, and
 * returns null for anything else. resolveAutoCompletePath walks a whole script, keeping nested
 * brackets, braces and parentheses on a stack, and returns the path being built at the end of the
 * text. Both build their tokenizer through createParser. getLastEmbededJS separately extracts the
 * text after the last unclosed <# marker in mixed text.
 */
package com.alvilin.core;

import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.Token;
import org.mozilla.javascript.TokenStream;

public class JSSyntaxSupport
{
    private static Logger logger =
            Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); //$NON-NLS-1$

    private static final String CLASS_NAME = JSSyntaxSupport.class.getName();

    /**
     * Type codes for PathElement; each value is also the index of its label in PATH_ELEMENT_NAMES,
     * so the two must stay in the same order.
     */
    public static final int PATH_ELEMENT_IDENTIFIER = 0;
    public static final int PATH_ELEMENT_ARRAY = 1;
    public static final int PATH_ELEMENT_METHOD = 2;
    private static final String[] PATH_ELEMENT_NAMES = new String[] {
            "IDENTIFIER", "ARRAY", "METHOD" };
    
    /**
     * Starting line number handed to every TokenStream created here.
     */
    private static final int INITIAL_LINE_NUMBER = 0;
    /**
     * States of the scanner in getLastEmbededJS: outside any <# ... #> block, or inside one.
     */
    private static final int STATE_TEXT = 0;
    private static final int STATE_IN_SCRIPT = 1;

    private JSSyntaxSupport() {}

    /**
     * Returns null for blank input, or when any token breaks the pattern of names joined by dots
     * and bracket indexes; otherwise it returns one element per name or index, without the index
     * contents. Example: items[i + 1].name yields IDENTIFIER items, ARRAY, IDENTIFIER name. A
     * trailing dot is accepted, so a. yields just IDENTIFIER a.
     */
    public static List<PathElement> resolveExpressionPath(String expression) throws Exception
    {
        final String METHOD_NAME = "resolveExpressionPath"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "expression = " + expression); //$NON-NLS-1$
        }
        if (expression.trim().length() == 0) {
            return null;
        }
        List<PathElement> result = new ArrayList<PathElement>();
        StringReader reader = new StringReader(expression);
        TokenStream stream = new TokenStream(createParser(), reader, null, INITIAL_LINE_NUMBER);
        int token, lastToken = -1;

        // Tokens:
        // 0 end of input
        // 39 identifier
        // 82 [ <- array
        // 83 ] <- array
        // 107 .

        while ((token = stream.getToken()) != Token.EOF)
        {
            switch (token)
            {
            // A dot may only follow a name or a closing bracket, so a leading dot or two dots in a
            // row end the resolution with null.
            case 107:
                if (lastToken != 39 && lastToken != 83)
                {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Cannot resolve the path, location 2"); //$NON-NLS-1$
                    }
                    return null;
                }
                break;
            case 39:
                String string = stream.getString();
                // A name is accepted at the start, after a dot, or directly after a closing
                // bracket; two names in a row, as in a b, give null.
                if (result.size() == 0 || lastToken == 107 || lastToken == 83)
                {
                    if ("listSelected".equals(string)) { //$NON-NLS-1$
                        // listSelected stands for an array element
                        result.add(new PathElement(PATH_ELEMENT_ARRAY));
                    } else {
                        // this is a variable name
                        result.add(new PathElement(PATH_ELEMENT_IDENTIFIER, string));
                    }
                }
                else
                {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Cannot resolve the path, location 1"); //$NON-NLS-1$
                    }
                    return null;
                }
                break;
            case 82:
                // The index expression is not recorded. skipTokensTillRB consumes tokens up to the
                // matching bracket, and the token it returns (the closing bracket, or end of
                // input) becomes lastToken, which lets a following dot or name pass the checks
                // above.
                result.add(new PathElement(PATH_ELEMENT_ARRAY));
                token = skipTokensTillRB(stream);
                break;
            // Any other token, such as an operator, a literal or a parenthesis, means the text is
            // not a plain path.
            default:
                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Cannot resolve the path, location 3"); //$NON-NLS-1$
                }
                return null;
            }
            lastToken = token;
        }
        return result;
    }

    /**
     * Builds a Rhino parser with default compiler settings whose error reporter only writes errors
     * and warnings to the FINE log; runtimeError returns null rather than building an exception.
     */
    private static Parser createParser() {
        return new Parser(new CompilerEnvirons(), new ErrorReporter()
        {
            public void error(String message, String sourceURI, int line,
                              String lineText, int lineOffset)
            {
                final String METHOD_NAME = "error"; //$NON-NLS-1$

                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE,
                                CLASS_NAME,
                                METHOD_NAME,
                                "Source=" + sourceURI + ", line=" + line + ", pos=" + lineOffset + ", message=" + message); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            public EvaluatorException runtimeError(String message,
                                                   String sourceURI, int line,
                                                   String lineText,
                                                   int lineOffset)
            {
                final String METHOD_NAME = "runtimeError"; //$NON-NLS-1$

                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE,
                                CLASS_NAME,
                                METHOD_NAME,
                                "Source=" + sourceURI + ", line=" + line + ", pos=" + lineOffset + ", message=" + message); //$NON-NLS-1$ //$NON-NLS-2$
                }
                return null;
            }

            public void warning(String message, String sourceURI,
                                int line, String lineText, int lineOffset)
            {
                final String METHOD_NAME = "warning"; //$NON-NLS-1$

                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE,
                                CLASS_NAME,
                                METHOD_NAME,
                                "Source=" + sourceURI + ", line=" + line + ", pos=" + lineOffset + ", message=" + message); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        });
    }

    /**
     * Unlike resolveExpressionPath, this accepts any script and returns the path at its end,
     * within the innermost context still open there. Each opening bracket, brace or parenthesis
     * saves the current list on a stack and starts a fresh one; the matching closer restores it,
     * and an unmatched closer gives null. Example: x.getY().z gives IDENTIFIER x, METHOD getY,
     * IDENTIFIER z, while foo(a.b gives IDENTIFIER a, IDENTIFIER b because the call to foo is
     * still open.
     */
    public static List<PathElement> resolveAutoCompletePath(String script)
            throws Exception
    {
        final String METHOD_NAME = "resolveAutoCompletePath"; //$NON-NLS-1$

        // The context is entered before tokenizing and exited in the finally block, so every
        // return path, including the early blank-input return and any exception, leaves it.
        JavaScriptContext.enter();
        try {
        
            if (script.trim().length() == 0) {
                return null;
            }
            List<PathElement> result = new ArrayList<PathElement>();
            StringReader reader = new StringReader(script);
            TokenStream stream = new TokenStream(createParser(), reader, null, INITIAL_LINE_NUMBER);
            int token, lastToken = -1;
            Stack<List<PathElement>> expressionStack = new Stack<List<PathElement>>();
            int lastOffset = -1;
    
            // Tokens:
            // 0 end of input
            // 39 identifier
            // 41 string literal
            // 82 [ <- array
            // 83 ] <- array
            // 84 {
            // 85 }
            // 86 ( <- method call
            // 87 ) <- method call
            // 107 .
            
            while ((token = stream.getToken()) != Token.EOF) {
                switch (token) {
                // A dot is allowed after a name, a closing bracket, a closing parenthesis or a
                // string literal; anything else gives null. For a literal, the default branch has
                // already cleared the list, so 'abc'.length resolves to just IDENTIFIER length.
                case 107:
                    if (
                            lastToken != 39 &&
                            lastToken != 83 &&
                            lastToken != 87 &&
                            lastToken != 41
                    ) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Cannot resolve the path, location 2"); //$NON-NLS-1$
                        }
                        return null;
                    }
                    break;
                case 39:
                    String string = stream.getString();
                    // A name that follows neither a dot nor a closing bracket discards the current
                    // list instead of failing. For example, after the closing parenthesis in f()
                    // g, the list restarts with g alone.
                    if (result.size() != 0 && lastToken != 107 && lastToken != 83) {
                        // a new path starts here
                        result = new ArrayList<PathElement>();
                    }
                    result.add(new PathElement(PATH_ELEMENT_IDENTIFIER, string));
                    break;
                case 82:
                    // The ARRAY element is added to the outer list before that list is pushed, so
                    // when ] pops the same list back the index marker is already in place and a
                    // following dot continues the path.
                    result.add(new PathElement(PATH_ELEMENT_ARRAY));
                    expressionStack.push(result);
                    result = new ArrayList<PathElement>();
                    break;
                case 83:
                    if (expressionStack.isEmpty()) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                                    "Cannot resolve the path, location stackEmpty");
                        }
                        return null;                        
                    }
                    result = expressionStack.pop();
                    break;
                // Braces only open a new context and add nothing to the path; the list pushed here
                // comes back unchanged at the matching }.
                case 84:
                    expressionStack.push(result);
                    result = new ArrayList<PathElement>();
                    break;
                case 85:
                    if (expressionStack.isEmpty()) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                                    "Cannot resolve the path, location stackEmpty");
                        }
                        return null;                        
                    }
                    result = expressionStack.pop(); // get array from stack
                    break;
                case 86:
                    // the preceding identifier is a method name
                    if (result.size() > 0) {
                        PathElement pathElement = result.get(result.size() - 1);
                        pathElement.setType(PATH_ELEMENT_METHOD);
                    }
                    // With nothing before the parenthesis, as in (a), no element is marked. The
                    // arguments are resolved in a fresh list, so text inside an unfinished call
                    // returns the argument's path, not the call's.
                    expressionStack.push(result);
                    result = new ArrayList<PathElement>();
                    break;
                case 87:
                    if (expressionStack.isEmpty()) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                                    "Cannot resolve the path, location stackEmpty");
                        }
                        return null;                        
                    }
                    result = expressionStack.pop(); // get array from stack
                    break;
                // Operators, keywords, numbers and other tokens end the current path without
                // failing, and resolution restarts with the next name.
                default:
                    result.clear();
                    break;
                }
                lastToken = token;
                lastOffset = stream.getOffset();
            } // while()
            
            // The list returned is whichever one is current when input ends; lists still on the
            // stack for unclosed openers are dropped.
            return result;
        } finally {
            JavaScriptContext.exit();
        }
    }

    /**
     * Counts the characters after the last line break, or the whole length when there is none.
     * Example: for the five characters a, b, line feed, c, d, the backward scan stops at the break
     * at position 2, and 5 - 2 - 1 gives 2; for abc it runs down to position 0, atBreak finds no
     * break there, and 3 - 0 - 0 gives 3. The loop never tests position 0 itself, which is why
     * atBreak checks it afterwards.
     */
    private static int getLastLineLength(String data) {
        int lastLineLength = 0;
        int pos = data.length() - 1;
        
        while(pos > 0 && !eolChar(data.charAt(pos))) {
            pos--;
        }
        final boolean atBreak = pos >= 0 && eolChar(data.charAt(pos));
        int brkLength = atBreak? 1 : 0;
        lastLineLength = data.length() - pos - brkLength;
        return lastLineLength;
    }
        
    private static boolean eolChar(int c) {
        return (c == 13) ||   // \r = carriage return (CR, ASCII 13)
                          (c == 10) ||   // \n = line feed ( LF, ASCII 10)
                          (c == 8232) || // Unicode character "LINE SEPARATOR"
                          (c == 8233);   // Unicode character "PARAGRAPH SEPARATOR"
    }

    /**
     * Returns the text after the last <# that has no closing #>, or null when every block is
     * closed or none was opened. Example: a <# x #> b <# foo.ba returns the text after the second
     * marker, including its leading space. Blocks do not nest: a <# inside a block is kept as
     * ordinary script text, as is any # not followed by >.
     */
    public static String getLastEmbededJS(String expression) {
        int state = STATE_TEXT;
        StringBuffer script = null;
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            switch(state) {
                case STATE_TEXT:
                    if (c == '<') {
                        if (isStart(expression, i)) {
                            script = new StringBuffer();
                            state = STATE_IN_SCRIPT;
                            // Skips the # of the opening marker so it is not appended as script
                            // text.
                            i++;
                        }
                    }
                    break;
                case STATE_IN_SCRIPT:
                    if (c == '#') {
                        // On #> the block closes and its collected text is dropped; the > is then
                        // read in the text state, where it is ignored.
                        if (isEnd(expression, i)) {
                            state = STATE_TEXT;
                            script = null;
                            break;
                        }
                    }
                    script.append(c);
                    break;
                default:
                    throw new RuntimeException("Unknown state = " + state);
            }
        }
        if (state == STATE_IN_SCRIPT && script != null) {
            return script.toString();
        } else {
            return null;
        }
    }

    /**
     * Both isEnd and isStart look one character ahead and return false at the last index, so a
     * marker cut off at the end is not matched and charAt stays in range.
     */
    private static boolean isEnd(String expression, int i) {
        if (i < expression.length() - 1) {
            return expression.charAt(i + 1) == '>';
        }
        return false;
    }
    
    private static boolean isStart(String expression, int i) {
        if (i < expression.length() - 1) {
            return expression.charAt(i + 1) == '#';
        }
        return false;
    }
    
    /**
     * Consumes tokens up to the bracket that closes one already read, recursing on each nested [
     * so that its inner ] is not taken as the match. Returns the closing bracket token, or EOF
     * when the text ends first.
     */
    private static int skipTokensTillRB(TokenStream stream)
            throws IOException
    {
        int token;
        while ((token = stream.getToken()) != Token.EOF)
        {
            switch (token)
            {
            case 83:
                return token;
            case 82:
                // nested brackets
                token = skipTokensTillRB(stream);
                break;
            default:
                break;
            }
        }
        return token;
    }

    /**
     * Gives Rhino's name for a token code, or <unknown=N> when Token.name rejects the code with
     * IllegalStateException.
     */
    private static String getTokenName(int token) {
        try {
            return Token.name(token);
        } catch(IllegalStateException e) {
            return "<unknown=" + token + ">";
        }
    }
    
    /**
     * One step of a resolved path: a type code from the PATH_ELEMENT constants plus a name for
     * identifiers and methods; ARRAY elements built here carry a null name. toString looks the
     * type up in PATH_ELEMENT_NAMES, so only codes 0 to 2 can be printed.
     */
    public static class PathElement
    {

        private int type;
        private String name;

        public PathElement(int type)
        {
            this(type, null);
        }

        public PathElement(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        /**
         * Changes the type in place; resolveAutoCompletePath uses it to turn an identifier already
         * in the list into METHOD when a ( follows.
         */
        void setType(int type) {
            this.type = type;
        }

        public boolean isIdentifier() {
            return PATH_ELEMENT_IDENTIFIER == type;
        }

        public String getName()
        {
            return name;
        }

        /**
         * Hashes on the type alone, which stays consistent with equals because equal elements
         * always share a type; elements that differ only by name share a hash.
         */
        public int hashCode()
        {
            return type;
        }

        public boolean equals(Object obj)
        {
            if (!(obj instanceof PathElement)) {
                return false;
            }
            PathElement pathElement = (PathElement)obj;
            if (this.type != pathElement.type) {
                return false;
            }
            // Names are compared with null handled, so two nameless ARRAY elements are equal.
            if (this.name == null)
            {
                return pathElement.name == null;
            }
            else
            {
                return this.name.equals(pathElement.name);
            }
        }

        public String toString()
        {
            return "PathElement(" + PATH_ELEMENT_NAMES[type] + ", " + name + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

    }
}
