/*
 * Provides a two-column Swing panel for reading a fiscal printer's fiscal memory (left) and its SD
 * electronic journal (right), each with a by-number or by-date range, and prints the results into
 * a scrolling ColorPane. Each read button disables the main frame's fields, works on a new
 * background thread through Constants.ECR, and re-enables the fields in a finally block. Fiscal
 * memory reads return one response string that handleResultReadFromFM decodes from its first
 * character. SD reads stream the journal line by line into processLineFromSD, a small state
 * machine over instance fields that finds daily-closing blocks and adds up fiscal and void totals
 * per VAT group. clearFieldsForSD must run before each SD read, because it resets that state and
 * the running sums the parser adds to.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.enums.EJDocumentTypesEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.FiscalEntryInformationTypeEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.ColorPane;
import ecr.ui.components.CustomGreenColor;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Uses absolute positioning throughout: two 520-pixel-wide columns, the fiscal memory one at x=0
 * and the SD one at x=524, each with a 151-pixel-high control panel above its result pane.
 */
public class CheckFMSDPrinterPanel extends CustomPanel {

	private static final long serialVersionUID = 6397410679911810767L;
	private JScrollPane scPaneFM;
	private ColorPane txtResultFM;
	private ColorPane txtResultSD;
	private JButton btnReadDocument;
	private EcrTextField txtDocNumberFrom;
	private JPanel panel;
	private JRadioButton rdbByNumber;
	private JRadioButton rdbByDate;
	private EcrTextField txtDocNumberTo;
	private JDateChooser dateChooserFrom;
	private JDateChooser dateChooserTo;
	private JComboBox<FiscalEntryInformationTypeEnum> cmbReadType;
	private JButton btnReadFM;
	private JPanel panel_1;
	private EcrTextField txtDocNumberFromSD;
	private JRadioButton rdbtnByNumberSD;
	private JRadioButton rdbtnByDateSD;
	private EcrTextField txtDocNumberToSD;
	private JDateChooser dateChooserFromSD;
	private JDateChooser dateChooserToSD;
	private JScrollPane scPaneSD;

	/**
	 * Marker texts are matched with String.contains against each journal line. The begin and end
	 * markers are the same text, so while no block is open a matching line opens one, and while a
	 * block is open the next matching line closes it.
	 */
	private final String beginStringZReport = "Д Н Е В Е Н   Ф И Н А Н С И С К И";
	private final String endStringZReport = "Д Н Е В Е Н   Ф И Н А Н С И С К И";
	private final String previousLineMK = "ПРОМЕТ ОД МАКЕДОНСКИ ПР";
	private final String beginFiscalReceiptsTotals = "ФИСКАЛНИ СМЕТКИ";
	private final String beginVoidReceiptsTotals = "СТОРНИ СМЕТКИ";
	private final String totalIdentifier = "ВКУПЕН ПРОМЕТ";
	private final String vatAIdentifier = "ПРОМЕТ А";
	private final String vatBIdentifier = "ПРОМЕТ Б";
	private final String vatVIdentifier = "ПРОМЕТ В";
	private final String vatGIdentifier = "ПРОМЕТ Г";

	/**
	 * Parser state for processLineFromSD. It is reset by clearFieldsForSD and changed only by the
	 * SD reading thread while a read is running.
	 */
	private boolean zReportStartedReading = false;
	private int zReportCounter = 0;
	/**
	 * Holds the line processed just before the current one, because the caller updates it only
	 * after processLineFromSD returns. The rule that skips totals right after the
	 * domestic-turnover line depends on this.
	 */
	private String lastReadenLineFromSD = "";
	private boolean isFiscalReceiptTotal = true;

	/**
	 * Last values parsed from the current report, kept only so they can be shown. They are reset
	 * to null by clearFieldsForReport.
	 */
	private Double fiscalTotal = null;
	private Double vatAFiscal = null;
	private Double vatBFiscal = null;
	private Double vatVFiscal = null;
	private Double vatGFiscal = null;

	private Double voidTotal = null;
	private Double vatAVoid = null;
	private Double vatBVoid = null;
	private Double vatVVoid = null;
	private Double vatGVoid = null;

	/**
	 * Running sums across every report in one SD read. They stay null until clearFieldsForSD sets
	 * them to 0, which must happen before processLineFromSD adds to them with +=.
	 */
	private Double fiscalTotalSum = null;
	private Double vatAFiscalSum = null;
	private Double vatBFiscalSum = null;
	private Double vatVFiscalSum = null;
	private Double vatGFiscalSum = null;

