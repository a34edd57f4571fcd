/*
 * Builds the text of analytics requests from a session and campaign data. buildUtmCookie joins the
 * visitor and visit fields into an __utma value, adds an __utmz part when campaign data exists,
 * and passes the whole string through the encoder. buildCustomVars writes three bracketed groups,
 * for scopes 8, 9 and 11, from the same custom variable array. appendDouble and appendString each
 * add a single name=value pair.
 */
package unnamed;

import com.google.android.apps.analytics.AnalyticsParameterEncoder;

/**
 * 统计信息工具类，用于构造cookie及请求参数。
 */
final class AnalyticsCookieUtil {
    public static String buildCustomVars(final AnalyticsSession session) {
        final StringBuilder builder = new StringBuilder();
        final CustomVarStore customVarStore = session.customVars;
        String str;
        // With no store, or a store without variables, the result is an empty string rather than
        // three empty groups.
        if (customVarStore == null) {
            str = "";
        } else if (!customVarStore.hasCustomVars()) {
            str = "";
        } else {
            final CustomVar[] customVars = customVarStore.getCustomVars();
            appendCustomVars(customVars, builder, 8);
            appendCustomVars(customVars, builder, 9);
            appendCustomVars(customVars, builder, 11);
            str = builder.toString();
        }
        return str;
    }

    public static String buildUtmCookie(final AnalyticsSession session, final CampaignInfo campaignInfo) {
        final StringBuilder builder = new StringBuilder();
        builder.append("__utma=");
        builder.append("1.");
        builder.append(session.visitorId + ".");
        builder.append(session.initialVisit + ".");
        builder.append(session.previousVisit + ".");
        builder.append(session.currentVisit + ".");
        builder.append(session.sessionCount + ";");
        if (campaignInfo != null) {
            builder.append("+__utmz=");
            builder.append("1.");
            builder.append(campaignInfo.creationTime + ".");
            builder.append(Integer.valueOf(campaignInfo.sessionCount).toString() + ".");
            builder.append(Integer.valueOf(campaignInfo.campaignNumber).toString() + ".");
            builder.append(campaignInfo.campaignParams + ";");
        }
        return AnalyticsParameterEncoder.a(builder.toString());
    }

    /**
     * The quote is escaped first so the quotes added for ), * and ! are not escaped again; for
     * example a*b becomes a'2b.
     */
    private static String encodeCookieValue(final String value) {
        return value.replace("'", "'0").replace(")", "'1").replace("*", "'2").replace("!", "'3");
    }

    static void appendDouble(final StringBuilder builder, final String name, final double value) {
        builder.append(name + "=");
        // Rounds to six decimal places: 1.23456789 becomes floor(1234568.39)/1e6 = 1.234568. A
        // result of exactly zero leaves nothing after the equals sign.
        final double d = Math.floor(0.5D + value * 1000000.0D) / 1000000.0D;
        if (d != 0.0D) {
            builder.append(Double.toString(d));
        }
    }

    static void appendString(final StringBuilder builder, final String name, final String value) {
        builder.append(name + "=");
        // A null or whitespace-only value gives a bare name= with nothing after it.
        if ((value != null) && (value.trim().length() > 0)) {
            builder.append(AnalyticsParameterEncoder.a(value));
        }
    }

    /**
     * Writes scope(, then one entry for each non-null variable, joined by *. Each entry is index!,
     * followed by the name for 8, the value for 9 or the variable's scope for 11. Null slots are
     * skipped without a separator, so variables at indexes 1 and 3 give the shape 8(1!…*3!…).
     */
    private static void appendCustomVars(final CustomVar[] vars, final StringBuilder builder, final int scope) {
        builder.append(scope + "(");
        boolean first = true;
        for (int i = 0; i < vars.length; i++)
            if (vars[i] != null) {
                final CustomVar customVar = vars[i];
                if (!first) {
                    builder.append("*");
                } else {
                    first = false;
                }
                builder.append(customVar.index + "!");
                switch (scope) {
                    case 8:
                        builder.append(encodeCookieValue(AnalyticsParameterEncoder.a(customVar.name)));
                        break;
                    case 9:
                        builder.append(encodeCookieValue(AnalyticsParameterEncoder.a(customVar.value)));
                        break;
                    case 11:
                        builder.append(customVar.scope);
                        break;
                }
            }
        builder.append(")");
    }
}
