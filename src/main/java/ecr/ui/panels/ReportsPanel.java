/*
 * Builds a Swing panel where the operator prints fiscal reports on the connected device and reads
 * single status values back from it. Each control is created lazily by its getter, and the
 * constructor pulls all of them into four titled sub-panels placed at fixed pixel positions. The
 * Execute and Read buttons both follow the same pattern: disable the main frame's fields, run one
 * device call on a new thread, show an error dialog on a non-success status or an exception, and
 * re-enable the fields in a finally block. Both combo boxes list different items depending on
 * Constants.deviceType, and the handlers map the selected index to a device call for that same
 * type. The list order and the handler branches therefore have to change together.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Every control field below stays null until its getter first runs; the constructor's calls make
 * sure all of them exist before anything else uses them.
 */
public class ReportsPanel extends CustomPanel {
	
	private static final long serialVersionUID = 6510883368156048185L;
	
	//---------COMPONENTS
	private JPanel pnlDate;
	private JLabel lblFromDate;
	private JLabel lblToDate;
	private JPanel pnlNumber;
	private JLabel lblFromNumber;
	private JLabel lblToNumber;
	private JSpinner txtFromNumber;
	private JSpinner txtToNumber;
	
	private JComboBox<String> cmbReportType;
	private JComboBox<String> cmbReadStatus;
	private JButton btnExecute;
	private JButton btnRead;
	private JPanel pnlPrint;
	private JPanel pnlPrinterStatus;
	private JDateChooser fromDate;
	private JDateChooser toDate;
	
	private EcrTextField txtPrinterStatus;
	
	/**
	 * With a null layout every child is placed by setBounds. Adding the four sub-panels creates
	 * every control, because each panel getter calls the getters of its children. Example:
	 * getPnlDate creates fromDate and toDate, and getPnlReadStatus creates cmbReadStatus, btnRead
	 * and txtPrinterStatus.
	 */
	public ReportsPanel(){
		setLayout(null);
		add(getPnlDate());
		add(getPnlNumber());
	    add(getPnlPrint());
	    add(getPnlReadStatus());
	   
	}
	
	
	/**
	 * Right-aligned output field; the Read handler writes the formatted device response into it.
	 */
	private EcrTextField getTxtFieldReadStatus() {
		if(txtPrinterStatus == null) {
			txtPrinterStatus = new EcrTextField();
			txtPrinterStatus.setHorizontalAlignment(SwingConstants.TRAILING);
			txtPrinterStatus.setBounds(10, 60, 100, 20);
		}
		return txtPrinterStatus;
	}


