/*
 * Builds and drives the application's main window: a frame whose tab set, menus and title depend
 * on the global Constants.MODE and, after a device is chosen, on Constants.deviceType. The
 * constructor creates a scroll pane around a tabbed pane that holds only the connection tab, plus
 * a hidden red error strip laid out by absolute coordinates. setDevice then rebuilds every tab
 * after the first, and disableFields/enableFields switch all tabs between inactive and active.
 * Other code pushes status bytes, fiscalization data and printer errors in through setStatus,
 * setFiscalization and setError. Much of the state is shared through static fields on Constants,
 * including Constants.MAIN_FRAME, which setError uses to repaint.
 */
package ecr.ui;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrErrorEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.enums.AppModeEnum;
import ecr.ui.dialogs.CommandDialog;
import ecr.ui.dialogs.LogDialog;
import ecr.ui.dialogs.SimDataDialog;
import ecr.ui.panels.AcceptanceSynchronizationPanel;
import ecr.ui.panels.ArticlesPanel;
import ecr.ui.panels.CashRegisterServerPanel;
import ecr.ui.panels.CashRegisterSettingsPanel;
import ecr.ui.panels.CashRegisterSpecialSettingsPanel;
import ecr.ui.panels.CheckFMSDPrinterPanel;
import ecr.ui.panels.ConnectionPanel;
import ecr.ui.panels.CustomPanel;
import ecr.ui.panels.DeviceTestPanel;
import ecr.ui.panels.FiscalReceiptPanel;
import ecr.ui.panels.OneClickChangePanel;
import ecr.ui.panels.OneClickDeregistrationPanel;
import ecr.ui.panels.OneClickFiscalizationPanel;
import ecr.ui.panels.PrinterServerPanel;
import ecr.ui.panels.PrinterSettingsPanel;
import ecr.ui.panels.PrinterSpecialSettingsPanel;
import ecr.ui.panels.ReadCashRegisterEJPanel;
import ecr.ui.panels.ReadPrinterEJPanel;
import ecr.ui.panels.ReportsPanel;
import ecr.ui.panels.StatusPanel;
import ecr.ui.panels.SynchronizationPanel;
import ecr.utils.Constants;
import ecr.utils.Version;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class Mainframe extends JFrame {

	private static final long serialVersionUID = -5190751240000140012L;
	
	private JMenuBar mainMenu = null;
	private JMenu menuSection = null;
	private JMenuItem miCommand = null;
	private JMenuItem miSimData = null;
	private JMenuItem miExit = null;
	private JMenu helpMenu = null;
	private JMenuItem miUpdate = null;
	private JMenuItem miLog = null;
	
	/**
	 * Tab 0 is always the connection panel. setDevice and removeAllTabsExceptFirst rebuild only
	 * the tabs after it.
	 */
	private JTabbedPane tabbedPane = null;
	private JScrollPane sPane = null;
	
	/**
	 * Stays null until setDevice runs in FISCALIZATION or ALL_SETTINGS mode, so setStatus is
	 * ignored before that.
	 */
	private StatusPanel statusPanel = null;
	
	/**
	 * These panel references are set by setDevice and are never reset to null. After a device or
	 * mode switch, setFiscalization still reaches panels created by earlier calls.
	 */
	private OneClickFiscalizationPanel oneClickFiscalizationPanel = null;
	private OneClickChangePanel oneClickChangePF550Panel = null;
	private OneClickDeregistrationPanel oneClickDeregistrationPF550Panel = null;
	
	private PrinterSettingsPanel settingsPF550Panel = null;
	private CashRegisterSettingsPanel settingsD35Panel = null;
	private PrinterServerPanel serverPanelPF550 = null;
	private CashRegisterServerPanel serverPanelD35 = null;
	
	/**
	 * Error strip, 46 pixels tall. setError shrinks the scroll pane by the same 46 pixels when the
	 * strip is shown.
	 */
	private JPanel pnlError;
	private JLabel lblError;
	private JButton btnCheckError;
	/**
	 * Created once in the constructor and re-added by every setDevice call in FISCALIZATION mode,
	 * so it keeps its state while other panels are rebuilt.
	 */
	private SynchronizationPanel synchronizationPanel = null;
	
	/**
	 * Create the frame.
	 */
	public Mainframe() {
		// The title is chosen by separate if tests and the later matches overwrite this default.
		// Modes with no branch, such as FISCALIZATION, keep the default title.
		String title = "Фискализација [v" + Integer.toString(Version.MAJOR) + "." + Integer.toString(Version.MINOR) + "." + Version.PATCH + "]";
		if (Constants.MODE == AppModeEnum.ARTICLES) {
			title = "Артикли [v" + Integer.toString(Version.MAJOR) + "." + Integer.toString(Version.MINOR) + "." + Version.PATCH + "]";
		}
		if (Constants.MODE == AppModeEnum.READ_SD) {
			title = "Читање ЕКТ [v" + Integer.toString(Version.MAJOR) + "." + Integer.toString(Version.MINOR) + "." + Version.PATCH + "]";
		}
		if (Constants.MODE == AppModeEnum.SYNCHRONIZATION) {
			title = "Синхронизација [v" + Integer.toString(Version.MAJOR) + "." + Integer.toString(Version.MINOR) + "." + Version.PATCH + "]";
		}
		if (Constants.MODE == AppModeEnum.UNBLOCK) {
			title = "Одблокирање [v" + Integer.toString(Version.MAJOR) + "." + Integer.toString(Version.MINOR) + "." + Version.PATCH + "]";
		}
		if (Constants.MODE == AppModeEnum.MIN_VERSION) {
			title = "Подесување време/Печатење извештаи/Читање ЕКТ/Артикли/Одблокирање [v" + Integer.toString(Version.MAJOR) + "." + Integer.toString(Version.MINOR) + "." + Version.PATCH + "]";
		}
		if (Constants.MODE == AppModeEnum.ALL_SETTINGS) {
			title = "Подесувања [v" + Integer.toString(Version.MAJOR) + "." + Integer.toString(Version.MINOR) + "." + Version.PATCH + "]";
		}
		
		setTitle(title);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 1100, 800);
		setLocationRelativeTo(null);
		
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Поврзување", new ConnectionPanel());
				
		// A null layout means the scroll pane and error strip are placed only by setBounds, here
		// and in setError and the resize listener.
		getContentPane().setLayout(null);
		
		// The preferred size is larger than the scroll pane's bounds, so the always-on scrollbars
		// let the user reach the rest of the tabs in a small window.
		tabbedPane.setPreferredSize(new Dimension(1065, 720));
		sPane = new JScrollPane(tabbedPane);
		sPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		sPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		sPane.setBounds(0, 0, 1095, 744);
		
		sPane.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		getContentPane().add(sPane);
		// The error strip is created and added hidden. setError makes it visible and gives the
		// space it needs.
		getContentPane().add(getPnlPaper());
		
		mainMenu = new JMenuBar();
		
		menuSection = new JMenu("Апликација");
		
		// miCommand is created in every mode even when it is not added to a menu. enableFields and
		// disableFields call setEnabled on it without a null check.
		miCommand = new JMenuItem("Команда");
		miCommand.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CommandDialog cd = new CommandDialog();
				cd.setVisible(true);
			}
		});
		
		miSimData = new JMenuItem("SIM");
		miSimData.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SimDataDialog simDataDialog = new SimDataDialog();
				simDataDialog.setVisible(true);
			}
		});
		
		if (Constants.MODE == AppModeEnum.FISCALIZATION || Constants.MODE == AppModeEnum.ALL_SETTINGS) {
			menuSection.add(miCommand);
		}
			
		if (Constants.MODE == AppModeEnum.FISCALIZATION) {
			menuSection.add(miSimData);
		}
			
		
		miExit = new JMenuItem("Излез");
		miExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		menuSection.add(miExit);
		
		mainMenu.add(menuSection);
		
		helpMenu = new JMenu("Помош");
		// Starts disabled and is only enabled by enableForUpdate. Its action just sets the static
		// Constants.UPDATE flag.
		miUpdate = new JMenuItem("Ажурирај");
		miUpdate.setEnabled(false);
		miUpdate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Constants.UPDATE = true;
			}
		});
		helpMenu.add(miUpdate);
		miLog = new JMenuItem("Log");
		miLog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is fetched from the application context on each click and stored in
				// Constants.LOG_DIALOG for access elsewhere.
				Constants.LOG_DIALOG = Constants.APPLICATION_CONTEXT.getBean(LogDialog.class);
				Constants.LOG_DIALOG.setVisible(true);
			}
		});
		helpMenu.add(miLog);
		
		// The help menu, and with it the update and log items, appears only in FISCALIZATION mode.
		if (Constants.MODE == AppModeEnum.FISCALIZATION) {
			mainMenu.add(helpMenu);
		}
		
		setJMenuBar(mainMenu);
		
		// At this point only the connection tab exists, so this disables it and the command item
		// until a connection enables them.
		disableFields();
		this.getRootPane().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Pins the strip near the bottom of the root pane: the y value is the root pane's
				// x plus its height minus 71. For example, x 0 and height 771 give y 700. The
				// width is stretched to the root pane's width.
				pnlError.setLocation(pnlError.getLocation().x, e.getComponent().getLocation().x + e.getComponent().getHeight() - 71);
				pnlError.setSize(e.getComponent().getWidth(), pnlError.getHeight());
				
				// Only the paper flag is checked here. After a resize the strip shows "no paper"
				// or is hidden, whichever error was shown before.
				EcrErrorEnum printerError = EcrErrorEnum.NO_ERROR;
				if (Constants.PRINTER_NO_PAPER) {
					printerError = EcrErrorEnum.NO_PAPER;
				}
				setError(printerError);
			}
		});
		
		synchronizationPanel = new SynchronizationPanel();
	}
	
	/**
	 * Forwards the six status bytes only after setDevice has created a status panel. Earlier calls
	 * are silently dropped.
	 */
	public void setStatus(String byte0, String byte1, String byte2, String byte3, String byte4, String byte5) {
		if (statusPanel != null) {
			statusPanel.setStatus(byte0, byte1, byte2, byte3, byte4, byte5);
		}
	}
	
	/**
	 * Every tab component, including the connection tab, must be a CustomPanel. Any other
	 * component would make this cast throw ClassCastException.
	 */
	public void enableFields() {
		CustomPanel cp = null;
		for (int i=0;i<tabbedPane.getTabCount();i++) {
			cp = ((CustomPanel)tabbedPane.getComponentAt(i));
			cp.enableComponents();
		}
		miCommand.setEnabled(true);
	}
	
	public void disableFields() {
		CustomPanel cp = null;
		for (int i=0;i<tabbedPane.getTabCount();i++) {
			cp = ((CustomPanel)tabbedPane.getComponentAt(i));
			cp.disableComponents();
		}
		miCommand.setEnabled(false);
	}
	
	/**
	 * With a device name, the title becomes "name [vMAJOR.MINOR.PATCH] - device - port[baud] -
	 * [FW. vFW]". The firmware part is added only in FISCALIZATION, ALL_SETTINGS and
	 * SYNCHRONIZATION modes. A null deviceName leaves just the name and version.
	 */
	public void setApplicationName(String name, String deviceName) {
		String appName = name + " [v" + Integer.toString(Version.MAJOR) + "." + Integer.toString(Version.MINOR) + "." + Version.PATCH + "]";
		if (deviceName != null) {
			appName = appName + " - " + deviceName + " - ";
			appName = appName + Constants.PRINTER_COM + "[" + Constants.PRINTER_BAUD + "] ";
			if (Constants.MODE == AppModeEnum.FISCALIZATION || Constants.MODE == AppModeEnum.ALL_SETTINGS || Constants.MODE == AppModeEnum.SYNCHRONIZATION) {
				appName = appName + "- [FW. v" + Constants.FW + "]";
			}			
		}
		setTitle(appName);
	}
	
	/**
	 * Rebuilds the tab set for the current device type and mode. Each branch first removes every
	 * tab but the connection tab. An unknown device type leaves only that tab. A printer in
	 * ARTICLES mode adds no tabs and shows a message instead.
	 */
	public void setDevice() {
		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			removeAllTabsExceptFirst();
			if (Constants.MODE == AppModeEnum.FISCALIZATION) {
				oneClickFiscalizationPanel = new OneClickFiscalizationPanel();
				oneClickChangePF550Panel = new OneClickChangePanel();
				oneClickDeregistrationPF550Panel = new OneClickDeregistrationPanel();
				
				settingsD35Panel = new CashRegisterSettingsPanel();
				serverPanelD35 = new CashRegisterServerPanel();
				
				tabbedPane.addTab("Фискализација", oneClickFiscalizationPanel);
				tabbedPane.addTab("Промена", oneClickChangePF550Panel);
				tabbedPane.addTab("Дерегистрација", oneClickDeregistrationPF550Panel);
				tabbedPane.addTab("Извештаи", new ReportsPanel());
				tabbedPane.addTab("Подесувања", settingsD35Panel);
				tabbedPane.addTab("Сервер", serverPanelD35);
				tabbedPane.addTab("Фискални сметки", new FiscalReceiptPanel());
				statusPanel = new StatusPanel();
				tabbedPane.addTab("Статус", statusPanel);
				tabbedPane.addTab("Посебни подесувања", new CashRegisterSpecialSettingsPanel());
				// The shared synchronizationPanel instance is re-added here rather than a new
				// panel being created.
				tabbedPane.addTab("Синхронизација (фискализација)", synchronizationPanel);
				tabbedPane.addTab("Артикли", new ArticlesPanel());
				tabbedPane.addTab("Читање ЕКТ", new ReadCashRegisterEJPanel());
				tabbedPane.addTab("Синхронизација", new AcceptanceSynchronizationPanel());
			} else if (Constants.MODE == AppModeEnum.ARTICLES) {
				tabbedPane.addTab("Артикли", new ArticlesPanel());
			} else if (Constants.MODE == AppModeEnum.SYNCHRONIZATION) {
				tabbedPane.addTab("Синхронизација", new AcceptanceSynchronizationPanel());
			} else if (Constants.MODE == AppModeEnum.ALL_SETTINGS) {
				settingsD35Panel = new CashRegisterSettingsPanel();
				serverPanelD35 = new CashRegisterServerPanel();
				
				tabbedPane.addTab("Извештаи", new ReportsPanel());
				tabbedPane.addTab("Подесувања", settingsD35Panel);
				tabbedPane.addTab("Сервер", serverPanelD35);
				tabbedPane.addTab("Фискални сметки", new FiscalReceiptPanel());
				statusPanel = new StatusPanel();
				tabbedPane.addTab("Статус", statusPanel);
				tabbedPane.addTab("Посебни подесувања", new CashRegisterSpecialSettingsPanel());
				tabbedPane.addTab("Артикли", new ArticlesPanel());
				tabbedPane.addTab("Читање ЕКТ", new ReadCashRegisterEJPanel());
				tabbedPane.addTab("DeviceTestPanel", new DeviceTestPanel());
			} else if (Constants.MODE == AppModeEnum.READ_SD) {
				tabbedPane.addTab("Читање ЕКТ", new ReadCashRegisterEJPanel());
			} else if (Constants.MODE == AppModeEnum.UNBLOCK) {
				tabbedPane.addTab("Фискални сметки", new FiscalReceiptPanel());
			} else if (Constants.MODE == AppModeEnum.MIN_VERSION) {
				tabbedPane.addTab("Извештаи", new ReportsPanel());
				tabbedPane.addTab("Читање ЕКТ", new ReadCashRegisterEJPanel());
				tabbedPane.addTab("Артикли", new ArticlesPanel());
				tabbedPane.addTab("Фискални сметки", new FiscalReceiptPanel());
			}
		} else if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			removeAllTabsExceptFirst();
			if (Constants.MODE == AppModeEnum.FISCALIZATION) {
				oneClickFiscalizationPanel = new OneClickFiscalizationPanel();
				oneClickChangePF550Panel = new OneClickChangePanel();
				oneClickDeregistrationPF550Panel = new OneClickDeregistrationPanel();
				
				settingsPF550Panel = new PrinterSettingsPanel();
				serverPanelPF550 = new PrinterServerPanel();
				
				tabbedPane.addTab("Фискализација", oneClickFiscalizationPanel);
				tabbedPane.addTab("Промена", oneClickChangePF550Panel);
				tabbedPane.addTab("Дерегистрација", oneClickDeregistrationPF550Panel);
				tabbedPane.addTab("Извештаи", new ReportsPanel());
				tabbedPane.addTab("Подесувања", settingsPF550Panel);
				tabbedPane.addTab("Сервер", serverPanelPF550);
				tabbedPane.addTab("Фискални сметки", new FiscalReceiptPanel());
				statusPanel = new StatusPanel();
				tabbedPane.addTab("Статус", statusPanel);
				tabbedPane.addTab("Посебни подесувања", new PrinterSpecialSettingsPanel());
				tabbedPane.addTab("Синхронизација (фискализација)", synchronizationPanel);
				tabbedPane.addTab("Читање ЕКТ", new ReadPrinterEJPanel());
				tabbedPane.addTab("Синхронизација", new AcceptanceSynchronizationPanel());
			} else if (Constants.MODE == AppModeEnum.ARTICLES) {
				JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Артикли се внесуваат само на каса", "", JOptionPane.INFORMATION_MESSAGE);
			} else if (Constants.MODE == AppModeEnum.SYNCHRONIZATION) {
				tabbedPane.addTab("Синхронизација", new AcceptanceSynchronizationPanel());
			} else if (Constants.MODE == AppModeEnum.ALL_SETTINGS) {
				settingsPF550Panel = new PrinterSettingsPanel();
				serverPanelPF550 = new PrinterServerPanel();
				
				tabbedPane.addTab("Извештаи",  new ReportsPanel());
				tabbedPane.addTab("Подесувања", settingsPF550Panel);
				tabbedPane.addTab("Сервер", serverPanelPF550);
				tabbedPane.addTab("Фискални сметки", new FiscalReceiptPanel());
				statusPanel = new StatusPanel();
				tabbedPane.addTab("Статус", statusPanel);
				tabbedPane.addTab("Посебни подесувања", new PrinterSpecialSettingsPanel());
				tabbedPane.addTab("Читање ЕКТ", new ReadPrinterEJPanel());
				tabbedPane.addTab("FM vs SD", new CheckFMSDPrinterPanel());
				tabbedPane.addTab("DeviceTestPanel", new DeviceTestPanel());
			} else if (Constants.MODE == AppModeEnum.READ_SD) {
				tabbedPane.addTab("Читање ЕКТ", new ReadPrinterEJPanel());
			} else if (Constants.MODE == AppModeEnum.UNBLOCK) {
				tabbedPane.addTab("Фискални сметки", new FiscalReceiptPanel());
			} else if (Constants.MODE == AppModeEnum.MIN_VERSION) {
				tabbedPane.addTab("Извештаи", new ReportsPanel());
				tabbedPane.addTab("Читање ЕКТ", new ReadPrinterEJPanel());
				tabbedPane.addTab("Фискални сметки", new FiscalReceiptPanel());
			}
		} else {
			removeAllTabsExceptFirst();
		}
		
		// Newly added tabs start disabled, like the rest of the window, until enableFields is
		// called.
		disableFields();
	}
	
	/**
	 * Only the upper bound is checked. A negative index makes removeTabAt throw, and the exception
	 * is caught and printed to standard output instead of propagating.
	 */
	public void removeTabSafely(int index) {
		try {
			if (index <= tabbedPane.getTabCount()-1) {
				tabbedPane.removeTabAt(index);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	public void removeAllTabsExceptFirst() {
		// Removes from the last tab backward until one remains. With zero tabs, the loop does
		// nothing.
		while (tabbedPane.getTabCount() > 1) {
			removeTabSafely(tabbedPane.getTabCount()-1);
		}
	}
	
	public void openTab(int n) {
		// JTabbedPane.setSelectedIndex throws IndexOutOfBoundsException for an index below -1 or
		// at or beyond the tab count. An index of -1 clears the selection.
		tabbedPane.setSelectedIndex(n);
	}
	
	private JPanel getPnlPaper() {
		// Lazily built on the first call. The constructor calls it once, so the label and button
		// exist before setError or the resize listener use them.
		if (pnlError == null) {
			pnlError = new JPanel();
			pnlError.setBackground(Color.RED);
			pnlError.setBounds(0, 609, 1095, 46);
			pnlError.setLayout(null);
			pnlError.add(getLblError());
			pnlError.add(getBtnCheckError());
			pnlError.setVisible(false);
		}
		return pnlError;
	}
	private JLabel getLblError() {
		if (lblError == null) {
			lblError = new JLabel("Нема хартија");
			lblError.setForeground(Color.WHITE);
			lblError.setHorizontalAlignment(SwingConstants.CENTER);
			lblError.setFont(new Font("Tahoma", Font.PLAIN, 24));
			lblError.setBounds(232, 0, 260, 43);
		}
		return lblError;
	}
	private JButton getBtnCheckError() {
		if (btnCheckError == null) {
			btnCheckError = new JButton("Провери");
			btnCheckError.setBounds(509, 11, 158, 23);
			btnCheckError.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Asks the device to report its full status again. Any failure is logged and
					// shown in a dialog parented on the frame.
					try {
						Constants.ECR.readFullStatus();
					} catch (Exception e1) {
						Constants.APPLICATION_LOGGER.error(e1);
						// getThis supplies the frame as the dialog parent, because this inside the
						// anonymous listener refers to the listener.
						JOptionPane.showMessageDialog(getThis(), e1.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
		}
		return btnCheckError;
	}
	/**
	 * For NO_ERROR, hides the strip and gives the scroll pane the whole content pane. Any other
	 * value shows the strip and leaves 46 pixels for it. Only NO_PAPER and PRINTER_OFFLINE change
	 * the texts; other errors keep the last label and button text.
	 */
	public void setError(EcrErrorEnum printerError) {
		if (printerError == EcrErrorEnum.NO_ERROR) {
			pnlError.setVisible(false);
			sPane.setBounds(0, 0, getContentPane().getWidth(), getContentPane().getHeight());
			sPane.setPreferredSize(new Dimension(getContentPane().getWidth(), getContentPane().getHeight()));
		} else {
			if (printerError == EcrErrorEnum.NO_PAPER) {
				lblError.setText("Нема хартија");
				btnCheckError.setText("Провери хартија");
			} else if (printerError == EcrErrorEnum.PRINTER_OFFLINE) {
				lblError.setText("Исклучен принтер");
				btnCheckError.setText("Провери");
			} 
			pnlError.setVisible(true);
			sPane.setBounds(0, 0, getContentPane().getWidth(), getContentPane().getHeight()-46);
			sPane.setPreferredSize(new Dimension(getContentPane().getWidth(), getContentPane().getHeight()-46));
		}
		// Repaints through Constants.MAIN_FRAME, which must already be set, because the
		// constructor's resize listener can call this method too.
		Constants.MAIN_FRAME.revalidate();
		Constants.MAIN_FRAME.repaint();
	}
	
	/**
	 * Forwards the same Fiscalization object to each panel that setDevice has created so far. A
	 * null check skips the panels that were never created.
	 */
	public void setFiscalization(Fiscalization fiscalization) {
		if (oneClickFiscalizationPanel != null) {
			oneClickFiscalizationPanel.setFiscalization(fiscalization);
		}
		
		if (oneClickChangePF550Panel != null) {
			oneClickChangePF550Panel.setFiscalization(fiscalization);
		}
		
		if (oneClickDeregistrationPF550Panel != null) {
			oneClickDeregistrationPF550Panel.setFiscalization(fiscalization);
		}
		
		if (settingsD35Panel != null) {
			settingsD35Panel.setFiscalization(fiscalization);
		}
		
		if (settingsPF550Panel != null) {
			settingsPF550Panel.setFiscalization(fiscalization);
		}
		
		if (serverPanelD35 != null) {
			serverPanelD35.setFiscalization(fiscalization);
		}
		
		if (serverPanelPF550 != null) {
			serverPanelPF550.setFiscalization(fiscalization);
		}
	}

	public SynchronizationPanel getSynchronizationPanel() {
		return synchronizationPanel;
	}
	
	/**
	 * There are no null checks here. This requires a prior setDevice call in FISCALIZATION mode,
	 * the only mode that creates all three panels.
	 */
	public void disableSpecialButtons() {
		oneClickFiscalizationPanel.disableFiscalizeButton();
		oneClickChangePF550Panel.disableChangeButton();
		oneClickDeregistrationPF550Panel.disableDeregisterButton();
	}
	
	private Mainframe getThis() {
		return this;
	}
	
	/**
	 * Enables the update menu item. It has effect only in FISCALIZATION mode, where the help menu
	 * is on the menu bar.
	 */
	public void enableForUpdate() {
		miUpdate.setEnabled(true);
	}
	
	public void disableForUpdate() {
		miUpdate.setEnabled(false);
	}
	
}
