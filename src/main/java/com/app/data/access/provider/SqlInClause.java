/*
 * Builds the ' IN(...)' tail of a SQL condition. Each result starts with a space so it can follow
 * a column name directly, and a null array gives ' IN()'.
 */
package com.app.data.access.provider;

public class SqlInClause {

    /**
     * Builds an IN clause with one "?" placeholder per value.
     *
     * @param secureVals values to select.
     */
    public static String placeholderClause(String[] secureVals) {
        // Writes one '?' per value, e.g. three values give ' IN(?,?,?)'. The same array is passed
        // as the selection arguments, so the counts match.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(" IN(");
        if (secureVals != null) {
            for (int i = 0, n = secureVals.length; i < n; i++) {
                whereClause.append("?");
                if (i != n - 1) whereClause.append(",");
            }
        }
        whereClause.append(")");
        return whereClause.toString();
    }

    /**
     * @deprecated  use placeholderClause first.
     */
    @Deprecated
    public static String quotedClause(String[] secureVals) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(" IN(");
        if (secureVals != null) {
            for (int i = 0, n = secureVals.length; i < n; i++) {
                whereClause.append("'").append(secureVals[i]).append("'");
                if (i != n - 1) whereClause.append(",");
            }
        }
        whereClause.append(")");
        return whereClause.toString();
    }

    /**
     * select values. values must be int.
     *
     * @param literalVals values to select.
     * @see SqlInClause#placeholderClause(String[])
     */
    public static String literalClause(int[] literalVals) {
        // Integers are appended as literals, e.g. {1,2,5} gives ' IN(1,2,5)'. Ints are written as
        // digits only, so no placeholders are used.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(" IN(");
        if (literalVals != null) {
            for (int i = 0, n = literalVals.length; i < n; i++) {
                whereClause.append(literalVals[i]);
                if (i != n - 1) whereClause.append(",");
            }
        }
        whereClause.append(")");
        return whereClause.toString();
    }

}
