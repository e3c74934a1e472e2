/*
 * Reads a cash register's electronic journal in two ways: one document chosen by number, shown on
 * screen, or every document in a date-and-time range, shown and also saved to a UTF-8 text file.
 * Each read runs on a new thread. The thread disables the main frame's fields and clears the
 * result pane. It selects a document with setDocNumberForCashRegisterReadEJ and then calls
 * readEJLineForCashRegister until the line is null. It re-enables the fields in a finally block.
 * That order is required: lines are read only after a document number has been set. Child
 * components are built on first call by getter methods that cache them in fields.
 */
package ecr.ui.panels;

import com.toedter.calendar.JDateChooser;

import ecr.ecrcommunication.commands.readEJ.NumberPair;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.ColorPane;
import ecr.ui.components.EcrConfirmationDialog;
import ecr.ui.components.EcrTextField;
import ecr.utils.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class ReadCashRegisterEJPanel extends CustomPanel{

	private static final long serialVersionUID = 6213323817952506491L;
	private JScrollPane scPane;
    /**
     * Single output sink. It is cleared at the start of each read and receives info, warning and
     * error lines, including from the worker threads.
     */
    private ColorPane txtResult;
	private JButton btnReadDocument;
	private JLabel label;
	private EcrTextField txtDocNumber;
	private JButton btnReadWrite;
	private JPanel panel;
	private JPanel panel_1;
	private JDateChooser fromDate;
	private JLabel label_2;
	private JLabel label_3;
	private JDateChooser toDate;
	private JSpinner fromTime;
	private JSpinner toTime;
	private JLabel label_4;
	private JComboBox<String> cmbDocTypeByDate;
	
	/**
	 * The three add calls must run before any resize, because the listener reads the scPane, panel
	 * and panel_1 fields that those getters fill.
	 */
	public ReadCashRegisterEJPanel(){
		super();
		setLayout(null);		
		add(getPanel_7());
		add(getPanel());
		add(getPanel_1());
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e){
				// The two input panels end at y=179 (panel_1 starts at 72 with height 107), so the
				// result pane starts at 180 and takes the remaining height. Its initial y of 200
				// is replaced on the first resize.
				scPane.setBounds(0, 180, e.getComponent().getWidth(), e.getComponent().getHeight() - 180);
				panel.setSize(e.getComponent().getWidth(), panel.getHeight());
				panel_1.setSize(e.getComponent().getWidth(), panel_1.getHeight());
			}
		});
    }
	
	public void enableComponents(){
		setComponentsEnabled(true);
	}
	
	public void disableComponents(){
		setComponentsEnabled(false);
	}
	
	/**
	 * The document-number field is made read-only rather than disabled, so its text stays readable
	 * while a read runs.
	 */
	private void setComponentsEnabled(boolean enabled){
		btnReadDocument.setEnabled(enabled);
		txtDocNumber.setEditable(enabled);
		cmbDocTypeByDate.setEnabled(enabled);
		btnReadWrite.setEnabled(enabled);
		fromDate.setEnabled(enabled);
		toDate.setEnabled(enabled);
		fromTime.setEnabled(enabled);
		toTime.setEnabled(enabled);
	}

    private JScrollPane getPanel_7(){
    	if(scPane == null){
    		scPane = new JScrollPane(getTxtResult());
    		scPane.setBounds(0, 200, 900, 500);
    		scPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    	}
    	
    	return scPane;
    }

    private ColorPane getTxtResult(){
        if(txtResult == null){
            txtResult = new ColorPane(1000,false);           
        }
        // Runs on every call, not only on creation, so each caller gets a non-editable pane.
        txtResult.setEditable(false);

        return txtResult;
    }
    
    /**
     * These three helpers only route a message to the matching styled append of txtResult; the
     * worker threads call them directly.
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
	public void resizeComponents() {
		
	}
	private JButton getBtnNewButton() {
		if(btnReadDocument == null){
			btnReadDocument = new JButton("Исчитај документ");
			btnReadDocument.setBounds(134, 39, 140, 25);
			btnReadDocument.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The variable is final so the worker Runnable can capture it. Surrounding
					// spaces are trimmed first, so " 12 " reads as 12, while "abc" or an empty
					// field logs an error and returns before any field is disabled.
					final int docNumber;
					try{
						docNumber = Integer.parseInt(txtDocNumber.getText().trim());
					}
					catch(NumberFormatException ex){
						addErrorStatus("Невалиден број на документ");
						return;
					}
					Constants.MAIN_FRAME.disableFields();
					txtResult.setText("");
	    	    	
	    	    	new Thread(new Runnable(){
	    	    		public void run(){
	    	    			try{
			    	    		// The second argument is passed as 0 here and in the date-range
			    	    		// loop alike.
			    	    		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setDocNumberForCashRegisterReadEJ(docNumber, 0);
	    	    			
			    	    		if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() ==
					    	    				EcrResponseExecutionStatusEnum.SUCCESS){
			    	    			addWarningStatus("------------------------------------------Почеток на читање------------------------------------------");
			    	    			
			    	    			String line = "";
			    	    			ecrResponseExecutionStatus = Constants.ECR.readEJLineForCashRegister();
			    	    			line = (String)ecrResponseExecutionStatus.getResponseObject();
			    	    			
			    	    			// The journal signals the end of a document with a null line,
			    	    			// so the loop stops at the first null response object. Each
			    	    			// line before it is appended as info.
			    	    			while(line!=null){
			    	    				addInfoStatus(line);
			    	    				ecrResponseExecutionStatus = Constants.ECR.readEJLineForCashRegister();
			    	    				line = (String)ecrResponseExecutionStatus.getResponseObject();
			    	    			}
			    	    			
			    	    			addWarningStatus("------------------------------------------Крај на читање------------------------------------------");
			    	    		}
			    	    		else{
			    	    			
			    	    			addErrorStatus("Неуспешно подесување на број на документ");
			    	    		}
	    	    			}
	    	    			catch(Exception e){
	    	    				Constants.APPLICATION_LOGGER.error(e);
	    	    				
	    	    				addErrorStatus("Грешка (прекинато читање) - " + e.getMessage());
	    	    			}
	    	    			finally{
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
		if(label == null){
			label = new JLabel("Док. број:");
			label.setBounds(10, 22, 86, 14);
		}
		return label;
	}
	private EcrTextField getTxtDocNumber() {
		if(txtDocNumber == null){
			txtDocNumber = new EcrTextField();
			txtDocNumber.setBounds(10, 39, 114, 25);
			txtDocNumber.setText("1");
			txtDocNumber.setHorizontalAlignment(SwingConstants.TRAILING);
			txtDocNumber.setColumns(10);
		}
		return txtDocNumber;
	}
	private JButton getBtnReadWrite() {
		if(btnReadWrite == null){
			btnReadWrite = new JButton("Исчитај ЕКТ");
			btnReadWrite.setBounds(428, 41, 140, 25);
			btnReadWrite.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) { 
					 
					// Both date choosers must hold a date. Otherwise only an error dialog is shown
					// and no thread is started.
					if(fromDate.getDate()!=null && toDate.getDate()!=null){
						Constants.MAIN_FRAME.disableFields();
						txtResult.setText("");
						
						new Thread(new Runnable(){
							public void run(){
								 
								Writer out = null;
								try {
									
									// The save dialog is opened from the worker thread with the
									// main frame as parent. Cancelling, or picking a directory,
									// ends the run with nothing written.
									JFileChooser chooser = new JFileChooser();
									chooser.setCurrentDirectory(new File("."));
									chooser.setDialogTitle("Select file");
									chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
									chooser.setAcceptAllFileFilterUsed(false);
									
									if(chooser.showSaveDialog(Constants.MAIN_FRAME) 
											== JFileChooser.APPROVE_OPTION){
										File f = chooser.getSelectedFile();
										if(!f.isDirectory()){
											boolean override = true;
											String extension = "";
											
											String filePath = f.getAbsolutePath();
											String fileName = f.getName();
											int i = fileName.lastIndexOf('.');
	
											// Only a dot after the first character counts.
											// "report" becomes "report.txt", ".profile" becomes
											// ".profile.txt", and "report." gives an empty
											// extension and becomes "report..txt"; "report.csv" is
											// kept as is.
											if (i > 0) {
												extension = fileName.substring(i + 1);
											}
	
											if(extension.equals(""))
												f = new File(filePath + ".txt");
											
											if(f.exists()){
												int res = EcrConfirmationDialog.showConfirmationDialog("Датотеката постои", "Дали сакате да ја пребришете?",
														EcrConfirmationDialog.EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
												
												// A dialog result of 0 keeps the overwrite. Any
												// other answer skips all the work below, and the
												// finally block only re-enables the fields.
												if(res == 0)
													override = true;
												else
													override = false;
											}
											
											if(override){
												if(!f.exists())
													f.createNewFile();
												
												// FileOutputStream truncates an existing file, so an
												// accepted overwrite replaces the old contents.
												// Every write below ends in CRLF and is flushed at
												// once, so the file keeps what was read if a later
												// step throws.
												out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
												
												String strOut = "------------------------------------------Почеток на читање------------------------------------------";
												
												addWarningStatus(strOut);
												
												out.write(strOut + "\r\n");
												out.flush();
												
												// Joins the day from the date chooser with the
												// hours, minutes and seconds from the time spinner.
												// With defaults, 05.03 and 00:00:00 gives 05.03
												// 00:00:00. Milliseconds are left from the date
												// chooser's value.
												Calendar fromDateCalendar = Calendar.getInstance();
												fromDateCalendar.setTime(fromDate.getDate());
												
												Calendar fromTimeCalendar = Calendar.getInstance();
												fromTimeCalendar.setTime((Date) fromTime.getValue());
												
												fromDateCalendar.set(Calendar.HOUR_OF_DAY, fromTimeCalendar.get(Calendar.HOUR_OF_DAY));
												fromDateCalendar.set(Calendar.MINUTE, fromTimeCalendar.get(Calendar.MINUTE));
												fromDateCalendar.set(Calendar.SECOND, fromTimeCalendar.get(Calendar.SECOND));
												
												Calendar toDateCalendar = Calendar.getInstance();
												toDateCalendar.setTime(toDate.getDate());
												
												Calendar toTimeCalendar = Calendar.getInstance();
												toTimeCalendar.setTime((Date) toTime.getValue());
												
												toDateCalendar.set(Calendar.HOUR_OF_DAY, toTimeCalendar.get(Calendar.HOUR_OF_DAY));
												toDateCalendar.set(Calendar.MINUTE, toTimeCalendar.get(Calendar.MINUTE));
												toDateCalendar.set(Calendar.SECOND, toTimeCalendar.get(Calendar.SECOND));
												
												// Index 1 of the document-type combo gives option 1,
												// which is also the mode the line loop below tests;
												// any other index gives 0.
												int selectedOption = 0;
												//dnevna
												if(cmbDocTypeByDate.getSelectedIndex() == 1)
													selectedOption = 1;
												
												// A null pair means the range lookup failed.
												// Otherwise the pair either reports that no
												// documents exist in the period or gives the first
												// and last document numbers.
												NumberPair numberPair = Constants.ECR.getDocNumbersForD35ReadEJForDates(fromDateCalendar.getTime(), toDateCalendar.getTime(), selectedOption);
												
												if(numberPair!=null){
													if(!numberPair.isNoDocumentsForPeriod()){
														SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
														
														strOut = "Читање од документ бр. " + Integer.toString(numberPair.getFirst()) + " до документ бр. " + Integer.toString(numberPair.getSecond()) + " (" + sdf.format(fromDateCalendar.getTime()) + " - " + sdf.format(toDateCalendar.getTime()) + ")";
														
														addWarningStatus(strOut);
														
														out.write(strOut + "\r\n");
														out.flush();
														
														strOut = "--------------------------------------------------------------------------------------------------";
														
														addWarningStatus(strOut);
														
														out.write(strOut + "\r\n");
														out.flush();
														
														// Both bounds are inclusive, so first 10 and last 12
														// read documents 10, 11 and 12. A document whose
														// number cannot be set is passed over with no
														// message.
														for(int j = numberPair.getFirst(); j<= numberPair.getSecond(); j++){
															EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setDocNumberForCashRegisterReadEJ(j, 0);
															
															if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() ==
																	EcrResponseExecutionStatusEnum.SUCCESS){
																
																if(selectedOption!=1)
																	addWarningStatus("Исчитување и зашишување на документ број: " + j);
																
																String line = "";
																
																boolean check = true;
																// lines read before the daily marker, written once the marker shows
																String pending = "";
																
																// Unlike the single-document read, every line's
																// status is checked. A failed read throws, which
																// aborts the whole export and leaves the file
																// without the closing marker.
																while(true){
																	
																	ecrResponseExecutionStatus = Constants.ECR.readEJLineForCashRegister();
																	
																	if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() ==
																			EcrResponseExecutionStatusEnum.SUCCESS)
																	{
																		line = (String)ecrResponseExecutionStatus.getResponseObject();
																		
																		if(line!=null){
																			// daily closures: a document is written only when it carries the daily marker
																			if(selectedOption==1){
																				if(line.contains("Д^Н^Е^В^Е^Н") && check){
																					addWarningStatus("Исчитување и зашишување на документ број: " + j);
																					
																					check = false;
																					// The buffered lines are written before the marker
																					// line. The marker line itself falls through to the
																					// write below, so the document keeps its original
																					// line order.
																					out.write(pending);
																				}
																				
																				// With check still true, no line so far carries the
																				// marker, so this line waits with the ones before it.
																				// A document without the marker is read to its end
																				// and dropped.
																				if(check){
																					pending += line + "\r\n";
																					continue;
																				}
																			}
																			
																			// In option 0 every line is written. In option 1
																			// only lines from the marker onward reach this
																			// write, since earlier ones were buffered.
																			out.write(line + "\r\n");
																			out.flush();
																		}
																		else
																			break;
																	}
																	else{
																		throw new Exception("Грешка при читање");
																	}
																}
																
																// In option 1 a separator follows only documents
																// that contained the marker, so dropped documents
																// leave no trace in the pane or the file.
																if(selectedOption == 1 && !check){
																	strOut = "--------------------------------------------------------------------------------------------------";
																	
																	addWarningStatus(strOut);
																	
																	out.write(strOut + "\r\n");
																	out.flush();
																}
																
																// In option 0 every document that was read is
																// followed by a separator, matching the per-document
																// header shown before its lines.
																if(selectedOption!=1){
																	strOut = "--------------------------------------------------------------------------------------------------";
																	
																	addWarningStatus(strOut);
																	
																	out.write(strOut + "\r\n");
																	out.flush();
																}
															}
														}
													}
													else{
														// Only the days are shown here, without the times
														// that bound the lookup.
														SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
														
														strOut = "Нема документи во период: " + sdf.format(fromDateCalendar.getTime()) + " - " + sdf.format(toDateCalendar.getTime());
														
														addWarningStatus(strOut);
														
														out.write(strOut + "\r\n");
														out.flush();
													}
												}
												else{
													// The failure is recorded in the file as well, so
													// the saved file still has its start and end
													// markers.
													addErrorStatus("Неуспешно читање на почетен и краен документ");
													
													out.write("Неуспешно читање на почетен и краен документ" + "\r\n");
													out.flush();
												}
												
												strOut = "------------------------------------------Крај на читање------------------------------------------";
												
												addWarningStatus(strOut);
												
												out.write(strOut + "\r\n");
												out.flush();
												
												// Closing here flushes the file before the success
												// message. The finally block closes again, and any
												// IOException there is ignored.
												out.close();
												
												addWarningStatus("Датотеката е успешно генерирана на локација: " + f.getAbsolutePath());	
											}
										}
									}
								}
								catch(Exception e){
									Constants.APPLICATION_LOGGER.error(e);
									
									addErrorStatus("Грешка (прекинато читање) - " + e.getMessage());
								}
								finally{
									if (out != null)
										try { out.close(); } catch (IOException ex) {}
									Constants.MAIN_FRAME.enableFields();
								}
							}
						}).start();
					} 
					else
						JOptionPane.showMessageDialog(getThis(),
			                "Немате изберено датуми", "Грешка", JOptionPane.ERROR_MESSAGE);
				}
			});
		}
		
		return btnReadWrite;
	}
	
	/**
	 * Inside the anonymous listener, this refers to the listener, so the dialog gets the panel as
	 * its parent through this method.
	 */
	protected ReadCashRegisterEJPanel getThis(){
		return this;
	}

	private JPanel getPanel() {
		if(panel == null){
			panel = new JPanel();
			panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "По док. број", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// Height 74 places this area just above the date area, which starts at y=72.
			panel.setBounds(0, 0, 900, 74);
			panel.setLayout(null);
			panel.add(getLabel());
			panel.add(getTxtDocNumber());
			panel.add(getBtnNewButton());
		}
		return panel;
	}
	private JPanel getPanel_1() {
		if(panel_1 == null){
			panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, "По датум", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(0, 72, 900, 107);
			panel_1.setLayout(null);
			panel_1.add(getFromDate());
			panel_1.add(getLabel_2());
			panel_1.add(getLabel_3());
			panel_1.add(getToDate());
			panel_1.add(getBtnReadWrite());
			panel_1.add(getFromTime());
			panel_1.add(getToTime());
			panel_1.add(getLabel_4());
			panel_1.add(getCmbDocTypeByDate());
		}
		
		return panel_1;
	}
	private JDateChooser getFromDate() {
		if(fromDate == null){
			// Starts at today's date. Only the day is used, because the worker overwrites hours,
			// minutes and seconds from the time spinner.
			fromDate = new JDateChooser(new Date());
			fromDate.setDateFormatString("dd.MM.yyyy");
			fromDate.setBounds(10, 41, 120, 25);
		}
		return fromDate;
	}
	private JLabel getLabel_2() {
		if(label_2 == null){
			label_2 = new JLabel("Од датум:");
			label_2.setBounds(10, 21, 120, 14);
		}
		return label_2;
	}
	private JLabel getLabel_3() {
		if(label_3 == null){
			label_3 = new JLabel("До датум:");
			label_3.setBounds(140, 21, 120, 14);
		}
		return label_3;
	}
	private JDateChooser getToDate() {
		if(toDate == null){
			toDate = new JDateChooser(new Date());
			toDate.setDateFormatString("dd.MM.yyyy");
			toDate.setBounds(140, 41, 120, 25);
		}
		return toDate;
	}
	private JSpinner getFromTime() {
		if(fromTime == null){
			// Defaults to 00:00:00. Only its time fields are read, so the day stored in the
			// spinner model has no effect on the range.
			fromTime = new JSpinner(new SpinnerDateModel());
			JSpinner.DateEditor de_setChooseTime = new JSpinner.DateEditor(fromTime, "HH:mm:ss");
			fromTime.setEditor(de_setChooseTime);
			Calendar c = Calendar.getInstance();
			 
			c.set(Calendar.HOUR_OF_DAY,0);
			c.set(Calendar.MINUTE,0);
			c.set(Calendar.SECOND,0);
			 
			fromTime.setValue(c.getTime());
			
			fromTime.setBounds(10, 72, 120, 25);
		}
		return fromTime;
	}
	private JSpinner getToTime() {
		if(toTime == null){
			toTime = new JSpinner(new SpinnerDateModel());
			JSpinner.DateEditor de_setChooseTime = new JSpinner.DateEditor(toTime, "HH:mm:ss");
			toTime.setEditor(de_setChooseTime);
			Calendar c = Calendar.getInstance();
			 
			// Defaults to 23:59:59, so the default range covers whole days, from the start of the
			// from-day to the last second of the to-day.
			c.set(Calendar.HOUR_OF_DAY,23);
			c.set(Calendar.MINUTE,59);
			c.set(Calendar.SECOND,59);
			 
			toTime.setValue(c.getTime());
			
			toTime.setBounds(140, 72, 120, 25);
		}
		return toTime;
	}
	private JLabel getLabel_4() {
		if(label_4 == null){
			label_4 = new JLabel("Док. тип:");
			label_4.setBounds(270, 24, 148, 14);
		}
		return label_4;
	}
	private JComboBox<String> getCmbDocTypeByDate() {
		if(cmbDocTypeByDate == null){
			cmbDocTypeByDate = new JComboBox<String>();
			// The order of entries is significant: the worker treats selected index 1 as the
			// daily-closure mode and any other index as all documents.
			cmbDocTypeByDate.setModel(new DefaultComboBoxModel<String>(new String[] {"Сите", "Дневни затворања"}));
			cmbDocTypeByDate.setSelectedIndex(0);
			cmbDocTypeByDate.setBounds(270, 41, 148, 25);
		}
		return cmbDocTypeByDate;
	}

	public void setFiscalization(Fiscalization fiscalization) {
		
	}
}
