/*
 * Builds a modal dialog listing the application's title, version, vendor and homepage from its
 * resource map. Each entry is a caption label beside the value of "Application." plus a key. A
 * Close button disposes the dialog.
 */
package velvozo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.ResourceMap;

/**
 * Shows the application's title, version, vendor and homepage from its resources.
 */
public class VelvozoAboutBox extends JDialog {

    public VelvozoAboutBox(java.awt.Frame parent) {
        // The dialog is always modal; callers cannot choose.
        super(parent, true);
        ResourceMap resourceMap = VelvozoApp.getApplication().getContext().getResourceMap();
        setName("aboutBox");
        setTitle("About " + resourceMap.getString("Application.title"));
        // Zero rows with two columns lets the grid add rows as pairs arrive; gaps are 12 pixels
        // across and 6 down.
        JPanel infoPanel = new JPanel(new GridLayout(0, 2, 12, 6));
        infoPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // Each pair is a caption and a key suffix, so {"Version:", "version"} shows the value of
        // Application.version beside "Version:".
        String[][] rows = {{"Title:", "title"}, {"Version:", "version"}, {"Vendor:", "vendor"},
                {"Homepage:", "homepage"}};
        for (String[] row : rows) {
            infoPanel.add(new JLabel(row[0]));
            infoPanel.add(new JLabel(resourceMap.getString("Application." + row[1])));
        }
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposing frees the dialog, so each About request needs a new instance.
                dispose();
            }
        });
        add(infoPanel, BorderLayout.CENTER);
        add(closeButton, BorderLayout.SOUTH);
        pack();
    }
}
