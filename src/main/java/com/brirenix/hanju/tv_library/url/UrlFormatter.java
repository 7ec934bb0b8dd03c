/*
 * Each call enters a fresh Rhino context, evaluates the whole script in new standard objects,
 * looks up the named function and calls it with the given arguments. The finally block always
 * exits the context. Nothing is cached, so the script is evaluated again on every call.
 */
package com.brirenix.hanju.tv_library.url;

import com.brirenix.hanju.tv_library.util.StringUtils;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Runs one function of the server's search script with Rhino and gives back its result as text.
 */
public class UrlFormatter {

    /**
     * Returns null when the script is blank, the function is missing or the call fails.
     */
    public static String format(String script, String functionName, Object[] args) {
        if (StringUtils.isBlank(script)) {
            return null;
        }
        Context cx = Context.enter();
        try {
            // Android runs no JVM bytecode generated at run time, so Rhino interprets.
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, script, "search.js", 1, null);
            // A missing name yields Rhino's not-found marker rather than a Function, so the check
            // below also covers that case.
            Object fn = scope.get(functionName, scope);
            if (!(fn instanceof Function)) {
                return null;
            }
            // A null args array is replaced by an empty one, so the function is then called with
            // no arguments.
            Object result = ((Function) fn).call(cx, scope, scope, args == null ? new Object[0] : args);
            // A JavaScript undefined result is also mapped to null. Any other value, such as the
            // number 3, is turned into its string form, "3".
            return result == null || result instanceof org.mozilla.javascript.Undefined ? null : Context.toString(result);
        } catch (Exception e) {
            return null;
        } finally {
            Context.exit();
        }
    }
}
