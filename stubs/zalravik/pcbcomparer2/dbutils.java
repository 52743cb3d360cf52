// Stand-in for the DBUtils module: creates tables, inserts maps and reads query results (first column) from an SQL connection.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;
import java.util.ArrayList;

public class dbutils {
    public static final String _db_text = "TEXT";
    public static final String _db_integer = "INTEGER";
    public static final String _db_real = "REAL";
    public static final String _db_blob = "BLOB";

    public static String _process_globals() throws Exception { return ""; }

    /** Creates the table when missing; fields maps column names to types. */
    public static void _createtable(SQL sql, String table, Map fields, String primaryKey) throws Exception {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS [" + table + "] (");
        boolean first = true;
        for (Object k : fields.getObject().keySet()) {
            if (!first) sb.append(", ");
            first = false;
            sb.append('[').append(k).append("] ").append(fields.getObject().get(k));
            if (k.equals(primaryKey)) sb.append(" PRIMARY KEY");
        }
        sql.ExecNonQuery(sb.append(')').toString());
    }

    /** Inserts every map of the list as one row. */
    public static void _insertmaps(SQL sql, String table, List maps) throws Exception {
        // Each row is a separate INSERT with no transaction, so a failing row leaves the rows
        // before it in the table, unlike DBUtils.InsertMaps, which wraps all rows in one
        // transaction and rolls back on error.
        for (Object m : maps.getObject()) {
            java.util.Map<?, ?> row = (java.util.Map<?, ?>) m;
            ArrayList<String> cols = new ArrayList<>(), marks = new ArrayList<>();
            List values = new List();
            values.Initialize();
            for (java.util.Map.Entry<?, ?> e : row.entrySet()) {
                cols.add("[" + e.getKey() + "]");
                marks.add("?");
                values.Add(e.getValue());
            }
            sql.ExecNonQuery2("INSERT INTO [" + table + "] (" + String.join(", ", cols) + ") VALUES (" + String.join(", ", marks) + ")", values);
        }
    }

    public static int _getdbversion(SQL sql) throws Exception {
        // This reads SQLite's user_version, which is 0 for a new database, unlike DBUtils, which
        // keeps the version in a DBVersion table and creates it with version 1 when missing.
        return Integer.parseInt(sql.ExecQuerySingleResult("PRAGMA user_version"));
    }

    public static void _setdbversion(SQL sql, int version) throws Exception {
        sql.ExecNonQuery("PRAGMA user_version = " + version);
    }

    /** The first column of every row (at most limit rows; 0 = all), as text. */
    public static List _executelist(SQL sql, String query, String[] args, int limit) throws Exception {
        List out = new List();
        out.Initialize();
        List a = null;
        if (args != null) {
            a = new List();
            a.Initialize();
            for (String s : args) a.Add(s);
        }
        SQL.ResultSetWrapper r = sql.ExecQuery2(query, a);
        while ((limit <= 0 || out.getSize() < limit) && r.NextRow()) out.Add(r.getObject().getString(1));
        r.Close();
        return out;
    }

    /** The first value as text, "" when there is none. */
    public static String _getvalueasstring(SQL sql, String query) throws Exception {
        String s = sql.ExecQuerySingleResult(query);
        return s == null ? "" : s;
    }

    /** The first value as a boolean: "true" or a non-zero number. */
    public static boolean _getvalueasboolean(SQL sql, String query) throws Exception {
        String s = _getvalueasstring(sql, query).trim();
        return s.equalsIgnoreCase("true") || s.matches("-?[0-9.]+") && Double.parseDouble(s) != 0;
    }

    /** The first value of the query as a number, 0 when there is none. */
    public static int _getvalueasint(SQL sql, String table, String query) throws Exception {
        String s = sql.ExecQuerySingleResult(query);
        return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }
}
