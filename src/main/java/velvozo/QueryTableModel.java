/*
 * Table model filled by running one SQL query on a connection set beforehand. setQuery clears the
 * old result, copies every column label and row value into memory, and then fires a structure
 * change so an attached table rebuilds. Failures go to the main window's status bar and leave the
 * model empty.
 */
package velvozo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model that shows the rows of one SQL query, headed by the result's column labels.
 */
public class QueryTableModel extends AbstractTableModel {

    private Connection conn;
    /**
     * Starts as an empty array so the model reports zero columns before any query runs.
     */
    private String[] columns = new String[0];
    /**
     * Each entry holds one row's values, one per column in result order.
     */
    private final List<Object[]> rows = new ArrayList<Object[]>();

    public void setConnection(Connection conn) {
        this.conn = conn;
    }

    /** Runs the query and shows its rows; a failing one is told in the main window's status bar */
    public void setQuery(String query) {
        // Cleared first so that a failing query leaves an empty table rather than the previous
        // result.
        columns = new String[0];
        rows.clear();
        try {
            // Thrown as an SQLException so a missing database goes through the same status-bar
            // path as an SQL error.
            if (conn == null) throw new SQLException("No database is open");
            Statement stat = conn.createStatement();
            ResultSet rs = stat.executeQuery(query);
            ResultSetMetaData meta = rs.getMetaData();
            columns = new String[meta.getColumnCount()];
            // JDBC columns count from 1 while the array counts from 0, so column 0 reads label 1.
            for (int col = 0; col < columns.length; col++) columns[col] = meta.getColumnLabel(col + 1);
            while (rs.next()) {
                Object[] row = new Object[columns.length];
                for (int col = 0; col < columns.length; col++) row[col] = rs.getObject(col + 1);
                rows.add(row);
            }
            stat.close();
        } catch (SQLException e) {
            ((VelvozoView) VelvozoApp.getApplication().getMainView()).setStatusMsg(e.getMessage());
        }
        // Fired even after a failure, because the column count may have changed, for example from
        // 15 to 0.
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
