/*
 * Reads lines from the printer's electronic journal through Constants.ECR and either shows them or
 * saves them. There are two routes. By document number, each line goes into the read-only result
 * pane. By date range and document type, lines go into a UTF-8 text file the user picks, and the
 * pane shows only the start and end markers and status text. Both routes run the device calls on a
 * new thread, disable the main frame's fields first and re-enable them in a finally block. Each
 * read makes one first-line call, then loops on readPrinterNextLineFromEJ until a null line or a
 * non-SUCCESS status.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.enums.EJDocumentTypesEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.ColorPane;
import ecr.ui.components.EcrConfirmationDialog;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ReadPrinterEJPanel extends CustomPanel{

	private static final long serialVersionUID = 6213323817952506491L;
	private JScrollPane scPane;
	private ColorPane txtResult;
	private JButton btnReadDocument;
	private JLabel label;
	private EcrTextField txtDocNumber;
	private JButton btnReadEJ;
	private JDateChooser dcFrom;
	private JDateChooser dcTo;
	private JPanel panel;
	private JPanel panel_1;
	private JLabel label_2;
	private JLabel label_3;
	private JLabel label_4;
	private JComboBox<String> cmbDocTypeByDate;
	private JSpinner fromTime;
	private JSpinner toTime;
	
	public ReadPrinterEJPanel(){
		setLayout(null);
		add(getPanel_7());
		add(getPanel());
		add(getPanel_1());
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The pane fills everything below the two fixed-height boxes (document box y 0–77,
				// date box y 76–181). A 900×700 panel gives a 900×520 pane. The first resize
				// replaces the bounds set in getPanel_7.
				scPane.setBounds(0, 180, e.getComponent().getWidth()-0, e.getComponent().getHeight()-180);
				// Only the widths of the two boxes follow the panel; their heights stay fixed.
				panel.setSize(e.getComponent().getWidth(),panel.getHeight());
				panel_1.setSize(e.getComponent().getWidth(),panel_1.getHeight());
			}
		});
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
	 * Shared by enableComponents and disableComponents. The document number field changes
	 * editability rather than enabled state, so its text stays readable while a read runs.
	 */
	private void setComponentsEnabled(boolean b){
		btnReadDocument.setEnabled(b);
		btnReadEJ.setEnabled(b);
		txtDocNumber.setEditable(b);
		cmbDocTypeByDate.setEnabled(b);
		dcFrom.setEnabled(b);
		dcTo.setEnabled(b);
		fromTime.setEnabled(b);
		toTime.setEnabled(b);
	}

	/**
	 * Each getter creates its component only on its first call. The constructor's calls build the
	 * whole tree before setComponentsEnabled or any status helper can touch these fields.
	 */
	private JScrollPane getPanel_7() {
		if (scPane == null) {
			// Creating txtResult here is what makes the status helpers below usable, since they
			// dereference it without a null check.
			scPane = new JScrollPane(getTxtResult());
			scPane.setBounds(0, 192, 900, 508);
			scPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return scPane;
	}
	private ColorPane getTxtResult() {
		if (txtResult == null) {
			txtResult = new ColorPane(1000, false);
		}
		// This runs on every call, not only when the pane is created.
		txtResult.setEditable(false);
		return txtResult;
	}
	
	/**
	 * The three status helpers append to txtResult in the pane's error, info and warning styles.
	 */
	private void addErrorStatus(String msg){
		txtResult.appendError(msg);
	}
	
	private void addInfoStatus(String msg){
		txtResult.appendInfo(msg);
	}
	
	private void addWarningStatus(String msg){
		txtResult.appendWarning(msg);
	}
	@Override
	public void setFiscalization(Fiscalization fiscalization) {}
	
	@Override
	public void resizeComponents() {
	}
	private JButton getBtnNewButton() {
		if (btnReadDocument == null) {
			btnReadDocument = new JButton("\u0418\u0441\u0447\u0438\u0442\u0430\u0458 \u0434\u043E\u043A\u0443\u043C\u0435\u043D\u0442");
			btnReadDocument.setBounds(134, 39, 140, 25);
			btnReadDocument.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Parsed on the event thread. Non-numeric text throws here, before
					// disableFields and before the pane is cleared, so nothing is left disabled.
					final int docNumber = Integer.parseInt(txtDocNumber.getText());
					Constants.MAIN_FRAME.disableFields();
					txtResult.setText("");					
					new Thread(new Runnable() {
						@Override
						public void run() {
							try{
								EcrResponseExecutionStatus ecrResponseExecutionStatus;
								// docNumber fills both of the first two arguments, so the text "5"
								// sends (5, 5, -1).
								ecrResponseExecutionStatus = Constants.ECR.readPrinterFirstLineFromEJ(docNumber, docNumber, -1);
								
								if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum()==EcrResponseExecutionStatusEnum.SUCCESS){
									addWarningStatus("------------------------------------------Почеток на читање------------------------------------------");
									// Only this first line goes through Utils.safeCastString;
									// later lines use a plain cast.
									String line = Utils.safeCastString((String) ecrResponseExecutionStatus.getResponseObject());
									addInfoStatus(line);
									
									// The loop ends only by returning on a null line or by the
									// thrown exception. There is no line cap, so it runs until the
									// device returns null or fails.
									for(;;){
										ecrResponseExecutionStatus = Constants.ECR.readPrinterNextLineFromEJ();
										if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum()==EcrResponseExecutionStatusEnum.SUCCESS){
											line = (String) ecrResponseExecutionStatus.getResponseObject();
											if(line!=null){
												addInfoStatus(line);
											}else{
												addWarningStatus("------------------------------------------Крај на читање------------------------------------------");
												// Returning inside try still runs the finally block,
												// so the fields are re-enabled.
												return;
											}
											
										}else{
											// Thrown so the shared catch logs it and reports the
											// read as interrupted with this message.
											throw new Exception("Грешка при читање");
										}
									}
								}else{
									// If the first call fails, the error is reported and no
									// next-line call is made.
									addErrorStatus("Неуспешно подесување на број на документ");
								}
							}catch(Exception ex){
								Constants.APPLICATION_LOGGER.error(ex);
								addErrorStatus("Грешка (прекинато читање) - "+ex.getMessage());
							}finally{
								// Runs on every exit path: normal end, failed first call or
								// exception.
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
		}
		return btnReadDocument;
	}
	private JLabel getLabel() {
		if (label == null) {
			label = new JLabel("\u0414\u043E\u043A. \u0431\u0440\u043E\u0458:");
			label.setBounds(10, 22, 86, 14);
		}
		return label;
	}
	private EcrTextField getTxtDocNumber() {
		if (txtDocNumber == null) {
			txtDocNumber = new EcrTextField();
			txtDocNumber.setBounds(10, 39, 114, 25);
			txtDocNumber.setText("1");
			txtDocNumber.setHorizontalAlignment(SwingConstants.TRAILING);
			txtDocNumber.setColumns(10);
		}
		return txtDocNumber;
	}
	private JButton getBtnReadEJ() {
		if (btnReadEJ == null) {
			btnReadEJ = new JButton("\u0418\u0441\u0447\u0438\u0442\u0430\u0458 \u0415\u041A\u0422");
			btnReadEJ.setBounds(428, 38, 140, 25);
			btnReadEJ.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Checked on the event thread, so the error dialog appears before any field is
					// disabled or the pane is cleared.
					if(dcFrom.getDate()==null || dcTo.getDate()==null){
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Невалиден датум", "Грешка", JOptionPane.ERROR_MESSAGE);
						return;
					}
					Constants.MAIN_FRAME.disableFields();
					txtResult.setText("");
					new Thread(new Runnable(){
						@Override
						public void run() {
							// Declared outside the try so the finally block can close it on every
							// path.
							Writer out = null;
							try{
								JFileChooser chooser = new JFileChooser();
								chooser.setCurrentDirectory(new File("."));
								chooser.setDialogTitle("Select file");
								chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
								chooser.setAcceptAllFileFilterUsed(false);
								EcrResponseExecutionStatus ecrResponseExecutionStatus;
								// If the dialog is cancelled, the try is left with out still null,
								// and the finally block only re-enables the fields.
								if (chooser.showSaveDialog(Constants.MAIN_FRAME) == JFileChooser.APPROVE_OPTION) { 
									File f = chooser.getSelectedFile();
									// This return also passes through finally, so the fields come
									// back.
									if(f.isDirectory())
										return;
									boolean override = true;
									String extension="";
									String filePath = f.getAbsolutePath();
									// The extension is whatever follows the last dot in the
									// file name. A name with no dot, such as "/home/u/ej",
									// becomes "/home/u/ej.txt", while "/home/u/ej.log" is kept as
									// is.
									String fileName = f.getName();
									int i = fileName.lastIndexOf('.');
									// Requiring i > 0 treats a leading dot as no extension. The
									// name ".log" gives lastIndexOf 0, so extension stays empty
									// and the file becomes ".log.txt".
									if (i > 0) {
									    extension = fileName.substring(i+1);
									}
									if(extension.equals(""))
										f = new File(filePath + ".txt");
									// Checked after the ".txt" suffix is added, so the prompt
									// concerns the file that will actually be written.
									if(f.exists()){
										//show dialog rewrite existing file
										int res = EcrConfirmationDialog.showConfirmationDialog("Датотеката постои", "Дали сакате да ја пребришете?", EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
										// Any result other than OK_OPTION leaves override false.
										// Then no file is opened and no device call is made.
										if(res == JOptionPane.OK_OPTION){
											override = true;
										}else{
											override = false;
										}
									}
									if(override){
										if(!f.exists()){
											f.createNewFile();
										}
										// FileOutputStream truncates an existing file, so
										// confirming the prompt replaces its contents instead of
										// appending to them.
										out = new BufferedWriter(
												   new OutputStreamWriter(
									                  new FileOutputStream(f), "UTF-8"));
										
										// Selected index 0 keeps ALL_TYPES and index 1 maps to
										// Z_REPORTS.
										EJDocumentTypesEnum type = EJDocumentTypesEnum.ALL_TYPES;
										if(cmbDocTypeByDate.getSelectedIndex()==1)
											type = EJDocumentTypesEnum.Z_REPORTS;
										if(cmbDocTypeByDate.getSelectedIndex()==2)
											type = EJDocumentTypesEnum.X_REPORTS;
										
										// The day, month and year come from the date chooser;
										// hour, minute and second come from the spinner.
										// Milliseconds are not set, so they stay as the chooser's
										// date carries them.
										Calendar fromDateCalendar = Calendar.getInstance();
										fromDateCalendar.setTime(dcFrom.getDate());
										Calendar fromTimeCalendar = Calendar.getInstance();
										fromTimeCalendar.setTime((Date) fromTime.getValue());
										fromDateCalendar.set(Calendar.HOUR_OF_DAY, fromTimeCalendar.get(Calendar.HOUR_OF_DAY));
										fromDateCalendar.set(Calendar.MINUTE, fromTimeCalendar.get(Calendar.MINUTE));
										fromDateCalendar.set(Calendar.SECOND, fromTimeCalendar.get(Calendar.SECOND));
										
										// The upper bound is merged the same way. With the default
										// spinner values, the same day in both choosers covers
										// 00:00:00 to 23:59:59.
										Calendar toDateCalendar = Calendar.getInstance();
										toDateCalendar.setTime(dcTo.getDate());
										Calendar toTimeCalendar = Calendar.getInstance();
										toTimeCalendar.setTime((Date) toTime.getValue());
										toDateCalendar.set(Calendar.HOUR_OF_DAY, toTimeCalendar.get(Calendar.HOUR_OF_DAY));
										toDateCalendar.set(Calendar.MINUTE, toTimeCalendar.get(Calendar.MINUTE));
										toDateCalendar.set(Calendar.SECOND, toTimeCalendar.get(Calendar.SECOND));
										
										// This call positions the journal read over the range. The
										// loop below then pulls the remaining lines with the same
										// readPrinterNextLineFromEJ used by the document-number
										// read.
										ecrResponseExecutionStatus = Constants.ECR.readFirstLineFromPrinterEJ(type, fromDateCalendar.getTime(), toDateCalendar.getTime());
										if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum()==EcrResponseExecutionStatusEnum.SUCCESS){
											String strOut = "------------------------------------------Почеток на читање------------------------------------------";
											addWarningStatus(strOut);
											// Each write is flushed, so the file keeps everything
											// read so far if a later call throws.
											out.write(strOut+"\r\n");
											out.flush();
											SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"); 
											addWarningStatus("Исчитување и запишување на документи во ранг: "+sdf.format(fromDateCalendar.getTime())+" - "+sdf.format(toDateCalendar.getTime()));
											addWarningStatus("Почекајте...");
											// Journal lines go only to the file. The pane gets
											// only the markers and the range and wait messages.
											String line = (String) ecrResponseExecutionStatus.getResponseObject();
											out.write(line+"\r\n");
											out.flush();
											for(;;){
												ecrResponseExecutionStatus = Constants.ECR.readPrinterNextLineFromEJ();
												if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum()==EcrResponseExecutionStatusEnum.SUCCESS){
													line = (String) ecrResponseExecutionStatus.getResponseObject();
													if(line!=null){
														out.write(line+"\r\n");
														out.flush();
													}else{
														strOut = "------------------------------------------Крај на читање------------------------------------------";
														addWarningStatus(strOut);
														out.write(strOut+"\r\n");
														out.flush();
														return;
													}
												}else{
													throw new Exception("Грешка при читање");
												}
											}
										}else{
											// By this point the file has already been created or
											// truncated, so it is left empty.
											addErrorStatus("Неуспешно читање");
										}
									}
								}
							}catch (Exception ex) {
								Constants.APPLICATION_LOGGER.error(ex);
								addErrorStatus("Грешка (прекинато читање) - "+ex.getMessage());
							} finally{
								if(out!=null)
									try{out.close();}catch(Exception exx){}
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
		}
		return btnReadEJ;
	}
	private JDateChooser getDcFrom() {
		if (dcFrom == null) {
			// Both choosers start on the current date. The read handler uses only their day part.
			dcFrom = new JDateChooser(new Date());
			dcFrom.setBounds(10, 41, 120, 25);
			dcFrom.setDateFormatString("dd.MM.yyyy");
		}
		return dcFrom;
	}
	private JDateChooser getDcTo() {
		if (dcTo == null) {
			dcTo = new JDateChooser(new Date());
			dcTo.setBounds(148, 41, 112, 25);
			dcTo.setDateFormatString("dd.MM.yyyy");
		}
		return dcTo;
	}
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new TitledBorder(null, "\u041F\u043E \u0434\u043E\u043A. \u0431\u0440\u043E\u0458", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// The two boxes sit at y 0 and y 76 with heights 77 and 105, so together they end near
			// y 181. The resize listener's offset of 180 comes from this.
			panel.setBounds(0, 0, 676, 77);
			panel.setLayout(null);
			panel.add(getLabel());
			panel.add(getTxtDocNumber());
			panel.add(getBtnNewButton());
		}
		return panel;
	}
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, "\u041F\u043E \u0434\u0430\u0442\u0443\u043C", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(0, 76, 676, 105);
			panel_1.setLayout(null);
			panel_1.add(getLabel_2());
			panel_1.add(getDcFrom());
			panel_1.add(getLabel_3());
			panel_1.add(getDcTo());
			panel_1.add(getBtnReadEJ());
			panel_1.add(getLabel_4());
			panel_1.add(getCmbDocTYpeByDate());
			panel_1.add(getFromTime());
			panel_1.add(getToTime());
		}
		return panel_1;
	}
	private JLabel getLabel_2() {
		if (label_2 == null) {
			label_2 = new JLabel("\u041E\u0434 \u0434\u0430\u0442\u0443\u043C:");
			label_2.setBounds(10, 21, 120, 14);
		}
		return label_2;
	}
	private JLabel getLabel_3() {
		if (label_3 == null) {
			label_3 = new JLabel("\u0414\u043E \u0434\u0430\u0442\u0443\u043C:");
			label_3.setBounds(148, 21, 120, 14);
		}
		return label_3;
	}
	private JLabel getLabel_4() {
		if (label_4 == null) {
			label_4 = new JLabel("\u0414\u043E\u043A. \u0442\u0438\u043F:");
			label_4.setBounds(270, 21, 148, 14);
		}
		return label_4;
	}
	private JComboBox<String> getCmbDocTYpeByDate() {
		if (cmbDocTypeByDate == null) {
			cmbDocTypeByDate = new JComboBox<String>();
			// The read handler maps the entry's position in this array to a document type.
			cmbDocTypeByDate.setModel(new DefaultComboBoxModel<String>(new String[] {"\u0421\u0438\u0442\u0435", "\u0414\u043D\u0435\u0432\u043D\u0438 \u0437\u0430\u0442\u0432\u043E\u0440\u0430\u045A\u0430"}));
			cmbDocTypeByDate.setSelectedIndex(0);
			cmbDocTypeByDate.setBounds(270, 38, 148, 25);
		}
		return cmbDocTypeByDate;
	}
	private JSpinner getFromTime() {
		if (fromTime == null) {
			// SpinnerDateModel holds a full Date. The HH:mm:ss editor and the read handler use
			// only its time of day, which defaults here to 00:00:00.
			fromTime = new JSpinner( new SpinnerDateModel() );
			JSpinner.DateEditor de_setChooseTime = new JSpinner.DateEditor(fromTime, "HH:mm:ss");
			fromTime.setEditor(de_setChooseTime);
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			fromTime.setValue(c.getTime());
			fromTime.setBounds(10, 73, 120, 25);
		}
		return fromTime;
	}
	private JSpinner getToTime() {
		if (toTime == null) {
			toTime = new JSpinner( new SpinnerDateModel() );
			JSpinner.DateEditor de_setChooseTime = new JSpinner.DateEditor(toTime, "HH:mm:ss");
			toTime.setEditor(de_setChooseTime);
			Calendar c = Calendar.getInstance();
			// The default upper time is 23:59:59, so equal from and to dates select the whole day.
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			toTime.setValue(c.getTime());
			toTime.setBounds(148, 73, 112, 25);
		}
		return toTime;
	}
}
