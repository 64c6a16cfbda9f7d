package com.ibm.vse.cics2ws.ui;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.StaticProperties;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The one main window of the tool: the shown panel (the welcome panel or the tabs of a wizard)
 * above the navigation panel, a menu with Exit and About, and a glass pane that blocks input
 * while a file is parsed. Size and position are kept in the static properties.
 */
public class MainFrame extends JFrame {

	private static final String INSTRUCTION_WELCOMEPANEL =
			"<html>Choose a wizard: create a Web Service from a CICS program, or use a Web Service from a CICS program.</html>";

	private static MainFrame instance;

	private static JFileChooser fileChooser;

	private final NavigationPanel navigationPanel;

	private final JPanel viewPanel;

	private JComponent activeComponent;

	public MainFrame() {
		super(Constants.CICS2WS_TITLE + " - " + Constants.CICS2WS_VERSION);
		instance = this;
		AntiAliasingPanel.setAntiAliasEnabled(
				StaticProperties.getBooleanProperty(StaticProperties.ANTIALIASING_ENABLED));

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.setMnemonic('x');
		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		fileMenu.add(exitItem);
		JMenu helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('H');
		JMenuItem aboutItem = new JMenuItem("About");
		aboutItem.setMnemonic('A');
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new About(MainFrame.this).setVisible(true);
			}
		});
		helpMenu.add(aboutItem);
		menuBar.add(fileMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		viewPanel = new JPanel(new BorderLayout());
		navigationPanel = new NavigationPanel();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(viewPanel, BorderLayout.CENTER);
		getContentPane().add(navigationPanel, BorderLayout.SOUTH);

		// glass pane: takes all mouse and key input while it is shown
		JPanel glass = new JPanel();
		glass.setOpaque(false);
		glass.addMouseListener(new MouseAdapter() {});
		glass.addMouseMotionListener(new MouseAdapter() {});
		glass.addKeyListener(new KeyAdapter() {});
		glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setGlassPane(glass);

		int width = StaticProperties.getIntProperty(StaticProperties.MAINFRAME_WIDTH);
		int height = StaticProperties.getIntProperty(StaticProperties.MAINFRAME_HEIGHT);
		setSize(width > 0 ? width : 900, height > 0 ? height : 700);
		if (StaticProperties.getProperty(StaticProperties.MAINFRAME_POS_X) != null) {
			setLocation(StaticProperties.getIntProperty(StaticProperties.MAINFRAME_POS_X),
					StaticProperties.getIntProperty(StaticProperties.MAINFRAME_POS_Y));
		} else {
			setLocationRelativeTo(null);
		}
		if (StaticProperties.getBooleanProperty(StaticProperties.MAINFRAME_ISMAXIMIZED)) {
			setExtendedState(MAXIMIZED_BOTH);
		}
	}

	/**
	 * Returns the main frame, made on the first call if UiCentral has not made it yet.
	 */
	public static MainFrame getInstance() {
		if (instance == null) {
			instance = new MainFrame();
		}
		return instance;
	}

	/**
	 * Returns the file chooser all panels share, so that each opens in the folder used last.
	 */
	public static JFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser(System.getProperty("user.dir"));
		}
		return fileChooser;
	}

	public NavigationPanel getNavigationPanel() {
		return navigationPanel;
	}

	public JComponent getActiveComponent() {
		return activeComponent;
	}

	/**
	 * Shows the given component: the welcome panel, or the tabbed pane of a wizard. The buttons
	 * start as that view needs them (see enableView); Save waits for data to save.
	 */
	public void switchToPanel(JComponent newComponent, boolean isTabbedPane) {
		viewPanel.removeAll();
		viewPanel.add(newComponent, BorderLayout.CENTER);
		activeComponent = newComponent;
		navigationPanel.getForwardButton().setText("Next");
		navigationPanel.getSaveButton().setEnabled(false);
		if (!isTabbedPane) {
			navigationPanel.setInstructionText(INSTRUCTION_WELCOMEPANEL);
		}
		enableView(isTabbedPane);
		viewPanel.revalidate();
		viewPanel.repaint();
	}

	/**
	 * Enables or disables the wizard buttons of the shown view. Back and Cancel work only inside a
	 * wizard (Cancel not in Eclipse mode), Next when the current panel allows it; Help always.
	 */
	public void enableView(boolean enabled) {
		boolean wizard = enabled && activeComponent instanceof JTabbedPane;
		UiCentral central = UiCentral.getInstance();
		navigationPanel.getBackButton().setEnabled(wizard);
		navigationPanel.getCancelButton().setEnabled(wizard && !central.isEclipseMode());
		navigationPanel.getForwardButton().setEnabled(wizard && central.getCurrentPanel() != null
				&& central.getCurrentPanel().checkForward());
		navigationPanel.getHelpButton().setEnabled(true);
	}

	/**
	 * Blocks the frame's input (wait cursor) until unmountGlassPane.
	 */
	public void mountGlassPane() {
		getGlassPane().setVisible(true);
		getGlassPane().requestFocusInWindow();
	}

	public void unmountGlassPane() {
		getGlassPane().setVisible(false);
	}

	/**
	 * Keeps the window's size and place in the configuration file and ends the program.
	 */
	private void exit() {
		boolean maximized = (getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH;
		StaticProperties.setProperty(StaticProperties.MAINFRAME_ISMAXIMIZED, maximized);
		if (!maximized) {
			StaticProperties.setProperty(StaticProperties.MAINFRAME_WIDTH, getWidth());
			StaticProperties.setProperty(StaticProperties.MAINFRAME_HEIGHT, getHeight());
			StaticProperties.setProperty(StaticProperties.MAINFRAME_POS_X, getX());
			StaticProperties.setProperty(StaticProperties.MAINFRAME_POS_Y, getY());
		}
		StaticProperties.save();
		dispose();
		System.exit(0);
	}
}