	private JPanel getPnlDate(){
		if(pnlDate == null){
			pnlDate = new JPanel();
			// The sub-panels stack vertically at y = 11, 105, 200 and 260, all 735 pixels wide.
			pnlDate.setBorder(new TitledBorder(null, "По датум", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			pnlDate.setBounds(0, 11, 735, 96);
			pnlDate.setLayout(null);
			pnlDate.add(getLblFromDate());
			pnlDate.add(getLblToDate());
			pnlDate.add(getFromDate());
			pnlDate.add(getToDate());
		}
		return pnlDate;
	}
	
	private JLabel getLblFromDate(){
		if(lblFromDate == null){
			lblFromDate = new JLabel("Од датум:");
			lblFromDate.setBounds(10, 29, 100, 14);
		}
		return lblFromDate;
	}
	private JLabel getLblToDate(){
		if(lblToDate == null){
			lblToDate = new JLabel("До датум:");
			lblToDate.setBounds(120, 29, 100, 14);
		}
		return lblToDate;
	}
	private JPanel getPnlNumber(){
		if(pnlNumber == null){
			pnlNumber = new JPanel();
			pnlNumber.setLayout(null);
			pnlNumber.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "По број", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			pnlNumber.setBounds(0, 105, 735, 96);
			pnlNumber.add(getLblFromNumber());
			pnlNumber.add(getLblToNumber());
			pnlNumber.add(getTxtFromNumber());
			pnlNumber.add(getTxtToNumber());
		}
		return pnlNumber;
	}
	private JLabel getLblFromNumber(){
		if(lblFromNumber == null){
			lblFromNumber = new JLabel("Од број:");
			lblFromNumber.setBounds(10, 29, 100, 14);
		}
		return lblFromNumber;
	}
	private JLabel getLblToNumber(){
		if(lblToNumber == null){
			lblToNumber = new JLabel("До број:");
			lblToNumber.setBounds(120, 29, 100, 14);
		}
		return lblToNumber;
	}
	private JSpinner getTxtFromNumber(){
		if(txtFromNumber == null){
			// Allows whole numbers from 1 to 3000 in steps of 1, starting at 1. Nothing here
			// requires the from-number to be no greater than the to-number.
			SpinnerModel spinnerModel = new SpinnerNumberModel(1, 1, 3000, 1);
			txtFromNumber = new JSpinner(spinnerModel);
			txtFromNumber.setBounds(10, 54, 100, 20);
		}
		return txtFromNumber;
	}
	private JSpinner getTxtToNumber(){
		if(txtToNumber == null){
			SpinnerModel spinnerModel = new SpinnerNumberModel(1, 1, 3000, 1);
			txtToNumber = new JSpinner(spinnerModel);
			txtToNumber.setBounds(120, 54, 100, 20);
		}
		return txtToNumber;
	}
	private JComboBox<String> getCmbReportType(){
		if(cmbReportType == null){
			cmbReportType = new JComboBox<>();
			cmbReportType.setMaximumRowCount(10);
			// This default list is identical to the PRINTER list, so it only stays in place when
			// deviceType is neither PRINTER nor CASH_REGISTER. Item i is handled by the branch for
			// index i in the Execute handler. Example: index 2 is a daily closure with registers.
			cmbReportType.setModel(new DefaultComboBoxModel<>(new String[]{"Дијагностика", "Контролен извештај", "Дневно затворање", "Проширен КФИ",
																		   "Извештај каса", "Извештај за промените на даночните стапки и децималните места за даден период",
																		   "Скратен извештај на фискалната меморија (од датум до датум)",
																		   "Скратен извештај на фискалната меморија (од број до број)",
																		   "Детален извештај на фискалната меморија (од датум до датум)",
																		   "Детален извештај на фискалната меморија (од број до број)"}));
			if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
				cmbReportType.setModel(new DefaultComboBoxModel<>(new String[]{"Дијагностика", "Контролен извештај", "Дневно затворање", "Проширен КФИ",
						   "Извештај каса", "Извештај за промените на даночните стапки и децималните места за даден период",
						   "Скратен извештај на фискалната меморија (од датум до датум)",
						   "Скратен извештај на фискалната меморија (од број до број)",
						   "Детален извештај на фискалната меморија (од датум до датум)",
						   "Детален извештај на фискалната меморија (од број до број)"}));
			}
			else if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
				// For a cash register, indices 4 and 5 become the two article reports. The
				// tax-rate report is not offered here, while indices 6 to 9 keep the same meaning
				// as on a printer.
				cmbReportType.setModel(new DefaultComboBoxModel<>(new String[]{"Дијагностика", "Контролен извештај", "Дневно затворање", "Проширен КФИ",
						   "Извештај за артикли", "Извештај за количина на артикли",
						   "Скратен извештај на фискалната меморија (од датум до датум)",
						   "Скратен извештај на фискалната меморија (од број до број)",
						   "Детален извештај на фискалната меморија (од датум до датум)",
						   "Детален извештај на фискалната меморија (од број до број)"}));
			}
			cmbReportType.setBounds(10, 26, 521, 20);
		}
		return cmbReportType;
	}
	private JComboBox<String> getCmbReadStatus(){
		if(cmbReadStatus == null){
			cmbReadStatus = new JComboBox<>();
			cmbReadStatus.setMaximumRowCount(10);
			cmbReadStatus.setModel(new DefaultComboBoxModel<>(new String[]{"Последно фискално затварање", "Број на останати фискални записи", "Последен отпечатен документ"}));
			if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
				cmbReadStatus.setModel(new DefaultComboBoxModel<>(new String[]{"Последно фискално затварање", "Број на останати фискални записи", "Последен отпечатен документ"}));
			}
			if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
				// A cash register offers only one read item, so index 0 in the Read handler means
				// free fiscal-memory entries for that device type.
				cmbReadStatus.setModel(new DefaultComboBoxModel<>(new String[]{"Број на останати фискални записи"}));
			}
			
