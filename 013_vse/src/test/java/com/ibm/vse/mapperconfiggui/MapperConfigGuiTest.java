/*
 * Drives one editor window through its menus, popup import actions and modal dialogs. The window
 * is built on the event thread before all tests and disposed after them. The Gui helpers queue
 * each press on the event thread while the test thread waits for the dialog that opens and answers
 * it. Every test first resets the editor through newConfig, either directly, through loadCsv or
 * through importDb2HandlerMap, and then reads the root map from StaticNodeMapPool to check names,
 * offsets and converters. Database jobs use in-memory HSQLDB URLs set in StaticProperties, and
 * some results are checked again with plain JDBC queries.
 */
package com.ibm.vse.mapperconfiggui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.IImpNode;
import com.ibm.vse.mapperconfiggui.langimport.treetable.JTreeTable;
import com.ibm.vse.mapperconfiggui.langimport.treetable.TreeTableModelAdapter;
import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursIndexField;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The editor's jobs, driven through its menus, popup actions and dialogs; needs a display. */
class MapperConfigGuiTest {

    private static MapperConfigGui gui;

    /**
     * Rows are map, field, property and value, and an empty field name gives a property of the map
     * itself. The first 11 rows hold only CUSTNO and NAME, so a root map of 2 fields. The full
     * list adds PHONES, which occurs twice over map PHONE, and PHONE holds no index field; the
     * auto-fix test expects exactly one error from this configuration.
     */
    private static final List<String> CONFIG = List.of(
            "rootMap,,targetName,CUSTOMER",
            "rootMap,,isRootMap,",
            "rootMap,CUSTNO,type,DataField",
            "rootMap,CUSTNO,offsetInMap,0",
            "rootMap,CUSTNO,lengthInMap,6",
            "rootMap,CUSTNO,isPartOfRecordKey,true",
            "rootMap,CUSTNO,toTargetConverter,STRING()",
            "rootMap,NAME,type,DataField",
            "rootMap,NAME,offsetInMap,6",
            "rootMap,NAME,lengthInMap,20",
            "rootMap,NAME,toTargetConverter,STRING()",
            "rootMap,PHONES,type,OccursMapField",
            "rootMap,PHONES,offsetInMap,26",
            "rootMap,PHONES,occursMap,PHONE",
            "rootMap,PHONES,fixOccursCount,2",
            "PHONE,,targetName,PHONE",
            "PHONE,NUMBER,type,DataField",
            "PHONE,NUMBER,offsetInMap,0",
            "PHONE,NUMBER,lengthInMap,10",
            "PHONE,NUMBER,toTargetConverter,STRING()",
            "PHONE,CUSTNO,type,ReferenceField",
            "PHONE,CUSTNO,referencedField,CUSTNO");

    @BeforeAll
    static void start() throws Exception {
        // The frame is built on the event thread like any Swing component. initializeConverters
        // then scans target/classes, relative to the working directory, for
        // com.ibm.vse.converter.ConverterXxx classes and registers each one under its suffix.
        gui = Gui.edt(MapperConfigGui::new);
        ConverterFactory.initializeConverters(new File("target/classes").getAbsolutePath());
    }

    @AfterAll
    static void stop() throws Exception {
        // Disposing also runs on the event thread, and the database cache is released only after
        // the window is gone.
        Gui.edt(() -> {
            gui.dispose();
            return null;
        });
        MapperConfigDatabaseIo.releaseCache();
    }

    /**
     * Fetched again on every call instead of kept in a field, so each check sees whatever root map
     * the pool holds after the last action.
     */
    private static NodeMap root() {
        return StaticNodeMapPool.getRootMap();
    }