	private Double voidTotalSum = null;
	private Double vatAVoidSum = null;
	private Double vatBVoidSum = null;
	private Double vatVVoidSum = null;
	private Double vatGVoidSum = null;

	/**
	 * Formats amounts with exactly two decimals, for example 1234.5 prints as "1234.50".
	 */
	private DecimalFormat decimalFormat = null;

	public CheckFMSDPrinterPanel() {
		setLayout(null);
		add(getPanel_7());
		add(getPanel());
		add(getPanel_1());
		add(getScPaneSD());

		// Keeps both result panes starting at y=151 and stretches them to the panel's height, for
		// example a 700-pixel-high panel gives each pane 549 pixels, which matches the initial
		// bounds.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				scPaneFM.setBounds(0, 151, scPaneFM.getWidth(), e.getComponent().getHeight() - 151);
				scPaneSD.setBounds(scPaneSD.getX(), 151, scPaneSD.getWidth(), e.getComponent().getHeight() - 151);
			}
		});

		decimalFormat = new DecimalFormat("0.00");
	}

	@Override
	public void enableComponents() {
		setComponentsEnabled(true);
	}

	@Override
	public void disableComponents() {
		setComponentsEnabled(false);
	}

	/**
	 * Shared by enableComponents and disableComponents. btnReadDocument is the SD read button, and
	 * the FM field txtDocNumberFrom is also switched between editable and read-only.
	 */
	private void setComponentsEnabled(boolean enabled) {
		btnReadDocument.setEnabled(enabled);
		txtDocNumberFrom.setEditable(enabled);

		rdbByDate.setEnabled(enabled);
		rdbByNumber.setEnabled(enabled);
		txtDocNumberFrom.setEnabled(enabled);
		txtDocNumberTo.setEnabled(enabled);
		dateChooserFrom.setEnabled(enabled);
		dateChooserTo.setEnabled(enabled);
		cmbReadType.setEnabled(enabled);
		btnReadFM.setEnabled(enabled);

		rdbtnByDateSD.setEnabled(enabled);
		rdbtnByNumberSD.setEnabled(enabled);
		txtDocNumberFromSD.setEnabled(enabled);
		txtDocNumberToSD.setEnabled(enabled);
		dateChooserFromSD.setEnabled(enabled);
		dateChooserToSD.setEnabled(enabled);
	}

	private JScrollPane getPanel_7() {
		if (scPaneFM == null) {
			// Created with no view, then given the FM ColorPane as its viewport, so txtResultFM
			// exists once this getter has run. The addXxxStatusFM helpers rely on that.
			scPaneFM = new JScrollPane((Component) null);
			scPaneFM.setBounds(0, 151, 520, 549);
			scPaneFM.setViewportView(getTxtResultFM());
			scPaneFM.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}

		return scPaneFM;
	}

	private ColorPane getTxtResultFM() {
		if (txtResultFM == null) {
			txtResultFM = new ColorPane(1000, false, new CustomGreenColor(), null, null);
		}
		// Runs on every call, not only when the pane is first created, so each getter call makes
		// the pane read-only again.
		txtResultFM.setEditable(false);
		return txtResultFM;
	}

	private ColorPane getTxtResultSD() {
		if (txtResultSD == null) {
			txtResultSD = new ColorPane(1000, false, new CustomGreenColor(), null, null);
		}
		txtResultSD.setEditable(false);
		return txtResultSD;
	}

	private void addErrorStatusFM(String msg) {
		txtResultFM.appendError(msg);
	}

	private void addInfoStatusFM(String msg) {
		txtResultFM.appendInfo(msg);
	}

	private void addWarningStatusFM(String msg) {
		txtResultFM.appendWarning(msg);
	}

	/**
	 * Left empty; sizing is handled by the component listener registered in the constructor.
	 */
	@Override
	public void resizeComponents() {
	}

	/**
	 * Builds the SD read button. It clears the output and parser state on the event thread and
	 * then runs the whole journal read on a new thread.
	 */
	private JButton getBtnNewButton() {
		if (btnReadDocument == null) {
			btnReadDocument = new JButton("Исчитај SD");
			btnReadDocument.setBounds(120, 115, 140, 23);
			btnReadDocument.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clearing happens before the thread starts, so the sums are already 0 and no
					// earlier run's state remains when processLineFromSD is first called.
					txtResultSD.setText("");
					Constants.MAIN_FRAME.disableFields();
					clearFieldsForSD();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								if (rdbtnByNumberSD.isSelected()) {
									int fromReportNumber = 0;
									int toReportNumber = 0;
									// A non-numeric value throws NumberFormatException, which the
									// outer catch reports as an error; the finally block still
									// re-enables the fields. If from is greater than to, the loop
									// never runs and all sums print as 0.00.
									fromReportNumber = Integer.parseInt(txtDocNumberFromSD.getText());
									toReportNumber = Integer.parseInt(txtDocNumberToSD.getText());
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
											"Читањето по број е побавно затоа што се читаат сите документи (нема опција да се издвојат дневните затворања)",
											"", JOptionPane.WARNING_MESSAGE);
									addWarningStatusSD(
											"-----------------Почеток на читање------------------");
									// Reads every report in the inclusive range [fromReportNumber,
									// toReportNumber], one report number at a time.
									for (int i = fromReportNumber; i <= toReportNumber; i++) {
										EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR
												.readPrinterFirstLineFromEJ(-1, -1, i);
										if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
											String line = Utils
													.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
											// Processes the line first and stores it as the last
											// line afterwards, so while it is being processed
											// lastReadenLineFromSD still holds the line before it.
											processLineFromSD(line);
											lastReadenLineFromSD = line;

											// Reads the rest of the current document. The loop
											// ends on a null response object, the end-of-document
											// signal here.
											while (true) {
												ecrResponseExecutionStatus = Constants.ECR.readPrinterNextLineFromEJ();

												if (ecrResponseExecutionStatus
														.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
													// A failed next-line read aborts the whole range,
													// not only this report; the catch below shows the
													// message and no result summary is printed.
													throw new Exception(
															"Грешка при читање на извештај со број = " + Integer.toString(i));
												}
												line = (String) ecrResponseExecutionStatus.getResponseObject();
												if (line == null) {
													break;
												}
												processLineFromSD(line);
												lastReadenLineFromSD = line;
											}
										} else {
											// A failed first-line read only logs this report
											// number and the loop continues with the next one.
											addErrorStatusSD("Грешка при читање на извештај со број = " + Integer.toString(i));
										}
									}
									addWarningStatusSD(
											"------------------Крај на читање-------------------");
									addWarningStatusSD("Резултат:");

									// Prints the totals added up over every daily closing found in
									// the range, with fiscal-receipt sums first and void-receipt
									// sums after.
									addInfoStatusSD("Вкупно промет - фискални: " + decimalFormat.format(fiscalTotalSum));
									addInfoStatusSD("Промет А - фискални: " + decimalFormat.format(vatAFiscalSum));
									addInfoStatusSD("Промет Б - фискални: " + decimalFormat.format(vatBFiscalSum));
									addInfoStatusSD("Промет В - фискални: " + decimalFormat.format(vatVFiscalSum));
									addInfoStatusSD("Промет Г - фискални: " + decimalFormat.format(vatGFiscalSum));

									addInfoStatusSD("Вкупно промет - сторни: " + decimalFormat.format(voidTotalSum));
									addInfoStatusSD("Промет А - сторни: " + decimalFormat.format(vatAVoidSum));
									addInfoStatusSD("Промет Б - сторни: " + decimalFormat.format(vatBVoidSum));
									addInfoStatusSD("Промет В - сторни: " + decimalFormat.format(vatVVoidSum));
									addInfoStatusSD("Промет Г - сторни: " + decimalFormat.format(vatGVoidSum));
								} else {
									// Date mode asks the printer only for daily-closing documents
									// (Z_REPORTS) between the two dates, then reads forward until
									// a null line.
									Date dateFrom = dateChooserFromSD.getDate();
									Date dateTo = dateChooserToSD.getDate();
									EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR
											.readFirstLineFromPrinterEJ(EJDocumentTypesEnum.Z_REPORTS, dateFrom, dateTo);
									if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
										addWarningStatusSD(
												"-----------------Почеток на читање------------------");
										String line = (String) ecrResponseExecutionStatus.getResponseObject();
										processLineFromSD(line);
										lastReadenLineFromSD = line;
										while (true) {
											ecrResponseExecutionStatus = Constants.ECR.readPrinterNextLineFromEJ();

											if (ecrResponseExecutionStatus
													.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
												// As in number mode, any failed next-line read ends
												// the read through the catch block, with no summary.
												throw new Exception("Грешка при читање");
											}
											line = (String) ecrResponseExecutionStatus.getResponseObject();
											if (line == null) {
												break;
											}
											processLineFromSD(line);
											lastReadenLineFromSD = line;
										}
										addWarningStatusSD(
												"------------------Крај на читање-------------------");
										addWarningStatusSD("Резултат:");

										addInfoStatusSD("Вкупно промет - фискални: " + decimalFormat.format(fiscalTotalSum));
										addInfoStatusSD("Промет А - фискални: " + decimalFormat.format(vatAFiscalSum));
										addInfoStatusSD("Промет Б - фискални: " + decimalFormat.format(vatBFiscalSum));
										addInfoStatusSD("Промет В - фискални: " + decimalFormat.format(vatVFiscalSum));
										addInfoStatusSD("Промет Г - фискални: " + decimalFormat.format(vatGFiscalSum));

										addInfoStatusSD("Вкупно промет - сторни: " + decimalFormat.format(voidTotalSum));
										addInfoStatusSD("Промет А - сторни: " + decimalFormat.format(vatAVoidSum));
										addInfoStatusSD("Промет Б - сторни: " + decimalFormat.format(vatBVoidSum));
										addInfoStatusSD("Промет В - сторни: " + decimalFormat.format(vatVVoidSum));
										addInfoStatusSD("Промет Г - сторни: " + decimalFormat.format(vatGVoidSum));
									} else {
										// Reached when the first-line request for the date range
										// is not SUCCESS; nothing has been processed and no
										// summary is printed.
										addErrorStatusSD("Неуспешно подесување на ранг");
									}
								}

							} catch (Exception e) {
								// Logs the exception and writes its message into the SD pane, so a
								// parse or read error becomes visible output instead of ending the
								// thread silently.
								Constants.APPLICATION_LOGGER.error(e);
								addErrorStatusSD("Грешка - " + e.getMessage());
							} finally {
								// Runs on success and on failure alike, so the main frame's fields
								// always return after a read.
								Constants.MAIN_FRAME.enableFields();
							}

						}
					}).start();

				}
			});
		}
		return btnReadDocument;
	}

	private EcrTextField getTxtDocNumberFrom() {
		if (txtDocNumberFrom == null) {
			txtDocNumberFrom = new EcrTextField();
			txtDocNumberFrom.setBounds(100, 22, 128, 20);
			txtDocNumberFrom.setText("1");
			txtDocNumberFrom.setHorizontalAlignment(SwingConstants.TRAILING);
			txtDocNumberFrom.setColumns(10);
		}
		return txtDocNumberFrom;
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new TitledBorder(
					UIManager.getBorder("TitledBorder.border"), "Фискална меморија",
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setBounds(0, 0, 520, 151);
			panel.setLayout(null);
			panel.add(getTxtDocNumberFrom());
			panel.add(getRdbByNumber());
			panel.add(getRdbByDate());

			// Groups the two mode buttons so that exactly one is selected. Their listeners rebuild
			// the read-type list through refillReadType.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(rdbByDate);
			buttonGroup.add(rdbByNumber);

			panel.add(getTxtDocNumberTo());
			panel.add(getDateChooserFrom());
			panel.add(getDateChooserTo());
			panel.add(getComboBox());
			panel.add(getBtnReadFM());
		}
		return panel;
	}

	private JRadioButton getRdbByNumber() {
		if (rdbByNumber == null) {
			rdbByNumber = new JRadioButton("По број");
			// Number mode is the default, which matches getComboBox starting with every enum
			// value; refillReadType keeps the two in step after that.
			rdbByNumber.setSelected(true);
			rdbByNumber.setBounds(6, 21, 88, 23);
			rdbByNumber.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					refillReadType();
				}
			});
		}
		return rdbByNumber;
	}

	private JRadioButton getRdbByDate() {
		if (rdbByDate == null) {
			rdbByDate = new JRadioButton("По датум");
			rdbByDate.setBounds(6, 47, 88, 23);
			rdbByDate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					refillReadType();
				}
			});
		}
		return rdbByDate;
	}

	private EcrTextField getTxtDocNumberTo() {
		if (txtDocNumberTo == null) {
			txtDocNumberTo = new EcrTextField();
			txtDocNumberTo.setText("1");
			txtDocNumberTo.setHorizontalAlignment(SwingConstants.TRAILING);
			txtDocNumberTo.setColumns(10);
			txtDocNumberTo.setBounds(238, 22, 128, 20);
		}
		return txtDocNumberTo;
	}

	private JDateChooser getDateChooserFrom() {
		if (dateChooserFrom == null) {
			dateChooserFrom = new JDateChooser(new Date());
			dateChooserFrom.setDateFormatString("dd.MM.yyyy");
			dateChooserFrom.setBounds(100, 53, 128, 20);
		}
		return dateChooserFrom;
	}

	private JDateChooser getDateChooserTo() {
		if (dateChooserTo == null) {
			dateChooserTo = new JDateChooser(new Date());
			dateChooserTo.setDateFormatString("dd.MM.yyyy");
			dateChooserTo.setBounds(238, 53, 128, 20);
		}
		return dateChooserTo;
	}

	private JComboBox<FiscalEntryInformationTypeEnum> getComboBox() {
		if (cmbReadType == null) {
			cmbReadType = new JComboBox<FiscalEntryInformationTypeEnum>();
			// Initially lists every FiscalEntryInformationTypeEnum value in declaration order,
			// which is the same list refillReadType builds for number mode.
			for (FiscalEntryInformationTypeEnum feite : FiscalEntryInformationTypeEnum.values()) {
				cmbReadType.addItem(feite);
			}
			cmbReadType.setBounds(6, 84, 360, 20);
		}
		return cmbReadType;
	}

	/**
	 * Builds the fiscal memory read button. It reads one entry range on a background thread and
	 * sends the raw response to handleResultReadFromFM.
	 */
	private JButton getBtnReadFM() {
		if (btnReadFM == null) {
			btnReadFM = new JButton("Исчитај FM");
			btnReadFM.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// Read on the worker thread, so the type used is whatever is
								// selected when the thread starts running.
								FiscalEntryInformationTypeEnum fiscalEntryInformationTypeEnum = (FiscalEntryInformationTypeEnum) cmbReadType
										.getSelectedItem();
								if (rdbByNumber.isSelected()) {
									// Unlike the SD fields, these inputs are trimmed before
									// parsing; a bad value throws and ends in the error dialog
									// below.
									int fromNumber = Integer.parseInt(txtDocNumberFrom.getText().trim());
									int toNumber = Integer.parseInt(txtDocNumberTo.getText().trim());
									String identification = fiscalEntryInformationTypeEnum.toString() + " (ранг: "
											+ Integer.toString(fromNumber);
									String toNumberStr = null;

									// Only these seven range types send an upper bound. Every
									// other type sends null as the third argument and shows only
									// the start number, for example a range type with 5 and 9
									// shows "(ранг: 5-9)" while other types show "(ранг: 5)".
									if (fiscalEntryInformationTypeEnum == FiscalEntryInformationTypeEnum.NETO_SUMS_BY_VAT_GROUPS_FOR_PERIOD
											|| fiscalEntryInformationTypeEnum == FiscalEntryInformationTypeEnum.SUMS_BY_VAT_GROUPS_FOR_PERIOD
											|| fiscalEntryInformationTypeEnum == FiscalEntryInformationTypeEnum.TAX_SUMS_BY_VAT_GROUPS_FOR_PERIOD
											|| fiscalEntryInformationTypeEnum == FiscalEntryInformationTypeEnum.SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD
											|| fiscalEntryInformationTypeEnum == FiscalEntryInformationTypeEnum.NETO_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD
											|| fiscalEntryInformationTypeEnum == FiscalEntryInformationTypeEnum.TAX_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD
											|| fiscalEntryInformationTypeEnum == FiscalEntryInformationTypeEnum.TOTAL_RECEIPTS) {
										toNumberStr = Integer.toString(toNumber);
										identification += "-" + toNumberStr;
									}

									identification += ")";
									String result = Constants.ECR.readFiscalEntryInfoPF550(Integer.toString(fromNumber),
											fiscalEntryInformationTypeEnum, toNumberStr);
									handleResultReadFromFM(identification, result);
								} else {
									// Uses the same dd.MM.yyyy pattern as the date choosers, so
									// the label shows the dates as the user picked them.
									SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
									String identification = fiscalEntryInformationTypeEnum.toString() + " (ранг: "
											+ sdf.format(dateChooserFrom.getDate()) + "-"
											+ sdf.format(dateChooserTo.getDate()) + ")";
									// In date mode the combo holds only the seven period types
									// listed by refillReadType, so the selected type here is
									// always one of them.
									String result = Constants.ECR.readFiscalEntryInfoForPeriodPF550(
											dateChooserFrom.getDate(), fiscalEntryInformationTypeEnum,
											dateChooserTo.getDate());
									handleResultReadFromFM(identification, result);
								}
							} catch (Exception e1) {
								// Errors here are shown in a modal dialog, not in the FM pane as
								// handleResultReadFromFM does for bad responses.
								Constants.APPLICATION_LOGGER.error(e1);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка",
										JOptionPane.ERROR_MESSAGE);
							} finally {

								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnReadFM.setBounds(120, 115, 140, 23);
		}
		return btnReadFM;
	}

	/**
	 * Rebuilds the read-type list when the mode changes. Number mode gets every enum value, date
	 * mode only the period sum types and TOTAL_RECEIPTS. removeAllItems drops the old selection,
	 * so the combo falls back to its first item.
	 */
	private void refillReadType() {
		cmbReadType.removeAllItems();
		if (rdbByNumber.isSelected()) {
			for (FiscalEntryInformationTypeEnum feite : FiscalEntryInformationTypeEnum.values()) {
				cmbReadType.addItem(feite);
			}
		} else {
			cmbReadType.addItem(FiscalEntryInformationTypeEnum.SUMS_BY_VAT_GROUPS_FOR_PERIOD);
			cmbReadType.addItem(FiscalEntryInformationTypeEnum.NETO_SUMS_BY_VAT_GROUPS_FOR_PERIOD);
			cmbReadType.addItem(FiscalEntryInformationTypeEnum.TAX_SUMS_BY_VAT_GROUPS_FOR_PERIOD);
			cmbReadType.addItem(FiscalEntryInformationTypeEnum.SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD);
			cmbReadType.addItem(
					FiscalEntryInformationTypeEnum.NETO_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD);
			cmbReadType.addItem(FiscalEntryInformationTypeEnum.TAX_SUMS_BY_VAT_GROUPS_FROM_VOID_RECEIPTS_FOR_PERIOD);
			cmbReadType.addItem(FiscalEntryInformationTypeEnum.TOTAL_RECEIPTS);
		}
	}

	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setLayout(null);
			panel_1.setBorder(new TitledBorder(
					UIManager.getBorder("TitledBorder.border"), "SD",
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(524, 0, 520, 151);
			panel_1.add(getTxtDocNumberFromSD());
			panel_1.add(getRdbtnByNumberSD());
			panel_1.add(getRdbtnByDateSD());
			// A separate group from the FM one, so the SD mode and the FM mode are chosen
			// independently.
			ButtonGroup buttonGroup2 = new ButtonGroup();
			buttonGroup2.add(rdbtnByNumberSD);
			buttonGroup2.add(rdbtnByDateSD);
			panel_1.add(getTxtDocNumberToSD());
			panel_1.add(getDateChooserFromSD());
			panel_1.add(getDateChooserToSD());
			panel_1.add(getBtnNewButton());
		}
		return panel_1;
	}

	private EcrTextField getTxtDocNumberFromSD() {
		if (txtDocNumberFromSD == null) {
			txtDocNumberFromSD = new EcrTextField();
			txtDocNumberFromSD.setText("1");
			txtDocNumberFromSD.setHorizontalAlignment(SwingConstants.TRAILING);
			txtDocNumberFromSD.setColumns(10);
			txtDocNumberFromSD.setBounds(100, 22, 128, 20);
		}
		return txtDocNumberFromSD;
	}

	private JRadioButton getRdbtnByNumberSD() {
		if (rdbtnByNumberSD == null) {
			rdbtnByNumberSD = new JRadioButton("По број");
			rdbtnByNumberSD.setSelected(true);
			rdbtnByNumberSD.setBounds(6, 21, 88, 23);
		}
		return rdbtnByNumberSD;
	}

	private JRadioButton getRdbtnByDateSD() {
		if (rdbtnByDateSD == null) {
			rdbtnByDateSD = new JRadioButton("По датум");
			rdbtnByDateSD.setBounds(6, 47, 88, 23);
		}
		return rdbtnByDateSD;
	}

	private EcrTextField getTxtDocNumberToSD() {
		if (txtDocNumberToSD == null) {
			txtDocNumberToSD = new EcrTextField();
			txtDocNumberToSD.setText("1");
			txtDocNumberToSD.setHorizontalAlignment(SwingConstants.TRAILING);
			txtDocNumberToSD.setColumns(10);
			txtDocNumberToSD.setBounds(238, 22, 128, 20);
		}
		return txtDocNumberToSD;
	}

	private JDateChooser getDateChooserFromSD() {
		if (dateChooserFromSD == null) {
			dateChooserFromSD = new JDateChooser(new Date());
			dateChooserFromSD.setDateFormatString("dd.MM.yyyy");
			dateChooserFromSD.setBounds(100, 53, 128, 20);
		}
		return dateChooserFromSD;
	}

	private JDateChooser getDateChooserToSD() {
		if (dateChooserToSD == null) {
			dateChooserToSD = new JDateChooser(new Date());
			dateChooserToSD.setDateFormatString("dd.MM.yyyy");
			dateChooserToSD.setBounds(238, 53, 128, 20);
		}
		return dateChooserToSD;
	}

	private JScrollPane getScPaneSD() {
		if (scPaneSD == null) {
			scPaneSD = new JScrollPane((Component) null);
			scPaneSD.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scPaneSD.setViewportView(getTxtResultSD());
			scPaneSD.setBounds(524, 151, 520, 549);
		}
		return scPaneSD;
	}

	private void addErrorStatusSD(String msg) {
		txtResultSD.appendError(msg);
	}

	private void addInfoStatusSD(String msg) {
		txtResultSD.appendInfo(msg);
	}

	private void addWarningStatusSD(String msg) {
		txtResultSD.appendWarning(msg);
	}

	/**
	 * Parses one journal line. It opens or closes a daily-closing block on the marker text and,
	 * inside a block, switches between the fiscal and void sections and adds amounts to the sums.
	 * Marker lines return early and are never parsed for amounts.
	 */
	private void processLineFromSD(String line) {
		// Each block found raises zReportCounter and prints its number. Because begin and end
		// share the same text, the state flips on every marker line.
		if (!zReportStartedReading) {
			if (line.contains(beginStringZReport)) {
				zReportStartedReading = true;
				zReportCounter++;
				addInfoStatusSD("Пронајдено е дневно затворање, бројач = " + Integer.toString(zReportCounter));
				return;
			}
		} else {
			if (line.contains(endStringZReport)) {
				zReportStartedReading = false;
				return;
			}
		}

		// Outside a block, lines are ignored, so only amounts inside daily closings count.
		if (zReportStartedReading) {
			if (line.contains(beginFiscalReceiptsTotals)) {
				isFiscalReceiptTotal = true;
			} else if (line.contains(beginVoidReceiptsTotals)) {
				isFiscalReceiptTotal = false;
			} else {
				// вкупен промет веднаш по редот за македонски промет не се собира
				if (line.contains(totalIdentifier) && !lastReadenLineFromSD.contains(previousLineMK)) {
					if (isFiscalReceiptTotal) {
						try {
							// If parsing throws, the sum is left unchanged and only an error line
							// is printed; the same holds in each branch below.
							fiscalTotal = readNumberFromSDLine(line);
							fiscalTotalSum += fiscalTotal;
							addInfoStatusSD("Вкупно промет - фискални: " + decimalFormat.format(fiscalTotal));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање вкупно од фискални сметки");
						}
					} else {
						try {
							voidTotal = readNumberFromSDLine(line);
							voidTotalSum += voidTotal;
							addInfoStatusSD("Вкупно промет - сторни: " + decimalFormat.format(voidTotal));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање вкупно од сторни сметки");
						}
					}
				} else if (line.contains(vatAIdentifier)) {
					if (isFiscalReceiptTotal) {
						try {
							vatAFiscal = readNumberFromSDLine(line);
							vatAFiscalSum += vatAFiscal;
							addInfoStatusSD("Промет А - фискални: " + decimalFormat.format(vatAFiscal));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање промет А од фискални сметки");
						}
					} else {
						try {
							vatAVoid = readNumberFromSDLine(line);
							vatAVoidSum += vatAVoid;
							addInfoStatusSD("Промет А - сторни: " + decimalFormat.format(vatAVoid));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање промет А од сторни сметки");
						}
					}
				} else if (line.contains(vatBIdentifier)) {
					if (isFiscalReceiptTotal) {
						try {
							vatBFiscal = readNumberFromSDLine(line);
							vatBFiscalSum += vatBFiscal;
							addInfoStatusSD("Промет Б - фискални: " + decimalFormat.format(vatBFiscal));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање промет Б од фискални сметки");
						}
					} else {
						try {
							vatBVoid = readNumberFromSDLine(line);
							vatBVoidSum += vatBVoid;
							addInfoStatusSD("Промет Б - сторни: " + decimalFormat.format(vatBVoid));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање промет Б од сторни сметки");
						}
					}
				} else if (line.contains(vatVIdentifier)) {
					if (isFiscalReceiptTotal) {
						try {
							vatVFiscal = readNumberFromSDLine(line);
							vatVFiscalSum += vatVFiscal;
							addInfoStatusSD("Промет В - фискални: " + decimalFormat.format(vatVFiscal));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање промет В од фискални сметки");
						}
					} else {
						try {
							vatVVoid = readNumberFromSDLine(line);
							vatVVoidSum += vatVVoid;
							addInfoStatusSD("Промет В - сторни: " + decimalFormat.format(vatVVoid));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање промет В од сторни сметки");
						}
					}
				} else if (line.contains(vatGIdentifier)) {
					if (isFiscalReceiptTotal) {
						try {
							vatGFiscal = readNumberFromSDLine(line);
							vatGFiscalSum += vatGFiscal;
							addInfoStatusSD("Промет Г - фискални: " + decimalFormat.format(vatGFiscal));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање промет Г од фискални сметки");
						}
					} else {
						try {
							vatGVoid = readNumberFromSDLine(line);
							vatGVoidSum += vatGVoid;
							addInfoStatusSD("Промет Г - сторни: " + decimalFormat.format(vatGVoid));
						} catch (Exception e) {
							addErrorStatusSD("Грешка при читање промет Г од сторни сметки");
						}
					}
				}
			}
		}
	}

	/**
	 * Must run before each SD read. It resets the block and section state, sets
	 * lastReadenLineFromSD to an empty string so the domestic-turnover check is false for the
	 * first line, nulls the per-report values, and sets every running sum to 0.
	 */
	private void clearFieldsForSD() {
		zReportStartedReading = false;
		zReportCounter = 0;
		lastReadenLineFromSD = "";
		isFiscalReceiptTotal = true;
		clearFieldsForReport();
		// Sums must be non-null here because processLineFromSD adds to them with +=, which would
		// throw on a null Double.
		fiscalTotalSum = new Double(0);
		vatAFiscalSum = new Double(0);
		vatBFiscalSum = new Double(0);
		vatVFiscalSum = new Double(0);
		vatGFiscalSum = new Double(0);

		voidTotalSum = new Double(0);
		vatAVoidSum = new Double(0);
		vatBVoidSum = new Double(0);
		vatVVoidSum = new Double(0);
		vatGVoidSum = new Double(0);
	}

	/**
	 * Only clears the last-read display values; the running sums are left as they are.
	 */
	private void clearFieldsForReport() {
		fiscalTotal = null;
		vatAFiscal = null;
		vatBFiscal = null;
		vatVFiscal = null;
		vatGFiscal = null;

		voidTotal = null;
		vatAVoid = null;
		vatBVoid = null;
		vatVVoid = null;
		vatGVoid = null;
	}

	/**
	 * Takes the last space-separated token of the line as the amount. For example "ПРОМЕТ А
	 * 150,75" gives the token "150,75", which becomes "150.75" and then 150.75. Trailing spaces
	 * are harmless because split drops trailing empty tokens. A token that is not a number throws
	 * to the caller.
	 */
	private Double readNumberFromSDLine(String line) throws Exception {
		Double result = null;
		String str[] = line.split(" ");
		try {
			// Every comma is replaced, so a value written with a comma as thousands separator and
			// another as decimal point, such as "1,234,50", becomes "1.234.50" and fails to parse.
			result = Double.parseDouble(str[str.length - 1].trim().replaceAll(",", "."));
			return result;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Decodes a fiscal memory response by its first character. P means success, F a faulty memory
	 * entry and E no entry; null, empty or any other prefix is shown as an error.
	 */
	private void handleResultReadFromFM(String identification, String result) {
		if (result != null) {
			if (result.length() >= 1) {
				// Compares a one-character substring, so only the first character decides the case
				// and case matters.
				if (result.substring(0, 1).equals("P")) {
					// успех
					if (result.length() >= 2) {
						// Drops the first two characters (the status letter and the character
						// after it), for example "P,123" shows "123". A response of exactly "P"
						// takes the else branch as an error.
						result = result.substring(2);
						addInfoStatusFM(identification + ": " + Constants.NEW_LINE + result);
					} else {
						addErrorStatusFM(identification + ": " + Constants.NEW_LINE + "Грешка: " + result);
					}
				} else if (result.substring(0, 1).equals("F")) {
					// грешка
					addErrorStatusFM(identification + ": " + Constants.NEW_LINE + "Грешен запис во меморија");
				} else if (result.substring(0, 1).equals("E")) {
					// нема записи во меморијата
					addWarningStatusFM(identification + ": " + Constants.NEW_LINE + "Нема запис во меморија");
				} else {
					// Any other first character is an unknown status, so the raw response is shown
					// for diagnosis.
					addErrorStatusFM(identification + ": " + Constants.NEW_LINE + "Грешка: " + result);
				}
			} else {
				// An empty response string has no status character and is reported together with
				// the empty result.
				addErrorStatusFM(identification + ": " + Constants.NEW_LINE + "Грешка: " + result);
			}
		} else {
			// A null response is treated as a failed read.
			addErrorStatusFM(identification + ": " + Constants.NEW_LINE + "Грешка при читање");
		}
	}

	/**
	 * Has an empty body; this panel keeps no fiscalization state.
	 */
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
	}

}
