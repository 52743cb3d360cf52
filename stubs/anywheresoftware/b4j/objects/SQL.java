// Stand-in for the B4J runtime's SQL over sqlite-jdbc; the *2 forms bind their list of values as parameters.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL extends AbsObjectWrapper<Connection> {
    public void InitializeSQLite(String dir, String fileName, boolean createIfNeeded) throws SQLException {
        String path = File.Combine(dir, fileName);
        if (!createIfNeeded && !new java.io.File(path).exists()) throw new SQLException("File not found: " + path);
        setObject(DriverManager.getConnection("jdbc:sqlite:" + path));
    }

    public void Close() throws SQLException {
        if (getObject() != null) getObject().close();
        setObject(null);
    }

    public void ExecNonQuery(String sql) throws SQLException {
        try (Statement s = getObject().createStatement()) {
            s.executeUpdate(sql);
        }
    }

    public void ExecNonQuery2(String sql, List args) throws SQLException {
        try (PreparedStatement s = prepare(sql, args)) {
            s.executeUpdate();
        }
    }

    public ResultSetWrapper ExecQuery(String sql) throws SQLException { return ExecQuery2(sql, null); }

    public ResultSetWrapper ExecQuery2(String sql, List args) throws SQLException {
        ResultSetWrapper r = new ResultSetWrapper();
        r.setObject(prepare(sql, args).executeQuery());
        return r;
    }

    /** The first column of the first row, or null when there is no row. */
    public String ExecQuerySingleResult(String sql) throws SQLException { return ExecQuerySingleResult2(sql, null); }

    public String ExecQuerySingleResult2(String sql, List args) throws SQLException {
        try (PreparedStatement s = prepare(sql, args); ResultSet r = s.executeQuery()) {
            return r.next() ? r.getString(1) : null;
        }
    }

    private PreparedStatement prepare(String sql, List args) throws SQLException {
        PreparedStatement s = getObject().prepareStatement(sql);
        if (args != null) for (int i = 0; i < args.getSize(); i++) s.setObject(i + 1, args.Get(i));
        return s;
    }

    public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
        public boolean NextRow() throws SQLException { return getObject().next(); }

        public String GetString(String column) throws SQLException { return getObject().getString(column); }

        public int GetInt(String column) throws SQLException { return getObject().getInt(column); }

        public byte[] GetBlob(String column) throws SQLException { return getObject().getBytes(column); }

        public void Close() throws SQLException {
            Statement s = getObject().getStatement();
            getObject().close();
            s.close();
        }
    }
}
