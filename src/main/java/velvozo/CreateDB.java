/*
 * Wraps a file chooser whose approval creates a database file with both tables and makes it the
 * application's open database. The chooser is handed out through getChooser for the caller to
 * place.
 */
package velvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Creates a new database: the view shows only its file chooser, where the user names the file.
 */
public class CreateDB extends JDialog {

    private final JFileChooser chooser = new JFileChooser();

    public CreateDB(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel and any other chooser command return early, so the current database stays
                // open.
                if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) return;
                try {
                    VelvozoApp.getApplication().setBakery(Bakery.create(chooser.getSelectedFile().getPath()));
                } catch (SQLException ex) {
                    // When creation fails the error is only logged, and the previously open
                    // database, if any, stays in place.
                    Logger.getLogger(CreateDB.class.getName()).log(Level.SEVERE, "Can't create the database", ex);
                }
            }
        });
    }

    public JFileChooser getChooser() {
        return chooser;
    }
}
