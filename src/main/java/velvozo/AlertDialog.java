/*
 * Shows a message in a read-only, scrolling text area with a Close button that disposes the
 * dialog. Callers put the message in through getAlertText before showing it.
 */
package velvozo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a message, such as the help text, in a text area that the caller fills.
 */
public class AlertDialog extends JDialog {

    private final JTextArea alertText = new JTextArea(10, 45);

    public AlertDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setName("alertDialog");
        setTitle("Velvozo");
        // Read-only, so the user can select and copy the message but not change it.
        alertText.setEditable(false);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        add(new JScrollPane(alertText), BorderLayout.CENTER);
        add(closeButton, BorderLayout.SOUTH);
        pack();
    }

    /**
     * The caller sets the text here after construction; the dialog has no text of its own.
     */
    public JTextArea getAlertText() {
        return alertText;
    }
}
