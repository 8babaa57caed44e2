/*
 * Starts the real application once and drives it from the test thread through its menus, one test
 * per job, checking the frame title, menus, status bar, tables, dialogs and an exported workbook.
 * All tests share the launched application and main frame and run in name order, so state such as
 * the open database carries from one test into the next. Clicks are posted to the event thread,
 * and each check is polled with waitFor because dialogs and loads run there. Helpers write a PubIt
 * workbook and a Smashwords report into a per-test temporary folder.
 */
package velvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.Statement;
import java.util.EventObject;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * Runs the jobs of ../shared/jobs.md through the started application's menus, one test a job.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VelvozoAppTest {

    /**
     * Set once in start and shared by every test.
     */
    private static JFrame frame;

    /**
     * Each test gets a fresh folder, so the helpers can reuse names such as pubit.xls from test to
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        Application.launch(VelvozoApp.class, new String[0]);
        // launch hands startup to the event thread; this empty task returns only after the events
        // queued before it have run, so the main frame exists when it is read next.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        frame = VelvozoApp.getApplication().getMainFrame();
    }

    @Test
    public void job01StartShowsLabelledMenusAndDisablesDatabaseItems() {
        assertEquals("Velvozo", frame.getTitle());
        String menus = "";
        // Every label is followed by one space, which the expected string below matches.
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) menus += frame.getJMenuBar().getMenu(i).getText() + " ";
        assertEquals("File Edit View Tools Help ", menus);
        assertEquals("Exit", find(frame, AbstractButton.class, "exitMenuItem").getText());
        // These items need a database, and no earlier test opens one, so they must start disabled.
        for (String name : new String[] {"importSheetMenuItem", "exportMenuItem", "salesMenuItem", "topSellers"})
            assertFalse(name, find(frame, AbstractButton.class, name).isEnabled());
        // The ad hoc item stays enabled without a database, because its model reports the missing
        // connection itself.
        assertTrue(find(frame, AbstractButton.class, "adhocMenuItem").isEnabled());
    }

    @Test
    public void job02NewDatabaseHasBothTablesAndCancelKeepsIt() throws Exception {
        Bakery bakery = newDatabase("new.db");
        assertEquals("new.db", bakery.getDbName());
        // Selecting every datasource column proves the table was created; the result set is closed
        // at once.
        bakery.getConn().createStatement().executeQuery("select id, source, vendor, info1, info2 from datasource").close();
        assertTrue(find(frame, AbstractButton.class, "exportMenuItem").isEnabled());
        menu("newDbMenuItem");
        choose(null);
        // Cancelling the New chooser must leave the very same Bakery object open.
        assertEquals(bakery, VelvozoApp.getApplication().getBakery());
    }

    @Test
    public void job03OpenShowsSalesAndDatabaseName() throws Exception {
        newDatabase("open.db");
        // The empty booksales table still shows its 15 columns, headed by sourceid.
        assertEquals(15, table().getColumnCount());
        assertEquals("sourceid", table().getColumnName(0));
        menu("openDbMenuItem");
        choose(null);
        // Cancelling Open keeps open.db as the database.
        assertEquals("open.db", VelvozoApp.getApplication().getBakery().getDbName());
        File notes = tmp.newFile("notes.txt");
        write(notes, "not a database");
        menu("openDbMenuItem");
        choose(notes);
        waitFor(statusIs("Database: notes.txt"));
        // A plain text file still opens without error; the status names it and the main table
        // shows no columns.
        assertEquals(0, table().getColumnCount());
    }

    @Test
    public void job04ImportPubItRowsWithRateFromListPrice() throws Exception {
        newDatabase("pubit.db");
        importFile(pubIt());
        assertEquals(2, table().getRowCount());
        // assertRow compares from vendor to vendorsid; the rate 65 agrees with 9.73 royalty / 3
        // net sold / 4.99 list price ≈ 0.65, and 40 with 1.59 / 2 / 1.99 ≈ 0.40.
        assertRow(0, "PubIt|Tart Book|06/12/2011|06/12/2011|USD|9.73|4|1|3|65|4.99|0.0|PB1|");
        assertRow(1, "PubIt|Scone Book|06/13/2011|06/13/2011|USD|1.59|2|0|2|40|1.99|0.0|PB2|");
        final LogRecord[] logged = new LogRecord[1];
        // The handler keeps the last record logged through Import's logger; it stays attached for
        // the later tests.
        Logger.getLogger(Import.class.getName()).addHandler(new Handler() {
            public void publish(LogRecord record) { logged[0] = record; }
            public void flush() { }
            public void close() { }
        });
        File corrupt = tmp.newFile("corrupt.xls");
        write(corrupt, "not a workbook");
        // The .xls extension sends this file to the PubIt loader, whose IOException Import logs
        // with the full path.
        importFile(corrupt);
        assertEquals("Can't import " + corrupt.getPath(), logged[0].getMessage());
    }

    @Test
    public void job05ImportSmashwordsSkipsTotalsAndOtherFiles() throws Exception {
        newDatabase("smashwords.db");
        importFile(smashwords());
        // The blank line and the totals line add no rows.
        assertEquals(2, table().getRowCount());
        assertRow(0, "Smashwords|Pie Book|06/15/2011|06/15/2011|USD|2.7|3|0|3|62|4.99|");
        // Deductions compared with a tolerance: -0.30 + -0.10 + 0 + 0, the Pie Book's four Cost
        // cells, gives -0.4.
        assertEquals(-0.4, (Double) table().getValueAt(0, 12), 0.001);
        assertEquals("Amazon", table().getValueAt(1, 14));
        File other = tmp.newFile("other.txt");
        write(other, "just\tsome\ttext\n");
        importFile(other);
        // A tab-separated file without report lines leaves the row count at 2.
        assertEquals(2, table().getRowCount());
    }

    @Test
    public void job06ExportWritesSalesWithDatesAndPercent() throws Exception {
        newDatabase("export.db");
        importFile(smashwords());
        Statement edit = VelvozoApp.getApplication().getBakery().getConn().createStatement();
        // A null rate is expected to export as "0%".
        edit.executeUpdate("update booksales set royrate = null where title = 'Pie Book'");
        File export = new File("exportTest.xls");
        // The export goes to the working directory under a fixed name; deleting it first stops a
        // stale file from passing.
        export.delete();
        menu("exportMenuItem");
        waitFor(statusIs("Exported to exportTest.xls"));
        Sheet sheet = Workbook.getWorkbook(export).getSheet(0);
        export.delete();
        // One header row plus the two sales rows.
        assertEquals(3, sheet.getRows());
        assertEquals("Title", sheet.getCell(2, 0).getContents());
        assertEquals("Cake Book", sheet.getCell(2, 2).getContents());
        assertTrue(sheet.getCell(3, 1) instanceof jxl.DateCell);
        assertEquals("0%", sheet.getCell(10, 1).getContents());
        assertEquals("56%", sheet.getCell(10, 2).getContents());
        // An ISO date cannot be parsed with MyDate's MM/dd/yyyy pattern, so the status carries
        // that ParseException's text.
        edit.executeUpdate("update booksales set sdate = '2011-06-15'");
        menu("exportMenuItem");
        waitFor(statusIs("Export failed: java.text.ParseException: Unparseable date: \"2011-06-15\""));
        export.delete();
    }

    @Test
    public void job07to10ViewItemsShowTheirOwnColumns() throws Exception {
        newDatabase("views.db");
        importFile(smashwords());
        // Two imports give two datasource rows and four booksales rows.
        importFile(pubIt());
        menu("datasourceMenuItem");
        waitFor(columnsAre("id source vendor info1 info2 "));
        assertEquals(2, table().getRowCount());
        assertEquals("Amazon", table().getValueAt(0, 4));
        menu("topSellers");
        waitFor(columnsAre("title Quantity currency Earned "));
        assertEquals("Cake Book", table().getValueAt(0, 0));
        menu("titlesMenuItem");
        waitFor(columnsAre("title avg(listprice) Total sold Total earned "));
        assertEquals(4, table().getRowCount());
        menu("salesMenuItem");
        waitFor(statusIs("Database: views.db"));
        assertEquals(4, table().getRowCount());
        Statement edit = VelvozoApp.getApplication().getBakery().getConn().createStatement();
        // Each self-insert doubles the table: 4 → 8 → 16 → 32.
        for (int i = 0; i < 3; i++) edit.executeUpdate("insert into booksales select * from booksales");
        menu("salesMenuItem");
        waitFor(new Callable<Object>() { public Object call() { return table().getRowCount() == 32 ? table() : null; } });
        // A preferred height of exactly 32 row heights shows the table is sized to hold every row.
        assertEquals(32 * table().getRowHeight(), table().getPreferredSize().height);
    }

    @Test
    public void job11AdhocQueryShowsResultsAndTellsFailures() throws Exception {
        // Clears the shared database so the first run meets a null connection.
        VelvozoApp.getApplication().setBakery(null);
        menu("adhocMenuItem");
        // The same text area is used again after the dialog reopens, so the test relies on the
        // menu showing the same dialog instance.
        final JTextArea query = waitFor(inDialog(JTextArea.class, null));
        adhoc(query, "select title from booksales");
        waitFor(statusIs("No database is open"));
        closeDialog("Close");
        newDatabase("adhoc.db");
        importFile(smashwords());
        menu("adhocMenuItem");
        waitFor(inDialog(JTextArea.class, null));
        // Only Pie Book's royalty of 2.70 exceeds 2; Cake Book's 1.50 does not.
        adhoc(query, "select title, royalty from booksales where royalty > 2");
        JTable result = find(SwingUtilities.getWindowAncestor(query), JTable.class, null);
        assertEquals("title royalty ", columns(result));
        assertEquals(1, result.getRowCount());
        assertEquals("Pie Book", result.getValueAt(0, 0));
        // A misspelt table name; the SQLite error must reach the status bar while the dialog stays
        // open.
        adhoc(query, "select * from booksale");
        waitFor(statusIs("[SQLITE_ERROR] SQL error or missing database (no such table: booksale)"));
        assertTrue(query.isShowing());
        closeDialog("Close");
    }

    @Test
    public void job12HelpShowsTheHelpText() throws Exception {
        menu("helpMenuItem");
        // The help text is read from the text area of the dialog that opens.
        assertTrue(waitFor(inDialog(JTextArea.class, null)).getText().startsWith("Sorry, the help system"));
        closeDialog("Close");
    }

    @Test
    public void job13AboutShowsApplicationResources() throws Exception {
        menu("aboutMenuItem");
        // Each value is matched against label text anywhere in a showing dialog.
        waitFor(inDialog(JLabel.class, "Velvozo"));
        waitFor(inDialog(JLabel.class, "1.0"));
        closeDialog("Close");
    }

    @Test
    public void job14ExitAsksTheApplicationToExit() throws Exception {
        final EventObject[] asked = new EventObject[1];
        // Returning false vetoes the exit, so the shared application keeps running; the wait below
        // ends once canExit is called.
        VelvozoApp.getApplication().addExitListener(new Application.ExitListener() {
            public boolean canExit(EventObject event) {
                asked[0] = event;
                return false;
            }
            public void willExit(EventObject event) { }
        });
        menu("exitMenuItem");
        waitFor(new Callable<Object>() { public Object call() { return asked[0]; } });
    }

    /**
     * Creates the file through New, then opens it through Open, and waits until the status bar
     * names it.
     */
    private Bakery newDatabase(String name) throws Exception {
        menu("newDbMenuItem");
        choose(new File(tmp.getRoot(), name));
        menu("openDbMenuItem");
        choose(new File(tmp.getRoot(), name));
        waitFor(statusIs("Database: " + name));
        return VelvozoApp.getApplication().getBakery();
    }

    /**
     * Waits for the status bar to name the open database again after the chooser closes.
     */
    private void importFile(File file) throws Exception {
        menu("importSheetMenuItem");
        choose(file);
        waitFor(statusIs("Database: " + VelvozoApp.getApplication().getBakery().getDbName()));
    }

    private File pubIt() throws Exception {
        File file = tmp.newFile("pubit.xls");
        WritableWorkbook work = Workbook.createWorkbook(file);
        WritableSheet sheet = work.createSheet("Sales", 0);
        String[][] rows = {
            {"Date Of Sale", "Vendor ID", "-", "Title", "List Price", "-", "Total Sold", "Returns", "Net Sold", "Royalty"},
            {"06/12/2011", "PB1", "", "Tart Book", "4.99", "", "4", "1", "3", "9.73"},
            {},
            {"06/13/2011", "PB2", "", "Scone Book", "1.99", "", "2", "0", "2", "1.59"}};
        // The empty third row adds no cells, which leaves a blank row between the two sales rows;
        // every cell, numbers included, is written as a text Label.
        for (int row = 0; row < rows.length; row++)
            for (int col = 0; col < rows[row].length; col++) sheet.addCell(new Label(col, row, rows[row][col]));
        work.write();
        work.close();
        return file;
    }

    /** A header, two sales lines whose costs sum to -0.40 and -0.20 with a blank line between, and a totals line */
    private File smashwords() throws Exception {
        File file = tmp.newFile("smashwords.txt");
        // Fields are quoted and tab-separated; the totals line has an empty title, a unit count of
        // 8 and a formula where the currency would be.
        write(file, "\"Period\"\t\"Channel\"\t\"\"\t\"ID\"\t\"\"\t\"Title\"\t\"\"\t\"Price\"\t\"Units\"\t\"\"\t\"\"\t\"Cost\"\t"
                + "\"smashwords report\"\t\"Cost\"\t\"Cost\"\t\"Cost\"\t\"Net\"\t\"Currency\"\t\"\"\t\"Date\"\t\"\"\n"
                + "\"2011-06\"\t\"Amazon\"\t\"\"\t\"SW100\"\t\"\"\t\"Pie Book\"\t\"\"\t\"4.99\"\t\"3\"\t\"\"\t\"\"\t\"-0.30\"\t"
                + "\"\"\t\"-0.10\"\t\"0\"\t\"0\"\t\"2.70\"\t\"USD\"\t\"\"\t\"06/15/2011\"\t\"end\"\n\n"
                + "\"2011-06\"\t\"Amazon\"\t\"\"\t\"SW101\"\t\"\"\t\"Cake Book\"\t\"\"\t\"2.99\"\t\"5\"\t\"\"\t\"\"\t\"-0.20\"\t"
                + "\"\"\t\"0\"\t\"0\"\t\"0\"\t\"1.50\"\t\"USD\"\t\"\"\t\"06/20/2011\"\t\"end\"\n"
                + "\"\"\t\"\"\t\"\"\t\"\"\t\"\"\t\"\"\t\"\"\t\"\"\t\"8\"\t\"\"\t\"\"\t\"\"\t\"\"\t\"\"\t\"\"\t\"\"\t\"4.20\"\t"
                + "\"SUM(Q2:Q3)\"\t\"\"\t\"\"\t\"end\"\n");
        return file;
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /** The row's values from vendor on, each followed by a bar */
    private static void assertRow(int row, String expected) {
        String values = "";
        // split drops the trailing empty field, so "PubIt|…|PB1|" yields 13 values, compared
        // against columns 1 to 13, vendor to vendorsid.
        for (int col = 1; col <= expected.split("\\|").length; col++) values += table().getValueAt(row, col) + "|";
        assertEquals(expected, values);
    }

    private static JTable table() {
        // The main table is found by its component name.
        return find(frame, JTable.class, "mainTable");
    }

    private static String columns(JTable table) {
        String names = "";
        for (int col = 0; col < table.getColumnCount(); col++) names += table.getColumnName(col) + " ";
        return names;
    }

    private static Callable<Object> columnsAre(final String names) {
        // Yields null until the header names, each followed by a space, match, which keeps waitFor
        // polling.
        return new Callable<Object>() { public Object call() { return names.equals(columns(table())) ? names : null; } };
    }

    private static Callable<Object> statusIs(final String text) {
        return new Callable<Object>() {
            public Object call() {
                // The status label is found by name, and its text is compared exactly.
                return text.equals(find(frame, JLabel.class, "statusMessageLabel").getText()) ? text : null;
            }
        };
    }

    /** Clicks a menu item later on the event thread, as a modal dialog it opens blocks that thread */
    private static void menu(String name) {
        final AbstractButton item = find(frame, AbstractButton.class, name);
        // invokeLater returns at once, so the test thread stays free to drive the dialog the click
        // opens.
        SwingUtilities.invokeLater(new Runnable() { public void run() { item.doClick(); } });
    }

    /** Approves the file in the file chooser that is showing, or cancels it for null */
    private static void choose(final File file) throws Exception {
        // Waits for a chooser inside a showing dialog, because the menu click runs later on the
        // event thread.
        final JFileChooser chooser = waitFor(inDialog(JFileChooser.class, null));
        onEdt(new Runnable() {
            public void run() {
                if (file == null) chooser.cancelSelection();
                else {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            }
        });
        // Waits until the chooser is hidden, so the next step cannot find the same chooser still
        // on screen.
        waitFor(new Callable<Object>() { public Object call() { return chooser.isShowing() ? null : chooser; } });
    }

    private static void adhoc(final JTextArea query, final String sql) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                query.setText(sql);
                // Run is found by its text in the text area's own window; the click runs the query
                // on the event thread before onEdt returns.
                find(SwingUtilities.getWindowAncestor(query), AbstractButton.class, "Run").doClick();
            }
        });
    }

    private static void closeDialog(String button) throws Exception {
        // The button is matched by its text, for example "Close".
        final AbstractButton close = waitFor(inDialog(AbstractButton.class, button));
        onEdt(new Runnable() { public void run() { close.doClick(); } });
        waitFor(new Callable<Object>() { public Object call() { return close.isShowing() ? null : close; } });
    }

    private static void onEdt(Runnable task) throws Exception {
        // invokeAndWait blocks until the task has run on the event thread; an exception the task
        // throws comes back wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(task);
    }

    /** The first component of the type, and of the name or text unless null, in a showing dialog */
    private static <T extends Component> Callable<T> inDialog(final Class<T> type, final String name) {
        return new Callable<T>() {
            public T call() {
                for (Window window : Window.getWindows()) {
                    // Only dialogs that are showing are searched, so hidden dialogs that still
                    // exist are passed over.
                    T found = window instanceof JDialog && window.isShowing() ? find(window, type, name) : null;
                    if (found != null) return found;
                }
                return null;
            }
        };
    }

    private static <T> T waitFor(Callable<T> condition) throws Exception {
        // Up to 200 polls 50 ms apart, about 10 seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            T result = condition.call();
            if (result != null) return result;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static <T extends Component> T find(Container root, Class<T> type, String name) {
        // A JMenu keeps its items in its popup menu, which getMenuComponents reaches and
        // getComponents does not.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component child : children) {
            String text = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            // A name matches either the component's name or a button's or label's text, so
            // "exitMenuItem" and "Close" both work.
            if (type.isInstance(child) && (name == null || name.equals(child.getName()) || name.equals(text)))
                return type.cast(child);
            // The search is depth-first, so the first match in component order wins.
            T found = child instanceof Container ? find((Container) child, type, name) : null;
            if (found != null) return found;
        }
        return null;
    }
}
