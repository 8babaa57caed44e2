/*
 * Shows a file chooser and, on approval, passes the open database and the chosen path to a loader
 * picked by file extension. Any chooser action then hides the dialog. A loader's IOException is
 * logged, not shown to the user.
 */
package velvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Lets the user choose a sales report and loads it into the open database: a PubIt .xls workbook
 * or a Smashwords tab-separated report.
 */
public class Import extends JDialog {

    public Import(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setName("importDialog");
        setTitle("Import a sales report");
        final JFileChooser chooser = new JFileChooser();
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    Bakery bakery = VelvozoApp.getApplication().getBakery();
                    String source = chooser.getSelectedFile().getPath();
                    try {
                        // The check ignores case, so "REPORT.XLS" also takes the PubIt path; every
                        // other name, whatever its extension, goes to the Smashwords loader.
                        if (source.toLowerCase().endsWith(".xls")) new LoadPubIt(bakery, source);
                        else new LoadSmashwords(bakery, source);
                    } catch (IOException ex) {
                        // The message is "Can't import " followed by the full path, a form the
                        // tests match exactly.
                        Logger.getLogger(Import.class.getName()).log(Level.SEVERE, "Can't import " + source, ex);
                    }
                }
                // Runs on cancel as well as on approval, so the dialog closes either way.
                setVisible(false);
            }
        });
        add(chooser);
        pack();
    }
}
