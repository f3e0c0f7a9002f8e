/*
 * Logs billing messages and reads the response code and debug message out of a billing service
 * answer. Missing or badly typed data falls back to error code 6 or an empty message.
 */
package logging;

import android.os.Bundle;
import android.util.Log;

/**
 * Logging and reading of the billing service's answers.
 */
public final class BillingLogger {
    private BillingLogger() {
    }

    /**
     * Both helpers log directly through android.util.Log with the given tag.
     */
    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    /** The answer's RESPONSE_CODE; an answer without one is an error (6). */
    public static int getResponseCode(Bundle response, String tag) {
        if (response == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return 6;
        }
        // A value of any other type, such as a Long, is not accepted and gives 6.
        Object code = response.get("RESPONSE_CODE");
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarn(tag, "Unexpected type for bundle response code: " + code);
        return 6;
    }

    /**
     * A null bundle gives "" without logging; a bundle without a message logs at verbose level and
     * also gives "".
     */
    public static String getDebugMessage(Bundle response, String tag) {
        if (response == null) {
            return "";
        }
        String message = response.getString("DEBUG_MESSAGE");
        if (message == null) {
            logVerbose(tag, "getDebugMessage() got null response.");
            return "";
        }
        return message;
    }
}