    /**
     * Read on the event thread, where the editor changes its maps. Each child is cast to
     * AbstractNodeField, so a child of another type fails with ClassCastException.
     */
    private static List<String> names(NodeMap map) throws Exception {
        return Gui.edt(() -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < map.getChildCount(); i++) {
                names.add(((AbstractNodeField) map.getChildAt(i)).getName());
            }
            return names;
        });
    }

    /**
     * The menu click is only queued, so answer waits for the confirmation question and presses
     * Yes. Waiting for zero root children makes sure the reset is done before the caller's next
     * step.
     */
    private static void newConfig() throws Exception {
        Gui.menu(gui, "New mapping configuration");
        Gui.answer("Yes");
        Gui.waitUntil(() -> root().getChildCount() == 0);
    }

    /**
     * fields is the expected number of root-map children, not of CSV lines; for example
     * CONFIG.subList(0, 11) yields 2.
     */
    private static void loadCsv(File csv, int fields) throws Exception {
        newConfig();
        Gui.menu(gui, "From CSV file");
        Gui.chooseFile(csv);
        Gui.waitUntil(() -> root().getChildCount() == fields);
    }

    /**
     * Acts on the first JList found anywhere in the dialog.
     */
    private static void select(JDialog d, String value) throws Exception {
        Gui.edt(() -> {
            Gui.find(d, JList.class).setSelectedValue(value, false);
            return null;
        });
    }

    /**
     * The connection dialog is recognised by its Profiles button. The tests close it with Ok after
     * putting jdbcUrl and jdbcUser into StaticProperties.
     */
    private static JDialog connection() throws Exception {
        return Gui.dialogWithButton("Profiles");
    }

    /**
     * Worked offsets: CUSTNO takes 6 bytes and NAME 20, CITY takes 15, and BALANCE, S9(7)V99
     * COMP-3, holds 9 packed digits in 5 bytes. BALANCE therefore starts at 6 + 20 + 15 = 41 even
     * though CITY is left out.
     */
    @Test
    void copybookImportLeavesOutTheUnselectedFieldAndTheMapSurvivesCsvSaveAndLoad(@TempDir Path dir) throws Exception {
        newConfig();
        File cob = Files.write(dir.resolve("customer.cob"), List.of(
                "       01  CUSTOMER-REC.",
                "           05  CUSTNO             PIC X(6).",
                "           05  NAME               PIC X(20).",
                "           05  CITY               PIC X(15).",
                "           05  BALANCE            PIC S9(7)V99 COMP-3.")).toFile();
        // Queued with invokeLater because importCobol opens a modal file chooser, and chooseFile
        // answers it from the test thread.
        Gui.later(() -> NodePanel.getInstance().importCobol(root(), false));
        Gui.chooseFile(cob);

        JDialog dialog = Gui.dialog(c -> c instanceof JTreeTable);
        JTreeTable table = Gui.find(dialog, JTreeTable.class);
        IImpNode city = Gui.edt(() -> {
            // Expanding row 1 shows the fields below the record as rows, so the search for CITY
            // can reach them.
            table.getTree().expandRow(1);
            TreeTableModelAdapter rows = (TreeTableModelAdapter) table.getModel();
            int row = 0;
            while (!"CITY".equals(rows.nodeForRow(row).toString())) {
                row++;
            }
            Rectangle cell = table.getCellRect(row, 0, true);
            Rectangle node = table.getTree().getRowBounds(row);
            // A press dispatched straight to the table, 4 pixels into the tree node's bounds and
            // halfway down the row, stands in for a user's click there. The assertFalse below
            // checks that it turned CITY off.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, node.x + 4, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
            return (IImpNode) rows.nodeForRow(row);
        });
        assertFalse(city.isSelected());
        Gui.close(dialog, "OK");
        // 3 of the 4 copybook fields remain, because the unselected CITY is not imported.
        Gui.waitUntil(() -> root().getChildCount() == 3);
        assertEquals(List.of("CUSTNO", "NAME", "BALANCE"), names(root()));

        File csv = dir.resolve("customer.csv").toFile();
        Gui.menu(gui, "To CSV file");
        Gui.chooseFile(csv);
        assertEquals("Mapping configuration was successfully saved", Gui.answer("OK"));
        // From the copybook picture, S gives SIGNED=TRUE and V99 gives IMPLIED-DECIMAL-POS=2.
        assertTrue(Files.readAllLines(csv.toPath())
                .contains("rootMap,BALANCE,toTargetConverter,PACKED(SIGNED=TRUE,IMPLIED-DECIMAL-POS=2)"));

        // Round trip through the saved CSV. The offset 41 of the third field must survive,
        // although CITY is no longer there to fill bytes 26 to 40.
        loadCsv(csv, 3);
        assertEquals(List.of("CUSTNO", "NAME", "BALANCE"), names(root()));
        assertEquals(Integer.valueOf(41), ((NodeDataField) root().getChildAt(2)).getOffsetInMap());
    }

    @Test
    void configTableDataTablesAndConfigurationsInTheDatabase(@TempDir Path dir) throws Exception {
        String url = "jdbc:hsqldb:mem:mapperconfiggui";
        // A mem: HSQLDB database lives on within the JVM, so the later DriverManager connections
        // to the same URL see the tables the editor created.
        StaticProperties.setProperty("jdbcUrl", url);
        StaticProperties.setProperty("jdbcUser", "SA");
        StaticProperties.setProperty("configTable", "MAPCFG");
        StaticProperties.setProperty("configName", "CUST");
        StaticProperties.setProperty("selectedDatabaseSystem", "DB2");
        loadCsv(Files.write(dir.resolve("cfg.csv"), CONFIG.subList(0, 11)).toFile(), 2);

        Gui.menu(gui, "Create config table in database");
        Gui.close(connection(), "Ok");
        // After the connection dialog comes a second dialog whose Send to database button must be
        // pressed before the config table exists.
        Gui.close(Gui.dialogWithButton("Send to database"), "Send to database");
        assertEquals("Database config table MAPCFG was successfully created.", Gui.answer("OK"));

        Gui.menu(gui, "Send mapping configurations to database");
        Gui.close(connection(), "Ok");
        assertEquals("Mapping configuration 'CUST' was successfully saved", Gui.answer("OK"));

        Gui.menu(gui, "Create data tables and target overview");
        JDialog overview = Gui.dialogWithButton("Create all tables");
        // Only pressed and not closed, because the overview stays open while the SQL dialog, the
        // connection dialog and the message follow; it is closed at the end.
        Gui.press(overview, "Create all tables");
        JDialog sql = Gui.dialogWithButton("Send to database");
        // The generated SQL is shown in the dialog's text area and must create the CUSTOMER table
        // named by the root map's targetName.
        assertTrue(Gui.edt(() -> Gui.find(sql, JTextArea.class).getText()).contains("CREATE TABLE CUSTOMER"));
        Gui.close(sql, "Send to database");
        Gui.close(connection(), "Ok");
        assertEquals("The tables were successfully created", Gui.answer("OK"));
        Gui.close(overview, "Close");

        // More than 5 rows is only a loose lower bound for the stored CUST configuration. The
        // SELECT on CUSTOMER throws if the data table or its CUSTNO and NAME columns were not
        // created.
        try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
            ResultSet rows = s.executeQuery("SELECT COUNT(*) FROM MAPCFG WHERE CONFIGNAME = 'CUST'");
            rows.next();
            assertTrue(rows.getInt(1) > 5);
            s.executeQuery("SELECT CUSTNO, NAME FROM CUSTOMER").close();
        }

        // newConfig empties the editor first, so the two fields that appear afterwards can only
        // come from the database.
        newConfig();
        Gui.menu(gui, "From database");
        Gui.close(connection(), "Ok");
        JDialog open = Gui.dialogWithButton("Open configuration");
        select(open, "CUST");
        Gui.press(open, "Open configuration");
        Gui.waitUntil(() -> root().getChildCount() == 2);
        assertEquals(List.of("CUSTNO", "NAME"), names(root()));

        // Deleting asks for confirmation, Yes, and then reports success, OK. The delete dialog
        // stays open until Close is pressed.
        Gui.menu(gui, "Delete mapping configurations from database");
        Gui.close(connection(), "Ok");
        JDialog delete = Gui.dialogWithButton("Delete configuration");
        select(delete, "CUST");
        Gui.press(delete, "Delete configuration");
        Gui.answer("Yes");
        assertEquals("Configuration CUST was deleted.", Gui.answer("OK"));
        Gui.close(delete, "Close");
        // An empty MAPCFG shows that every row of CUST was removed, since CUST is the only
        // configuration this test stored.
        try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
            ResultSet rows = s.executeQuery("SELECT COUNT(*) FROM MAPCFG");
            rows.next();
            assertEquals(0, rows.getInt(1));
        }
    }

    /**
     * The missing index field of PHONE is the only error. Fixing it must clear every error, and a
     * later offset change must move a field inside the root map.
     */
    @Test
    void autoFixAddsTheMissingIndexFieldAndAnOffsetChangeResortsTheMap(@TempDir Path dir) throws Exception {
        loadCsv(Files.write(dir.resolve("cfg.csv"), CONFIG).toFile(), 3);
        ProblemPanel problems = ProblemPanel.getInstance();
        assertEquals(1, problems.getErrorProblemCount());
        ProblemData missingIndex = Gui.edt(() -> {
            // The problem table is scanned on the event thread, and the first row typed as an
            // error is the one that gets fixed.
            for (int i = 0; i < problems.TMproblems.getRowCount(); i++) {
                ProblemData pd = problems.TMproblems.getProblemDataAtRow(i);
                if (pd.isTypeError()) {
                    return pd;
                }
            }
            return null;
        });
        // Queued because the fixer opens a modal input dialog, which is recognised by its OK
        // button and filled with the new field name.
        Gui.later(() -> missingIndex.getAutoFixer().autoFixProblem(missingIndex, 0));
        JDialog input = Gui.dialogWithButton("OK");
        Gui.type(input, JTextField.class, 0, "PHONE_IX");
        Gui.close(input, "OK");
        NodeMap phone = StaticNodeMapPool.getNodeMap("PHONE");
        // The fix is done once the PHONE map holds PHONE_IX as an occurs index field.
        Gui.waitUntil(() -> phone.getChildByName("PHONE_IX") instanceof NodeOccursIndexField);
        assertEquals(0, problems.getErrorProblemCount());

        AbstractNodeField name = root().getChildByName("NAME");
        Gui.edt(() -> {
            NodePanel.getInstance().selectNode(name);
            // The first text field of the field panel gets 100. The panel shows NAME because it
            // was just selected, and Apply changes takes the new value.
            Gui.find(MapperConfigGui.getFieldPanel(), JTextField.class).setText("100");
            ((AbstractButton) Gui.find(MapperConfigGui.getFieldPanel(),
                    c -> c instanceof AbstractButton && "Apply changes".equals(((AbstractButton) c).getText()))).doClick();
            NodePanel.getInstance().selectNode(root());
            return null;
        });
        // Worked order: the offsets are CUSTNO 0, PHONES 26 and NAME 100, so NAME moves behind
        // PHONES.
        assertEquals(List.of("CUSTNO", "PHONES", "NAME"), names(root()));
    }

    @Test
    void mapToolXmlHostMapAndDb2HandlerMapTableAreImported(@TempDir Path dir) throws Exception {
        newConfig();
        File xml = Files.write(dir.resolve("address.xml"), List.of(
                "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><!DOCTYPE VSAMmap SYSTEM \"vsammap.dtd\">",
                "<VSAMmap><name>address.cob</name>",
                "<field><name>STREET</name><type>STRING</type><offset>0</offset><length>30</length><desc>street</desc></field>",
                "<field><name>SINCE</name><type>PACKED</type><offset>30</offset><length>4</length></field></VSAMmap>"))
                .toFile();
        // Queued so that the file chooser the import opens can be answered from the test thread.
        Gui.later(() -> NodePanel.getInstance().importMaptoolXml(root()));
        Gui.chooseFile(xml);
        Gui.waitUntil(() -> root().getChildCount() == 2);
        NodeDataField since = (NodeDataField) root().getChildByName("SINCE");
        // The XML type PACKED is imported as a signed packed converter, and the offset of 30 is
        // taken over as it is.
        assertEquals("PACKED(SIGNED=TRUE)", since.getToTargetConverter());
        assertEquals(Integer.valueOf(30), since.getOffsetInMap());

        newConfig();
        // The files under store lay out the host, its users, a catalog and a cluster with one map
        // in properties files. The connector import for host localhost, user TESTER, catalog
        // USER.CAT, cluster CUST.FILE and map CUSTMAP reads from that tree.
        Path cluster = Files.createDirectories(dir.resolve("store/localhost/vsam/USER.CAT/CUST.FILE/maps"));
        Files.write(dir.resolve("store/localhost/users.properties"), List.of("TESTER=SECRET"));
        Files.write(dir.resolve("store/localhost/vsam/USER.CAT/catalog.properties"), List.of("name=USERCAT"));
        Files.write(cluster.resolveSibling("cluster.properties"),
                List.of("type=KSDS", "keyPosition=0", "keyLength=6", "maxRecordLength=80"));
        Files.write(cluster.resolve("CUSTMAP.properties"),
                List.of("field.1=CUSTNO,2,0,6,0,number", "field.2=BALANCE,5,6,5,2,balance"));
        System.setProperty("vse.standin.root", dir.resolve("store").toString());
        StaticProperties.setProperty("import.vseconnector.host", "localhost");
        StaticProperties.setProperty("import.vseconnector.user", "TESTER");
        StaticProperties.setProperty("import.vseconnector.catalog", "USER.CAT");
        StaticProperties.setProperty("import.vseconnector.cluster", "CUST.FILE");
        StaticProperties.setProperty("import.vseconnector.map", "CUSTMAP");
        // The system property is cleared in finally, so a failing import does not leave it set for
        // the tests that follow.
        try {
            Gui.later(() -> NodePanel.getInstance().importVSEConnMap(root()));
            JDialog logon = Gui.dialog(c -> c instanceof JPasswordField);
            // The logon dialog is recognised by its password field; the user name comes from the
            // import.vseconnector.user property.
            Gui.type(logon, JPasswordField.class, 0, "SECRET");
            Gui.close(logon, "OK");
            Gui.waitUntil(() -> root().getChildCount() == 2);
        } finally {
            System.clearProperty("vse.standin.root");
        }
        assertEquals(List.of("CUSTNO", "BALANCE"), names(root()));
        assertEquals("PACKED()", ((NodeDataField) root().getChildByName("BALANCE")).getToTargetConverter());

        // Only rows of map CUSTOMER are selected, so the OTHER row adds nothing. The UNSIGNED type
        // becomes an unsigned integer converter.
        importDb2HandlerMap("jdbc:hsqldb:mem:db2handlermaps", "('CUSTOMER', 'CUSTNO', 'STRING', 6, 0), "
                + "('CUSTOMER', 'ORDERS', 'UNSIGNED', 2, 46), ('OTHER', 'X', 'STRING', 1, 0)");
        Gui.waitUntil(() -> root().getChildCount() == 2);
        assertEquals(List.of("CUSTNO", "ORDERS"), names(root()));
        assertEquals("INTEGER(SIGNED=FALSE)", ((NodeDataField) root().getChildByName("ORDERS")).getToTargetConverter());
    }

    @Test
    void closingTheNewConfigurationQuestionKeepsTheConfiguration(@TempDir Path dir) throws Exception {
        loadCsv(Files.write(dir.resolve("cfg.csv"), CONFIG.subList(0, 11)).toFile(), 2);
        Gui.menu(gui, "New mapping configuration");
        // The question is the confirmation that newConfig normally answers with Yes.
        JDialog question = Gui.dialog(c -> c instanceof javax.swing.JOptionPane);
        Gui.edt(() -> {
            // WINDOW_CLOSING imitates closing the question's window without pressing any button,
            // and the configuration loaded before must then stay as it was.
            question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING));
            return null;
        });
        Gui.waitUntil(() -> !question.isShowing());
        assertEquals(List.of("CUSTNO", "NAME"), names(root()));
    }

    @Test
    void db2HandlerMapTableRowWithoutTypeIsImportedTogetherWithTheRowsAfterIt() throws Exception {
        // The middle row has a NULL type. It must still be imported, with a BINARY() converter,
        // and NAME after it must follow.
        importDb2HandlerMap("jdbc:hsqldb:mem:db2handlernulltype", "('CUSTOMER', 'CUSTNO', 'STRING', 6, 0), "
                + "('CUSTOMER', 'FLAGS', NULL, 2, 6), ('CUSTOMER', 'NAME', 'STRING', 20, 8)");
        Gui.waitUntil(() -> root().getChildCount() == 3);
        assertEquals(List.of("CUSTNO", "FLAGS", "NAME"), names(root()));
        assertEquals("BINARY()", ((NodeDataField) root().getChildByName("FLAGS")).getToTargetConverter());
    }

    @Test
    void unselectingTheOnlyFieldOfANestedGroupAlsoUnselectsTheGroupAroundIt(@TempDir Path dir) throws Exception {
        newConfig();
        File cob = Files.write(dir.resolve("nested.cob"), List.of(
                "       01  REC.",
                "           05  OUTER.",
                "               10  INNER.",
                "                   15  A          PIC X(2).",
                "           05  B                  PIC X(4).")).toFile();
        Gui.later(() -> NodePanel.getInstance().importCobol(root(), false));
        Gui.chooseFile(cob);
        JDialog dialog = Gui.dialog(c -> c instanceof JTreeTable);
        JTreeTable table = Gui.find(dialog, JTreeTable.class);
        IImpNode outer = Gui.edt(() -> {
            // getRowCount is read again on every pass, so rows that appear while groups expand are
            // expanded as well, which reaches INNER and A.
            for (int r = 0; r < table.getTree().getRowCount(); r++) {
                table.getTree().expandRow(r);
            }
            TreeTableModelAdapter rows = (TreeTableModelAdapter) table.getModel();
            int row = 0;
            while (!"A".equals(rows.nodeForRow(row).toString())) {
                row++;
            }
            Rectangle cell = table.getCellRect(row, 0, true);
            Rectangle node = table.getTree().getRowBounds(row);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, node.x + 4, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
            // After A is turned off, the search starts again from row 0 to find OUTER, the group
            // two levels above A.
            row = 0;
            while (!"OUTER".equals(rows.nodeForRow(row).toString())) {
                row++;
            }
            return (IImpNode) rows.nodeForRow(row);
        });
        // Cancel closes the dialog without importing, and the selection state on the returned node
        // is read afterwards.
        Gui.close(dialog, "Cancel");
        assertFalse(outer.isSelected());
    }

    /** A new configuration gets map CUSTOMER of a DB2Handler map table VSEMAPS holding the rows. */
    private static void importDb2HandlerMap(String url, String rows) throws Exception {
        // The reset comes first so that the fields checked later can only come from this import.
        newConfig();
        try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
            // Each caller passes a different mem: URL because the database outlives the test, and
            // a second CREATE TABLE on the same URL would fail.
            s.execute("CREATE TABLE VSEMAPS (MAP VARCHAR(20), FIELDNAME VARCHAR(20), TYPE VARCHAR(10), "
                    + "LENGTH INTEGER, OFFSET INTEGER)");
            s.execute("INSERT INTO VSEMAPS VALUES " + rows);
        }
        StaticProperties.setProperty("jdbcUrl", url);
        StaticProperties.setProperty("jdbcUser", "SA");
        // The configTable property names the map table that this import reads.
        StaticProperties.setProperty("configTable", "VSEMAPS");
        Gui.later(() -> NodePanel.getInstance().importDB2HandlerConfig(root()));
        Gui.close(connection(), "Ok");
        // The map list dialog is recognised by its JList; CUSTOMER is selected there and confirmed
        // with OK.
        JDialog maps = Gui.dialog(c -> c instanceof JList);
        select(maps, "CUSTOMER");
        Gui.close(maps, "OK");
    }
}
