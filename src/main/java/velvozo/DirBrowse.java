package velvozo;

import javax.swing.JDialog;

/**
 * A directory browser dialog; the view only declares a field of this type and never shows it.
 */
public class DirBrowse extends JDialog {
}
