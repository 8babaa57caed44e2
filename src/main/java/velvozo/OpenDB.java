/*
 * Shows a file chooser whose approval opens the chosen file as a Bakery and makes it the
 * application's database. Cancel or approval then hides the dialog.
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
 * Lets the user choose the database file to open.
 */
public class OpenDB extends JDialog {

    public OpenDB(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setName("openDBDialog");
        setTitle("Open a Velvozo database");
        final JFileChooser chooser = new JFileChooser();
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    try {
                        // The Bakery constructor only opens a JDBC connection, so the file's
                        // content is not checked here.
                        VelvozoApp.getApplication().setBakery(new Bakery(chooser.getSelectedFile().getPath()));
                    } catch (SQLException ex) {
                        // On failure the error is logged and the previously open database stays in
                        // place.
                        Logger.getLogger(OpenDB.class.getName()).log(Level.SEVERE, "Can't open the database", ex);
                    }
                }
                setVisible(false);
            }
        });
        add(chooser);
        pack();
    }
}
