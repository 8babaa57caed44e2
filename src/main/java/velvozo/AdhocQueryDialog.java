/*
 * Runs whatever SQL the user types against the application's current database and shows the result
 * rows in a table under the text area. The Run button fetches the connection again on each click,
 * hands it to a QueryTableModel and passes it the typed text. The model fills itself and rebuilds
 * the table's columns.
 */
package velvozo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Runs an SQL statement that the user types against the open database and shows the result.
 * A failing one is told in the main window's status bar by the QueryTableModel.
 */
public class AdhocQueryDialog extends JDialog {

    private final QueryTableModel qtm = new QueryTableModel();
    private final JTextArea queryText = new JTextArea(4, 50);

    public AdhocQueryDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setName("adhocQueryDialog");
        setTitle("Ad hoc query");
        queryText.setLineWrap(true);
        JButton runButton = new JButton("Run");
        runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Bakery bakery = VelvozoApp.getApplication().getBakery();
                // Fetching the connection on each click means a database created or opened after
                // the dialog was built is still used; with none open the model gets null and
                // reports "No database is open".
                qtm.setConnection(bakery == null ? null : bakery.getConn());
                qtm.setQuery(queryText.getText());
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding rather than disposing keeps the typed query and its results for the next
                // time the dialog is shown.
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(runButton);
        buttonPanel.add(closeButton);
        JPanel queryPanel = new JPanel(new BorderLayout());
        queryPanel.add(new JScrollPane(queryText), BorderLayout.CENTER);
        queryPanel.add(buttonPanel, BorderLayout.EAST);
        add(queryPanel, BorderLayout.NORTH);
        // The table reads straight from qtm, so each setQuery call, which fires a structure
        // change, rebuilds its columns and rows.
        add(new JScrollPane(new JTable(qtm)), BorderLayout.CENTER);
        pack();
    }
}
