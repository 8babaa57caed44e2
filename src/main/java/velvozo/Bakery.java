package velvozo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The open Velvozo database: one SQLite file holding the booksales and datasource tables.
 */
public class Bakery {

    /** The tables a new database gets; booksales columns in the order of the insert parameters */
    private static final String[] SCHEMA = {
        "create table datasource (id integer primary key autoincrement, source text, vendor text,"
                + " info1 text, info2 text)",
        "create table booksales (sourceid integer, vendor text, title text, sdate text, edate text,"
                + " currency text, royalty real, totsold integer, returns integer, netsold integer,"
                + " royrate integer, listprice real, deductions real, vendorsid text, channel text)"};

    private final Connection conn;
    private final String dbName;

    /** Opens the database file, which SQLite creates when it does not exist */
    public Bakery(String filename) throws SQLException {
        conn = DriverManager.getConnection("jdbc:sqlite:" + filename);
        dbName = new File(filename).getName();
    }

    /** Creates a new database file with both tables */
    public static Bakery create(String filename) throws SQLException {
        Bakery bakery = new Bakery(filename);
        Statement stat = bakery.conn.createStatement();
        for (String sql : SCHEMA) stat.executeUpdate(sql);
        stat.close();
        return bakery;
    }

    public Connection getConn() {
        return conn;
    }

    public String getDbName() {
        return dbName;
    }

    /** An insert into booksales with one parameter a column, or null when it can't be prepared */
    public PreparedStatement getInsertBookPS() {
        try {
            return conn.prepareStatement("insert into booksales (sourceid, vendor, title, sdate, edate,"
                    + " currency, royalty, totsold, returns, netsold, royrate, listprice, deductions,"
                    + " vendorsid, channel) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        } catch (SQLException e) {
            return null;
        }
    }

    /** Stores one datasource row and returns its id, 0 when it fails */
    public int addSource(String source, String vendor, String info1, String info2) {
        try {
            PreparedStatement ps = conn.prepareStatement(
                    "insert into datasource (source, vendor, info1, info2) values (?,?,?,?)");
            ps.setString(1, source);
            ps.setString(2, vendor);
            ps.setString(3, info1);
            ps.setString(4, info2);
            ps.executeUpdate();
            ResultSet keys = ps.getGeneratedKeys();
            int id = keys.next() ? keys.getInt(1) : 0;
            ps.close();
            return id;
        } catch (SQLException e) {
            System.err.println(e.toString());
            return 0;
        }
    }
}
