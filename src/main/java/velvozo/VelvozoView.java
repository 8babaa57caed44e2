/*
 * The main application window: a table in the centre, a menu bar, and a status bar that reacts to
 * background tasks and user actions. Each menu item is bound in initComponents to an @Action
 * method of this class, looked up by the method's name. Renaming such a method therefore silently
 * unbinds its item. One QueryTableModel backs the table and every query action. It gets its
 * connection from the application's Bakery once a database is opened or created, and each query
 * replaces what the table shows. Whether getBakery() returns non-null decides, through
 * enableDbItems, which database menu items are usable.
 */
package velvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.Timer;

import jxl.write.WriteException;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

/**
 * The application's main frame.
 */
public class VelvozoView extends FrameView {

    /**
     * The one model shared by mainTable and all query methods. Field initializers run after
     * super(app) returns and before initComponents, so the model already exists when
     * initComponents calls mainTable.setModel(qtm).
     */
    private QueryTableModel qtm = new QueryTableModel();

    public VelvozoView(SingleFrameApplication app) {
        super(app);

        // Must come first. Every label, the progress bar and mainTable used below are only
        // assigned inside initComponents.
        initComponents();
        // The table stays hidden until showMainPanel makes it visible, which happens once a
        // database is opened or an import is done.
        mainTable.setVisible(false);

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        // The resource map must define this key. getInteger returns an Integer, and it is unboxed
        // to int here.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        // A single-shot timer that blanks the message label. Each task "message" event restarts
        // it, so a message stays visible for messageTimeout milliseconds after the latest one.
        messageTimer = new Timer(messageTimeout, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // Without this the timer would keep firing every period, clearing the label again and
        // again rather than once per restart.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Loads one icon per array slot, with keys StatusBar.busyIcons[0] through
        // StatusBar.busyIcons[14] for the 15-slot array. The array length fixes both how many keys
        // are read and the length of the animation cycle.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        // Advances the animation one frame per tick and wraps at the end. For example, index 14
        // becomes (14 + 1) % 15 = 0, back to the first icon.
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        // The icon shown whenever no task is running. It is also restored on every "done" event.
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        // The progress bar only appears while a task reports "started" or "progress".
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Maps the TaskMonitor's property events onto the status bar widgets. The property names
        // "started", "done", "message" and "progress" must match exactly, and any other name is
        // ignored.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // The animation is reset to frame 0 only if it is not already running. A second
                // "started" while busy therefore continues the current cycle and does not jump
                // back.
                if ("started".equals(propertyName)) {
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    // The bar stays indeterminate until a "progress" event gives it a real value.
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    // Stops the animation and resets the bar to 0, so the next task starts from an
                    // empty bar.
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    // A null message becomes an empty string. Restarting the timer gives the new
                    // text a full timeout before it is blanked.
                    String text = (String)(evt.getNewValue());
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // The new value is unboxed from Integer. Any progress report switches the bar
                    // to determinate mode and makes it visible, even without an earlier "started".
                    int value = (Integer)(evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
    }

     /**
      * Lets other classes write the status line, with null shown as blank. It does not restart
      * messageTimer, so the text stays until replaced, unless a countdown begun by an earlier task
      * message is still pending and clears it.
      */
     public void setStatusMsg(String message) {
         statusMessageLabel.setText(message == null ? "" : message);
     }

    @Action
    public void showAboutBox() {
        if (aboutBox == null) {
            JFrame mainFrame = VelvozoApp.getApplication().getMainFrame();
            aboutBox = new VelvozoAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        VelvozoApp.getApplication().show(aboutBox);
    }

    @Action
    public void showImportDialog() {
        if (importDialog == null) {
            JFrame mainFrame = VelvozoApp.getApplication().getMainFrame();
            // The dialog is created with the main frame as owner and the flag true.
            importDialog = new Import(mainFrame, true);
            importDialog.setLocationRelativeTo(mainFrame);
        }
        statusMessageLabel.setText("Select a data file to import");
        VelvozoApp.getApplication().show(importDialog);
        // Runs after show returns, which for a modal dialog means after it closes. The table is
        // then refreshed with the sales query, and the status line shows the database name.
        showMainPanel();
    }

    @Action
    public void showOpenDBDialog() {
        if (openDBDialog == null) {
            JFrame mainFrame = VelvozoApp.getApplication().getMainFrame();
            openDBDialog = new OpenDB(mainFrame, true);
            openDBDialog.setLocationRelativeTo(mainFrame);
        }
        statusMessageLabel.setText("Select the Velvozo database");
        // The decision below relies on this call returning only after the user has finished with
        // the dialog.
        VelvozoApp.getApplication().show(openDBDialog);
        // getBakery() may have returned null if the user didn't choose a database
        // if so, disable menu items for actions requiring a database
        if (VelvozoApp.getApplication().getBakery() != null) {
            // set DB connection in the QueryTableModel
            qtm.setConnection(VelvozoApp.getApplication().getBakery().getConn());
            // enable menubar items
            enableDbItems(true);
            // Shows the table, runs the sales query and replaces the status hint with "Database: "
            // plus the name.
            showMainPanel();
        } else enableDbItems(false);
    }

    @Action
    public void showCreateDbPanel() {
        JFrame mainFrame = VelvozoApp.getApplication().getMainFrame();
        if (createDBDialog == null) {
            createDBDialog = new CreateDB(mainFrame, true);
        }
        statusMessageLabel.setText("Enter name for new Velvozo database");
        // The chooser's return value is not examined. Success is judged only by whether the
        // application now has a Bakery.
        createDBDialog.getChooser().showDialog(mainFrame, "Create");   // this makes the FileChooser visible
        // Unlike showOpenDBDialog, this does not call showMainPanel. The table keeps its earlier
        // visibility and content, and only the model's connection and the menu state change.
        if (VelvozoApp.getApplication().getBakery() != null) {
            // set DB connection in the QueryTableModel
            qtm.setConnection(VelvozoApp.getApplication().getBakery().getConn());
            // enable menubar items
            enableDbItems(true);
        } else enableDbItems(false);
     }
    /**
     * Turns all six database-dependent menu items on or off together. When adding a menu item that
     * needs an open database, add it here so that it follows the open and close state.
     */
    private void enableDbItems(boolean enable){
        importSheetMenuItem.setEnabled(enable);
        exportMenuItem.setEnabled(enable);
        topSellers.setEnabled(enable);
        salesMenuItem.setEnabled(enable);
        datasourceMenuItem.setEnabled(enable);
        titlesMenuItem.setEnabled(enable);
    }

    @Action
    public void createDb() {
        statusMessageLabel.setText("Creating database");
        // getBakery() may have returned null if the user didn't choose a database
        // if so, disable menu items for actions requiring a database
        if (VelvozoApp.getApplication().getBakery() != null) {
            // set DB connection in the QueryTableModel
            qtm.setConnection(VelvozoApp.getApplication().getBakery().getConn());
            // enable menubar items
            enableDbItems(true);
            showMainPanel();
        } else enableDbItems(false);
    }


    @Action
    public void showMainPanel() {
        mainTable.setVisible(true);
        Bakery bake = VelvozoApp.getApplication().getBakery();
        String dbname = "<not open>";
        if (bake != null) {
            dbname = bake.getDbName();
            querySales();   // prove that we can query the DB
            enableDbItems(true);
        }
        statusMessageLabel.setText("Database: " + dbname);
    }

    @Action
    public void exportData() {
        WriteXLS xls;
        Bakery bakery;
        try {
            bakery = VelvozoApp.getApplication().getBakery();
            xls = new WriteXLS(bakery, "exportTest.xls");
            statusMessageLabel.setText("Exporting data ...");
            // WriteXLS does the spreadsheet writing. Both checked failures, IOException and jxl's
            // WriteException, are logged at SEVERE and summarised in the status line, and the
            // method returns normally.
            xls.write();
            statusMessageLabel.setText("Exported to exportTest.xls");
        } catch (IOException ex) {
            Logger.getLogger(VelvozoView.class.getName()).log(Level.SEVERE, "IO exception in export", ex);
            statusMessageLabel.setText("Export failed: " + ex.getMessage());
        } catch (WriteException ex) {
            Logger.getLogger(VelvozoView.class.getName()).log(Level.SEVERE, "Write exception in export", ex);
            statusMessageLabel.setText("Export failed: " + ex.getMessage());
        }
    }

    @Action
    public void querySales() {
        qtm.setQuery("select * from booksales");
    }

    @Action
    public void querySources() {
        qtm.setQuery("select * from datasource");
    }

    @Action
    public void queryTopsales() {
        // One row per title, sorted by total units sold, largest first. Quantity is the sum of
        // netsold and Earned is the sum of royalty. For example, rows for one title with netsold 3
        // and 5 and royalty 1.5 and 2.5 give Quantity 8 and Earned 4.0.
        qtm.setQuery("select Title, sum(netsold) as 'Quantity', Currency, sum(royalty) as 'Earned' from booksales "
                + " group by Title order by sum(netsold) desc");
    }

    @Action
    public void queryTitles() {
        // One row per title in alphabetical order, giving the average list price and the summed
        // units and royalty. For example, list prices 10 and 20 for the same title give 15 in the
        // average column.
        qtm.setQuery("select title, avg(listprice), sum(netsold) as 'Total sold', sum(royalty) as 'Total earned' from booksales "
                + " group by title order by title");
    }

    @Action
    public void adHocQuery() {
        if (adhocQDialog== null) {
            JFrame mainFrame = VelvozoApp.getApplication().getMainFrame();
            adhocQDialog = new AdhocQueryDialog(mainFrame, true);
            adhocQDialog.setLocationRelativeTo(mainFrame);
        }
        VelvozoApp.getApplication().show(adhocQDialog);
    }

    @Action
    public void helpRequest() {
        String help = "Sorry, the help system is not yet finished.\n"
                + "\n Try -"
                + "\n    Web site: http://pastryapp.example"
                + "\n    Blog:     http://blog.pastryapp.example/wordpress.\n"
                    + "or  Email:    support@pastryapp.example"
                    + "\n\nThanks!";
        showAlert(help);
    }

    /**
     * Unlike the other dialogs, a fresh AlertDialog is built on every call and never cached. The
     * message goes into the text area it exposes through getAlertText before the dialog is shown.
     */
    private void showAlert(String alertText) {
            JFrame mainFrame = VelvozoApp.getApplication().getMainFrame();
            AlertDialog alert = new AlertDialog(mainFrame, true);
            alert.setLocationRelativeTo(mainFrame);
            JTextArea text = alert.getAlertText();
            text.setText(alertText);
            VelvozoApp.getApplication().show(alert);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        mainTable = new javax.swing.JTable();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        newDbMenuItem = new javax.swing.JMenuItem();
        openDbMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        importSheetMenuItem = new javax.swing.JMenuItem();
        exportMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        printMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        copyMenuItem = new javax.swing.JMenuItem();
        pasteMenuItem = new javax.swing.JMenuItem();
        selectMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        findMenuItem = new javax.swing.JMenuItem();
        viewMenu = new javax.swing.JMenu();
        salesMenuItem = new javax.swing.JMenuItem();
        datasourceMenuItem = new javax.swing.JMenuItem();
        topSellers = new javax.swing.JMenuItem();
        titlesMenuItem = new javax.swing.JMenuItem();
        vendorsMenuItem = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        jCheckBoxMenuItem1 = new javax.swing.JCheckBoxMenuItem();
        grpCurrencyItem = new javax.swing.JCheckBoxMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        dontSortBtnItem = new javax.swing.JRadioButtonMenuItem();
        sortSalesBtnItem = new javax.swing.JRadioButtonMenuItem();
        sortSDateBtnItem = new javax.swing.JRadioButtonMenuItem();
        sortEDateBtnItem = new javax.swing.JRadioButtonMenuItem();
        sortTitleBtnItem = new javax.swing.JRadioButtonMenuItem();
        sortDescItem = new javax.swing.JCheckBoxMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        toolbarMenuItem = new javax.swing.JCheckBoxMenuItem();
        statusMenuItem = new javax.swing.JCheckBoxMenuItem();
        toolsMenu = new javax.swing.JMenu();
        adhocMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        settingsMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        helpMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        javax.swing.JSeparator statusPanelSeparator = new javax.swing.JSeparator();
        statusMessageLabel = new javax.swing.JLabel();
        statusAnimationLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();

        // Texts and colours below come from the resource bundle tied to VelvozoView, so a missing
        // key leaves that property null rather than failing here.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(velvozo.VelvozoApp.class).getContext().getResourceMap(VelvozoView.class);
        mainPanel.setBackground(resourceMap.getColor("mainPanel.background")); // NOI18N
        mainPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        mainPanel.setName("mainPanel"); // NOI18N

        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        mainTable.setBackground(resourceMap.getColor("mainTable.background")); // NOI18N
        mainTable.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // This is where the shared model is attached to the table, so every later setQuery on qtm
        // shows up here.
        mainTable.setModel(qtm);
        mainTable.setFillsViewportHeight(true);
        mainTable.setMaximumSize(new java.awt.Dimension(2147, 2000));
        mainTable.setName("mainTable"); // NOI18N
        mainTable.setPreferredScrollableViewportSize(new java.awt.Dimension(737, 431));
        jScrollPane1.setViewportView(mainTable);

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 765, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // Maps each @Action method of this instance to a Swing Action by method name. "quit" is
        // not defined in this class; the lookup finds it in the application's own action map.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(velvozo.VelvozoApp.class).getContext().getActionMap(VelvozoView.class, this);
        // setText after setAction overrides the name that the action would otherwise put on the
        // item.
        newDbMenuItem.setAction(actionMap.get("showCreateDbPanel")); // NOI18N
        newDbMenuItem.setText(resourceMap.getString("newDbMenuItem.text")); // NOI18N
        newDbMenuItem.setName("newDbMenuItem"); // NOI18N
        fileMenu.add(newDbMenuItem);

        openDbMenuItem.setAction(actionMap.get("showOpenDBDialog")); // NOI18N
        openDbMenuItem.setText(resourceMap.getString("openDbMenuItem.text")); // NOI18N
        openDbMenuItem.setName("openDbMenuItem"); // NOI18N
        fileMenu.add(openDbMenuItem);

        jSeparator1.setName("jSeparator1"); // NOI18N
        fileMenu.add(jSeparator1);

        importSheetMenuItem.setAction(actionMap.get("showImportDialog")); // NOI18N
        importSheetMenuItem.setText(resourceMap.getString("importSheetMenuItem.text")); // NOI18N
        importSheetMenuItem.setName("importSheetMenuItem"); // NOI18N
        fileMenu.add(importSheetMenuItem);

        exportMenuItem.setAction(actionMap.get("exportData")); // NOI18N
        exportMenuItem.setText(resourceMap.getString("exportMenuItem.text")); // NOI18N
        exportMenuItem.setName("exportMenuItem"); // NOI18N
        fileMenu.add(exportMenuItem);

        jSeparator2.setName("jSeparator2"); // NOI18N
        fileMenu.add(jSeparator2);

        printMenuItem.setText(resourceMap.getString("printMenuItem.text")); // NOI18N
        printMenuItem.setEnabled(false);
        printMenuItem.setName("printMenuItem"); // NOI18N
        fileMenu.add(printMenuItem);

        jSeparator4.setName("jSeparator4"); // NOI18N
        fileMenu.add(jSeparator4);

        // The exit item gets its label from the quit action, because no setText follows.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        editMenu.setText(resourceMap.getString("editMenu.text")); // NOI18N
        editMenu.setName("editMenu"); // NOI18N

        copyMenuItem.setText(resourceMap.getString("copyMenuItem.text")); // NOI18N
        copyMenuItem.setEnabled(false);
        copyMenuItem.setName("copyMenuItem"); // NOI18N
        editMenu.add(copyMenuItem);

        pasteMenuItem.setText(resourceMap.getString("pasteMenuItem.text")); // NOI18N
        pasteMenuItem.setEnabled(false);
        pasteMenuItem.setName("pasteMenuItem"); // NOI18N
        editMenu.add(pasteMenuItem);

        selectMenuItem.setText(resourceMap.getString("selectMenuItem.text")); // NOI18N
        selectMenuItem.setEnabled(false);
        selectMenuItem.setName("selectMenuItem"); // NOI18N
        editMenu.add(selectMenuItem);

        jSeparator3.setName("jSeparator3"); // NOI18N
        editMenu.add(jSeparator3);

        findMenuItem.setText(resourceMap.getString("findMenuItem.text")); // NOI18N
        findMenuItem.setEnabled(false);
        findMenuItem.setName("findMenuItem"); // NOI18N
        editMenu.add(findMenuItem);

        menuBar.add(editMenu);

        viewMenu.setText(resourceMap.getString("viewMenu.text")); // NOI18N
        viewMenu.setName("viewMenu"); // NOI18N

        // The sales item is bound to showMainPanel rather than querySales. Choosing it therefore
        // also reveals the table, re-enables the database items and refreshes the status line.
        salesMenuItem.setAction(actionMap.get("showMainPanel")); // NOI18N
        salesMenuItem.setText(resourceMap.getString("salesMenuItem.text")); // NOI18N
        salesMenuItem.setName("salesMenuItem"); // NOI18N
        viewMenu.add(salesMenuItem);

        datasourceMenuItem.setAction(actionMap.get("querySources")); // NOI18N
        datasourceMenuItem.setText(resourceMap.getString("datasourceMenuItem.text")); // NOI18N
        // Starts disabled, and only enableDbItems(true) makes it usable.
        datasourceMenuItem.setEnabled(false);
        datasourceMenuItem.setName("datasourceMenuItem"); // NOI18N
        viewMenu.add(datasourceMenuItem);

        // The top sellers item runs the grouped sales query and starts disabled until a database
        // is available.
        topSellers.setAction(actionMap.get("queryTopsales")); // NOI18N
        topSellers.setText(resourceMap.getString("topSellers.text")); // NOI18N
        topSellers.setEnabled(false);
        topSellers.setName("topSellers"); // NOI18N
        viewMenu.add(topSellers);

        titlesMenuItem.setAction(actionMap.get("queryTitles")); // NOI18N
        titlesMenuItem.setText(resourceMap.getString("titlesMenuItem.text")); // NOI18N
        titlesMenuItem.setEnabled(false);
        titlesMenuItem.setName("titlesMenuItem"); // NOI18N
        viewMenu.add(titlesMenuItem);

        vendorsMenuItem.setText(resourceMap.getString("vendorsMenuItem.text")); // NOI18N
        vendorsMenuItem.setEnabled(false);
        vendorsMenuItem.setName("vendorsMenuItem"); // NOI18N
        viewMenu.add(vendorsMenuItem);

        jSeparator7.setName("jSeparator7"); // NOI18N
        viewMenu.add(jSeparator7);

        jCheckBoxMenuItem1.setSelected(true);
        jCheckBoxMenuItem1.setText(resourceMap.getString("jCheckBoxMenuItem1.text")); // NOI18N
        jCheckBoxMenuItem1.setEnabled(false);
        jCheckBoxMenuItem1.setName("jCheckBoxMenuItem1"); // NOI18N
        viewMenu.add(jCheckBoxMenuItem1);

        grpCurrencyItem.setSelected(true);
        grpCurrencyItem.setText(resourceMap.getString("grpCurrencyItem.text")); // NOI18N
        grpCurrencyItem.setEnabled(false);
        grpCurrencyItem.setName("grpCurrencyItem"); // NOI18N
        viewMenu.add(grpCurrencyItem);

        jSeparator6.setName("jSeparator6"); // NOI18N
        viewMenu.add(jSeparator6);

        dontSortBtnItem.setSelected(true);
        dontSortBtnItem.setText(resourceMap.getString("dontSortBtnItem.text")); // NOI18N
        dontSortBtnItem.setEnabled(false);
        dontSortBtnItem.setName("dontSortBtnItem"); // NOI18N
        viewMenu.add(dontSortBtnItem);

        sortSalesBtnItem.setText(resourceMap.getString("sortSalesBtnItem.text")); // NOI18N
        sortSalesBtnItem.setEnabled(false);
        sortSalesBtnItem.setName("sortSalesBtnItem"); // NOI18N
        viewMenu.add(sortSalesBtnItem);

        sortSDateBtnItem.setText(resourceMap.getString("sortSDateBtnItem.text")); // NOI18N
        sortSDateBtnItem.setEnabled(false);
        sortSDateBtnItem.setName("sortSDateBtnItem"); // NOI18N
        viewMenu.add(sortSDateBtnItem);

        sortEDateBtnItem.setText(resourceMap.getString("sortEDateBtnItem.text")); // NOI18N
        sortEDateBtnItem.setEnabled(false);
        sortEDateBtnItem.setName("sortEDateBtnItem"); // NOI18N
        viewMenu.add(sortEDateBtnItem);

        sortTitleBtnItem.setText(resourceMap.getString("sortTitleBtnItem.text")); // NOI18N
        sortTitleBtnItem.setEnabled(false);
        sortTitleBtnItem.setName("sortTitleBtnItem"); // NOI18N
        viewMenu.add(sortTitleBtnItem);

        sortDescItem.setSelected(true);
        sortDescItem.setText(resourceMap.getString("sortDescItem.text")); // NOI18N
        sortDescItem.setEnabled(false);
        sortDescItem.setName("sortDescItem"); // NOI18N
        viewMenu.add(sortDescItem);

        jSeparator8.setName("jSeparator8"); // NOI18N
        viewMenu.add(jSeparator8);

        toolbarMenuItem.setText(resourceMap.getString("toolbarMenuItem.text")); // NOI18N
        toolbarMenuItem.setEnabled(false);
        toolbarMenuItem.setName("toolbarMenuItem"); // NOI18N
        viewMenu.add(toolbarMenuItem);

        statusMenuItem.setSelected(true);
        statusMenuItem.setText(resourceMap.getString("statusMenuItem.text")); // NOI18N
        statusMenuItem.setEnabled(false);
        statusMenuItem.setName("statusMenuItem"); // NOI18N
        viewMenu.add(statusMenuItem);

        menuBar.add(viewMenu);

        toolsMenu.setText(resourceMap.getString("toolsMenu.text")); // NOI18N
        toolsMenu.setName("toolsMenu"); // NOI18N

        // The ad hoc query item is enabled from the start and does not depend on an open database.
        adhocMenuItem.setAction(actionMap.get("adHocQuery")); // NOI18N
        adhocMenuItem.setText(resourceMap.getString("adhocMenuItem.text")); // NOI18N
        adhocMenuItem.setName("adhocMenuItem"); // NOI18N
        toolsMenu.add(adhocMenuItem);

        jSeparator5.setName("jSeparator5"); // NOI18N
        toolsMenu.add(jSeparator5);

        settingsMenuItem.setText(resourceMap.getString("settingsMenuItem.text")); // NOI18N
        settingsMenuItem.setEnabled(false);
        settingsMenuItem.setName("settingsMenuItem"); // NOI18N
        toolsMenu.add(settingsMenuItem);

        menuBar.add(toolsMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        helpMenuItem.setAction(actionMap.get("helpRequest")); // NOI18N
        helpMenuItem.setText(resourceMap.getString("helpMenuItem.text")); // NOI18N
        helpMenuItem.setName("helpMenuItem"); // NOI18N
        helpMenu.add(helpMenuItem);

        // The About item takes its label from the showAboutBox action, because no setText follows.
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusMessageLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 557, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addComponent(statusAnimationLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(statusPanelSeparator, javax.swing.GroupLayout.DEFAULT_SIZE, 769, Short.MAX_VALUE)
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, statusPanelLayout.createSequentialGroup()
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addComponent(statusPanelSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 24, Short.MAX_VALUE)
                        .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(statusMessageLabel)
                            .addComponent(statusAnimationLabel))))
                .addGap(12, 12, 12))
        );

        // Hands the content panel, menu bar and status panel to FrameView, which places them in
        // the application's main frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Final fields assigned only in the constructor, after initComponents has created the
     * components their listeners use.
     */
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * Holds the 15 animation frames. The array length sets both how many icons are loaded and the
     * cycle length.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Index of the frame now shown. It is reset to 0 on each "started" event while the animation
     * is idle.
     */
    private int busyIconIndex = 0;

    /**
     * Each dialog field starts null and is built on first use, then reused, so state left in a
     * dialog survives between openings.
     */
    private JDialog aboutBox;
    private JDialog importDialog;
    private JDialog openDBDialog;
    /**
     * Declared as CreateDB, not JDialog, because showCreateDbPanel needs its getChooser().
     */
    private CreateDB createDBDialog;
    private DirBrowse dirBrowseDialog = null;
    private JDialog adhocQDialog;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem adhocMenuItem;
    private javax.swing.JMenuItem copyMenuItem;
    private javax.swing.JMenuItem datasourceMenuItem;
    private javax.swing.JRadioButtonMenuItem dontSortBtnItem;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuItem exportMenuItem;
    private javax.swing.JMenuItem findMenuItem;
    private javax.swing.JCheckBoxMenuItem grpCurrencyItem;
    private javax.swing.JMenuItem helpMenuItem;
    private javax.swing.JMenuItem importSheetMenuItem;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItem1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JTable mainTable;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem newDbMenuItem;
    private javax.swing.JMenuItem openDbMenuItem;
    private javax.swing.JMenuItem pasteMenuItem;
    private javax.swing.JMenuItem printMenuItem;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JMenuItem salesMenuItem;
    private javax.swing.JMenuItem selectMenuItem;
    private javax.swing.JMenuItem settingsMenuItem;
    private javax.swing.JCheckBoxMenuItem sortDescItem;
    private javax.swing.JRadioButtonMenuItem sortEDateBtnItem;
    private javax.swing.JRadioButtonMenuItem sortSDateBtnItem;
    private javax.swing.JRadioButtonMenuItem sortSalesBtnItem;
    private javax.swing.JRadioButtonMenuItem sortTitleBtnItem;
    private javax.swing.JLabel statusAnimationLabel;
    private javax.swing.JCheckBoxMenuItem statusMenuItem;
    /**
     * Written by the message timer, the TaskMonitor listener, setStatusMsg and several actions.
     * Whichever wrote last decides what the user sees.
     */
    private javax.swing.JLabel statusMessageLabel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem titlesMenuItem;
    private javax.swing.JCheckBoxMenuItem toolbarMenuItem;
    private javax.swing.JMenu toolsMenu;
    private javax.swing.JMenuItem topSellers;
    private javax.swing.JMenuItem vendorsMenuItem;
    private javax.swing.JMenu viewMenu;
    // End of variables declaration//GEN-END:variables

}