			cmbReadStatus.setBounds(10, 26, 250, 20);
		}
		return cmbReadStatus;
	}
	
	private JButton getBtnExecute(){
		if(btnExecute == null){
			btnExecute = new JButton("Изврши");
			btnExecute.setBounds(541, 25, 89, 23);
			// The device call runs on a separate thread, so the event thread is not blocked while
			// the device answers.
			btnExecute.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Fields are disabled before the worker starts. The finally block below
					// re-enables them whether the call succeeds, returns a failure or throws.
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Both dates are checked before any report is run. An empty date
								// chooser therefore stops even the reports that take no dates, and
								// the message goes to the generic Exception dialog.
								if(fromDate.getDate() == null) throw new Exception("Невалиден почетен датум");
			    	    		if(toDate.getDate() == null) throw new Exception("Невалиден краен датум");
			    	    		// The result starts as ERROR. If no branch matches, for example
			    	    		// when nothing is selected (index -1) or deviceType is neither
			    	    		// type, no call is made and the failure dialog appears.
			    	    		EcrResponseExecutionStatus result = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
			    	    		
			    	    		if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
									if (cmbReportType.getSelectedIndex() == 0){
										result = Constants.ECR.printDiagnosticInformation();
									
									}else if (cmbReportType.getSelectedIndex() == 1){
										// Indices 1 to 3 all run dailyClosure and differ only in
										// the option. Only index 2 uses the fiscal-closure option;
										// the other two are report variants.
										result = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WO_REGISTERS);
		
									}else if (cmbReportType.getSelectedIndex() == 2){
										result = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS);
									
									}else if (cmbReportType.getSelectedIndex() == 3){
										result = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS);
									
									}else if (cmbReportType.getSelectedIndex() == 4){
										result = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.CASH_REGISTER_REPORT);
	
									}else if (cmbReportType.getSelectedIndex() == 5){
										// Date-range reports pass the chooser dates as they are,
										// including their time of day.
										result = Constants.ECR.printTaxRatesReport(fromDate.getDate(), toDate.getDate());
	
									}else if (cmbReportType.getSelectedIndex() == 6){
										result = Constants.ECR.printShortPeriodicReport(fromDate.getDate(), toDate.getDate());
	
									}else if (cmbReportType.getSelectedIndex() == 7){
										Integer.parseInt(txtFromNumber.getValue().toString());
										Integer.parseInt(txtToNumber.getValue().toString());
										// The spinner value is turned into a string and then
										// parsed as an int. Example: a value of 5 becomes "5" and
										// then 5. A NumberFormatException is caught below and
										// shown as a wrong-parameter dialog.
										result = Constants.ECR.printShortNumberReport(Integer.parseInt(txtFromNumber.getValue().toString()), Integer.parseInt(txtToNumber.getValue().toString()));
	
									}else if (cmbReportType.getSelectedIndex() == 8){
										result = Constants.ECR.printDetailPeriodicReport(fromDate.getDate(), toDate.getDate());
	
									}else if (cmbReportType.getSelectedIndex() == 9){
										Integer.parseInt(txtFromNumber.getValue().toString());
										Integer.parseInt(txtToNumber.getValue().toString());
										result = Constants.ECR.printDetailNumberReport(Integer.parseInt(txtFromNumber.getValue().toString()), Integer.parseInt(txtToNumber.getValue().toString()));
	
									}
			    	    		}
			    	    		else if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			    	    			if (cmbReportType.getSelectedIndex() == 0){
										result = Constants.ECR.printDiagnosticInformation();
									
									}else if (cmbReportType.getSelectedIndex() == 1){
										result = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WO_REGISTERS);
		
									}else if (cmbReportType.getSelectedIndex() == 2){
										result = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS);
									
									}else if (cmbReportType.getSelectedIndex() == 3){
										result = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS);
									
									}else if (cmbReportType.getSelectedIndex() == 4){
										// The same article-report call serves both list entries.
										// The flag is false for index 4 and true for index 5.
										result = Constants.ECR.printArticlesReport(false);
	
									}else if (cmbReportType.getSelectedIndex() == 5){
										result = Constants.ECR.printArticlesReport(true);
	
									}else if (cmbReportType.getSelectedIndex() == 6){
										result = Constants.ECR.printShortPeriodicReport(fromDate.getDate(), toDate.getDate());
	
									}else if (cmbReportType.getSelectedIndex() == 7){
										Integer.parseInt(txtFromNumber.getValue().toString());
										Integer.parseInt(txtToNumber.getValue().toString());
										result = Constants.ECR.printShortNumberReport(Integer.parseInt(txtFromNumber.getValue().toString()), Integer.parseInt(txtToNumber.getValue().toString()));
	
									}else if (cmbReportType.getSelectedIndex() == 8){
										result = Constants.ECR.printDetailPeriodicReport(fromDate.getDate(), toDate.getDate());
	
									}else if (cmbReportType.getSelectedIndex() == 9){
										Integer.parseInt(txtFromNumber.getValue().toString());
										Integer.parseInt(txtToNumber.getValue().toString());
										result = Constants.ECR.printDetailNumberReport(Integer.parseInt(txtFromNumber.getValue().toString()), Integer.parseInt(txtToNumber.getValue().toString()));
	
									}
			    	    		}
								// Any status other than SUCCESS shows the generic failure dialog.
								// Exceptions skip this check and go to the catch blocks.
								if(result.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS){
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Неуспешно", "Грешка", JOptionPane.ERROR_MESSAGE);
								}
							}
							catch (NumberFormatException  ex) {
								// This catch must come before the Exception catch, because
								// NumberFormatException is a subclass and Java would otherwise
								// reject it as unreachable.
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Погрешен параметар", "Грешка", JOptionPane.ERROR_MESSAGE);
							} 
							catch (Exception e) {
								// Shows the exception's own text, for example the date-validation
								// messages thrown above.
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							}
							finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
		}
		return btnExecute;
	}
	private JButton getBtnRead(){
		if(btnRead == null){
			btnRead = new JButton("Прочитај");
			btnRead.setBounds(270, 25, 89, 23);
			btnRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Starts as ERROR for the same reason as in the Execute handler:
								// if no branch matches, the failure dialog is shown.
								EcrResponseExecutionStatus result = new EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum.ERROR);
								if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
									if (cmbReadStatus.getSelectedIndex() == 0){
										
										result = Constants.ECR.getLastFiscalEntry();
										String dateFormated = "";
										// The response object is read and shown before its status
										// is checked, so the field is filled even when the failure
										// dialog follows.
										String date = result.getResponseObject().toString();
										// ddMMyy -> dd.MM.20yy
										if(date != null && date.length() > 5) {
											// Only strings longer than 5 characters are
											// reformatted. Example: "150324" becomes "15.03.2024".
											// Shorter responses leave the field empty.
											dateFormated = date.substring(0, 2) + "." + date.substring(2, 4) + ".20" + date.substring(4);
										}
										txtPrinterStatus.setText(dateFormated);
									}
									else if(cmbReadStatus.getSelectedIndex() == 1){
										result = Constants.ECR.getNumberOfFreeEntriesInFM();
										// The free-entries count is shown exactly as the response
										// object's toString gives it.
										txtPrinterStatus.setText(result.getResponseObject().toString());
									}
									else if(cmbReadStatus.getSelectedIndex() == 2){
										result = Constants.ECR.getLastPrintedDocumentInfo();
										txtPrinterStatus.setText(result.getResponseObject().toString());
									}
								}
								
								else if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
									// For a cash register this single index maps to the
									// free-entries call that a printer has at index 1.
									if (cmbReadStatus.getSelectedIndex() == 0){
										result = Constants.ECR.getNumberOfFreeEntriesInFM();
										txtPrinterStatus.setText(result.getResponseObject().toString());
									}
								}
								// The check works the same way as in the Execute handler, but with
								// its own message text.
								if(result.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS){
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Неуспешно PADNAAV", "Грешка", JOptionPane.ERROR_MESSAGE);
								}
							} 
							catch (NumberFormatException  ex){
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Погрешен параметар", "Грешка", JOptionPane.ERROR_MESSAGE);
							}
							catch (Exception e) {
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							}
							finally {
								// Runs on every path, so the frame's fields are never left
								// disabled after a read.
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
		}
		return btnRead;
	}

	/**
	 * Delegates to setComponentsEnabled, which dereferences every control field. It therefore
	 * relies on the constructor having already built them.
	 */
	@Override
	public void enableComponents() {
		setComponentsEnabled(true);
	}

	@Override
	public void disableComponents() {
		setComponentsEnabled(false);
	}

	/**
	 * Left empty; all bounds are fixed pixel values set when each control is created, so there is
	 * nothing to recompute.
	 */
	@Override
	public void resizeComponents() {
		
	}
	
	/**
	 * Covers the date, number, print and read controls. The status field keeps whatever state it
	 * had.
	 */
	private void setComponentsEnabled(boolean enabled){
		// Each field must already be non-null here, which holds once the constructor has run.
		fromDate.setEnabled(enabled);
		toDate.setEnabled(enabled);
		txtFromNumber.setEnabled(enabled);
		txtToNumber.setEnabled(enabled);
		cmbReportType.setEnabled(enabled);
		btnExecute.setEnabled(enabled);
		cmbReadStatus.setEnabled(enabled);
		btnRead.setEnabled(enabled);
	}
	private JPanel getPnlPrint(){
		if(pnlPrint == null){
			pnlPrint = new JPanel();
			pnlPrint.setLayout(null);
			pnlPrint.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Печати", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			pnlPrint.add(getCmbReportType());
			pnlPrint.add(getBtnExecute());
			
			// The print sub-panel is 61 pixels high and holds only the report list and the Execute
			// button.
			pnlPrint.setBounds(0, 200, 735, 61);
		}
		return pnlPrint;
	}
	
	private JPanel getPnlReadStatus(){
		if(pnlPrinterStatus == null){
			pnlPrinterStatus = new JPanel();
			pnlPrinterStatus.setLayout(null);
			pnlPrinterStatus.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Прочитај", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			pnlPrinterStatus.add(getCmbReadStatus());
			pnlPrinterStatus.add(getBtnRead());
			pnlPrinterStatus.add(getTxtFieldReadStatus());
			// The read sub-panel holds the read list, the Read button and the output field.
			pnlPrinterStatus.setBounds(0, 260, 735, 100);
		}
		return pnlPrinterStatus;
	}


	/**
	 * Does nothing; this panel keeps no fiscalization data.
	 */
	@Override
	public void setFiscalization(Fiscalization fiscalization) {

		
	}
	
	private JDateChooser getFromDate(){
		if(fromDate == null){
			Calendar c = Calendar.getInstance();
			// Sets the day of month to 1 and keeps the current time of day. Example: if the panel
			// is built on the 17th, the range runs from the 1st of that month up to now.
			c.set(Calendar.DAY_OF_MONTH, 1);  
			
			fromDate = new JDateChooser(c.getTime());
			// Both choosers display dates as day.month.four-digit year, separated by dots.
			fromDate.setDateFormatString("dd.MM.yyyy");
			fromDate.setBounds(10, 54, 100, 25);
		}
		return fromDate;
	}
	
	private JDateChooser getToDate(){
		if(toDate == null){
			// Defaults to the current date and time when the panel is built.
			toDate = new JDateChooser(new Date());
			toDate.setDateFormatString("dd.MM.yyyy");
			toDate.setBounds(120, 54, 100, 25);
		}
		return toDate;
	}

}
