/*
 * Gives resources resolved for a chosen locale, leaving the app's own configuration alone.
 */
package app.exchange.client.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {

    public static Resources getResourcesByLanguage(Context context, Locale locale) {
        // Works on a copy, so only the locale differs and the context's configuration is not
        // touched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }
}
