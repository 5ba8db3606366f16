/*
 * Turns a MethodInfo plus the call's type, token, form and extra into one SOAP Execute envelope
 * string, with each text value HTML-escaped so markup characters arrive as entities.
 */
package app.exchange.client.soap;

import android.content.Context;
import android.text.TextUtils;

import com.selbeto.EXC.Entities.MethodInfo;

/**
 * Builds the SOAP envelope that names the form and the method with its arguments in order.
 */
public class RequestBuilder {

    public static String build(Context context, int type, String token, String form, String extra, MethodInfo method) {
        StringBuilder arguments = new StringBuilder();
        // Each argument becomes its own arg element in array order through String.valueOf, so a
        // null argument is sent as the text null.
        for (Object argument : method.getArguments())
            arguments.append("<arg>").append(TextUtils.htmlEncode(String.valueOf(argument))).append("</arg>");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><Execute><type>" + type + "</type><token>" + TextUtils.htmlEncode(token) + "</token><form>"
                + TextUtils.htmlEncode(form) + "</form><extra>" + TextUtils.htmlEncode(extra) + "</extra><method>"
                + TextUtils.htmlEncode(method.getName()) + "</method><args>" + arguments + "</args></Execute></soap:Body></soap:Envelope>";
    }
}
