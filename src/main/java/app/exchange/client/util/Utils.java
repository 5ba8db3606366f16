/*
 * Helpers that pull the result text out of a raw SOAP answer and show a long toast.
 */
package app.exchange.client.util;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Matches the first element whose name ends in Result, with or without a prefix, and lazily
     * captures up to the next closing tag.
     */
    private static final Pattern RESULT = Pattern.compile("<(\\w+:)?\\w*Result>(.*?)</", Pattern.DOTALL);

    /**
     * @return the unescaped text of the SOAP answer's result element, or "" when it has none
     */
    public static String extractResult(String answer) {
        Matcher matcher = RESULT.matcher(answer);
        if (!matcher.find())
            return "";
        // &amp; is undone last, so an escaped &amp;lt; becomes &lt; and not <.
        return matcher.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
