/*
 * Builds the articles screen: a shared article table (Constants.articlesTable) with buttons that
 * read, program, add and delete articles on the device behind Constants.ECR, and that export or
 * import them as semicolon-separated CSV files. Most device actions work the same way. They
 * disable this panel's buttons, the table and the main frame's fields, do the work on a new
 * Thread, and re-enable everything in a finally block. The two status labels mirror the shared
 * counters Constants.numberOfArticlesProgrammed and Constants.numberOfArticlesInTable, which each
 * action updates along with the table. Child components are built lazily by getters, so the order
 * of getter calls in the constructor matters.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.EcrResponse;
import ecr.ecrcommunication.commands.articles.Article;
import ecr.ecrcommunication.commands.articles.FindFirstProgrammedArticle;
import ecr.ecrcommunication.commands.articles.FindNextProgrammedArticle;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.enums.ProgramArticleResult;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.ArticlesRightClickPopup;
import ecr.ui.components.ArticlesTable;
import ecr.ui.components.EcrConfirmationDialog;
import ecr.ui.components.EcrConfirmationDialog.EcrConfirmationDialogOptionEnum;
import ecr.utils.Constants;
import ecr.utils.CyrillicConverter;
import ecr.utils.Utils;

import java.awt.Color;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Uses absolute positioning (null layouts) throughout, so every child has fixed bounds, and only
 * the resize listener adapts the sizes to the panel.
 */
public class ArticlesPanel extends CustomPanel {

	private static final long serialVersionUID = -837570937016436021L;

	private JScrollPane spArticles;
	private JPanel panelTop;
	private JButton btnNew;
	private JButton btnConfirm;
	private JButton btnDelete;
	private JSeparator separatorRight;
	private JLabel lblArticleList;
	private JButton btnRead;
	private JSeparator separatorLeft;
	private JButton btnDeleteAll;
	private JButton btnExport;
	private JButton btnImport;
	private JPanel panelStatus;
	private JLabel lblTotal;
	/**
	 * Shows Constants.numberOfArticlesProgrammed, the left number of the status line "Вкупно:
	 * programmed / in table".
	 */
	private JLabel lblNumArticlesProgrammed;
	private JLabel lblSlash;
	/**
	 * Shows Constants.numberOfArticlesInTable, the right number of the status line; it also counts
	 * imported and unconfirmed new rows.
	 */
	private JLabel lblNumArticlesInTable;
	private JButton btnTest;
	private JPanel panelCash;
	private JPanel panelData;

	/**
	 * The status panel is built before the scroll pane because getSpArticles hands
	 * lblNumArticlesInTable and lblNumArticlesProgrammed to the ArticlesTable constructor;
	 * reversing the order would pass null labels.
	 */
	public ArticlesPanel() {
		setLayout(null);

		add(getPanelTop());
		add(getPanelStatus());
		add(getLblArticleList());
		add(getSpArticles());

		// Recomputes the bounds on every resize because the null layout will not do it. The width
		// follows the panel, and the scroll pane gets the height left between the top area and the
		// status bar.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// 107 is the space above the table and 37 is the status panel height. For example,
				// a panel 600 high gives a scroll pane of 600 - 107 - 37 = 456, and the status
				// panel then starts at y = 107 + 456 = 563.
				spArticles.setBounds(0, 107, e.getComponent().getWidth(), e.getComponent().getHeight() - 107 - 37);
				panelTop.setBounds(panelTop.getX(), panelTop.getY(), e.getComponent().getWidth(), panelTop.getHeight());
				lblArticleList.setBounds(lblArticleList.getX(), lblArticleList.getY(), panelTop.getWidth(),
						lblArticleList.getHeight());
				panelStatus.setBounds(panelStatus.getX(), spArticles.getY() + spArticles.getHeight(),
						e.getComponent().getWidth(), panelStatus.getHeight());
				
				// The table is told the new width as well, then revalidated and repainted so its
				// columns follow the resize.
				Constants.articlesTable.setWidth(e.getComponent().getWidth());
				Constants.articlesTable.revalidate();
				Constants.articlesTable.repaint();
			}
		});

	}

	/**
	 * Set by the confirmArticles worker thread when programming reports NO_COMMUNICATION. It is
	 * read and reset to false in that same thread's finally block, so each run starts clear.
	 */
	private boolean interrupted = false;

	/**
	 * Creates the shared table and stores it in Constants.articlesTable, where every handler in
	 * this panel and other code reach it. It must run after the status labels exist.
	 */
	private JScrollPane getSpArticles() {
		if (spArticles == null) {
			Constants.articlesTable = new ArticlesTable(1047, lblNumArticlesInTable, lblNumArticlesProgrammed);
			
			// The popup opens on mouse release when the platform reports it as a popup trigger. It
			// is built fresh each time with the table's current enabled state, so a disabled table
			// can give a restricted menu.
			Constants.articlesTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger() && e.getComponent() instanceof JTable) {
						// getThis() is needed because inside the anonymous adapter "this" is the
						// adapter, not the panel.
						JPopupMenu popup = new ArticlesRightClickPopup(getThis(), Constants.articlesTable.isEnabled());
						popup.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			});

			spArticles = new JScrollPane(Constants.articlesTable);
			spArticles.setBounds(0, 106, 1047, 406);
			// The vertical scroll bar is always shown, so the table width does not jump when rows
			// are added during a read.
			spArticles.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return spArticles;
	}

	/**
	 * Holds the two titled groups: the device group on the left and the file group to its right.
	 * It also holds the hidden test button.
	 */
	private JPanel getPanelTop() {
		if (panelTop == null) {
			panelTop = new JPanel(null);
			panelTop.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
			panelTop.setBounds(0, 0, 1047, 95);
			panelTop.add(getBtnTest());
			panelTop.add(getPanelCash());
			panelTop.add(getPanelData());
		}
		return panelTop;
	}

	private JButton getBtnNew() {
		if (btnNew == null) {
			btnNew = new JButton("Нов");
			btnNew.setBounds(241, 20, 100, 60);
			btnNew.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					// addNewArticle reports whether a row was added. Only then does the in-table
					// counter go up. The programmed counter is untouched until the row is
					// confirmed.
					if (Constants.articlesTable.addNewArticle()){
						Constants.numberOfArticlesInTable++;
						Constants.articlesTable.fireTableDataChanged();
						lblNumArticlesInTable.setText(Integer.toString(Constants.numberOfArticlesInTable));
					}
				}
			});
			btnNew.setEnabled(true);
		}
		return btnNew;
	}

	private JButton getBtnConfirm() {
		if (btnConfirm == null) {
			btnConfirm = new JButton("Потврди");
			btnConfirm.setBounds(120, 20, 100, 60);
			btnConfirm.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					// Sends every row in the table to confirmArticles. Rows already programmed are
					// skipped there, so pressing it again only programs new, edited or imported
					// rows.
					Collection<Article> articles = Constants.articlesTable.getAllArticles();
					confirmArticles(articles);
				}
			});
			btnConfirm.setMargin(new Insets(0, 0, 0, 0));
		}
		return btnConfirm;
	}

	/**
	 * Deletes the selected rows. Rows that came from the device are deleted on the device first,
	 * and unsaved new rows are only removed from the table.
	 */
	private JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = new JButton("Бришење");
			btnDelete.setBounds(351, 20, 100, 60);
			btnDelete.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					// The controls are disabled on the event thread before the worker starts, so
					// no second action can be started while the deletion runs.
					btnRead.setEnabled(false);
					btnConfirm.setEnabled(false);
					btnNew.setEnabled(false);
					btnDelete.setEnabled(false);
					btnDeleteAll.setEnabled(false);
					Constants.articlesTable.setEnabled(false);
					btnExport.setEnabled(false);
					btnImport.setEnabled(false);

					Constants.MAIN_FRAME.disableFields();

					new Thread(new Runnable() {

						public void run() {

							try {
								// With no selection (-1) nothing is deleted, but the finally block
								// still re-enables the controls.
								if (Constants.articlesTable.getSelectedRow() != -1) {
									int res = EcrConfirmationDialog.showConfirmationDialog("",
											"Дали сте сигурни дека сакате да ги избришете селектираните " + Constants.articlesTable.getSelectedRowCount() + " артикли?",
											EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
									// 0 is the YES answer of the confirmation dialog; any other
									// answer leaves the table unchanged.
									if (res == 0) {
										
										// The selection is taken once, before any row is removed,
										// so removing rows inside the loop does not change which
										// articles are processed.
										List<Article> selectedArticles = Constants.articlesTable.getSelectedArticles();
										for (Article article : selectedArticles) {
											if (article.isNewArticle() == false) {
												try {
													
													// The device deletes by article code, given as a
													// decimal string. The table row and counters change
													// only when the device reports success.
													if (Constants.ECR.deleteArticle(Integer.toString(article.getCode()))) {
														Constants.numberOfArticlesInTable--;
														lblNumArticlesInTable.setText(Integer.toString(Constants.numberOfArticlesInTable));
														// Edited and imported rows are not in the programmed
														// count.
														if (article.isProgrammed()) {
															Constants.numberOfArticlesProgrammed--;
															lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
														}
														
														Constants.articlesTable.removeArticle(article);
													}
													else {
														JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
																"Неуспешно бришење",
																"Грешка", JOptionPane.ERROR_MESSAGE);
														
														// The first failed device delete stops the whole
														// loop, and the remaining selected rows stay. The
														// finally block still runs.
														return;
													}
												} catch (EcrOfflineException e) {
													// An offline error only reports this article; the
													// loop goes on with the next selected one.
													JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
															"Нема комуникација - Неуспешно бришење",
															"Грешка", JOptionPane.ERROR_MESSAGE);
												}
		
											} else {
												// An unsaved new row is removed locally. The first
												// remaining row is then selected, if any remain, so
												// the table keeps a selection.
												Constants.articlesTable.removeArticle(article);
												Constants.numberOfArticlesInTable--;
												lblNumArticlesInTable.setText(Integer.toString(Constants.numberOfArticlesInTable));
												
												if (Constants.articlesTable.getAllArticles().size() > 0){
													Constants.articlesTable.setRowSelectionInterval(0, 0);
												}
											}
										}
									}
								}
							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка",
										JOptionPane.ERROR_MESSAGE);
							}
							finally {
								// Runs on success, on the early return and after any exception, so
								// the controls never stay disabled.
								Constants.MAIN_FRAME.enableFields();

								btnRead.setEnabled(true);
								btnConfirm.setEnabled(true);
								btnNew.setEnabled(true);
								btnDelete.setEnabled(true);
								btnDeleteAll.setEnabled(true);
								Constants.articlesTable.setEnabled(true);
								btnExport.setEnabled(true);
								btnImport.setEnabled(true);
							}
						}

					}).start();
				}
			});
		}
		return btnDelete;
	}

	private JSeparator getSeparatorRight() {
		if (separatorRight == null) {
			separatorRight = new JSeparator(SwingConstants.VERTICAL);
			separatorRight.setBounds(461, 20, 10, 60);
		}
		return separatorRight;
	}

	private JLabel getLblArticleList() {
		if (lblArticleList == null) {
			lblArticleList = new JLabel("Листа на артикли");
			lblArticleList.setBounds(0, 94, 1045, 14);
			lblArticleList.setOpaque(true);
			lblArticleList.setBackground(SystemColor.textInactiveText);
		}
		return lblArticleList;
	}

	/**
	 * Reloads the table from the device. It clears the table and both counters at once, then walks
	 * the device's article list with a find-first command followed by repeated find-next commands.
	 */
	private JButton getBtnRead() {
		if (btnRead == null) {
			btnRead = new JButton("Превчитај");
			btnRead.setBounds(10, 20, 100, 60);
			btnRead.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					// The clear and the counter reset happen on the event thread before the worker
					// starts. If the read then fails, the table stays empty or partial.
					Constants.articlesTable.clearArticles();
					Constants.numberOfArticlesProgrammed = 0;
					Constants.numberOfArticlesInTable = 0;

					btnRead.setEnabled(false);
					btnConfirm.setEnabled(false);
					btnNew.setEnabled(false);
					btnDelete.setEnabled(false);
					btnDeleteAll.setEnabled(false);
					Constants.articlesTable.setEnabled(false);
					btnExport.setEnabled(false);
					btnImport.setEnabled(false);

					Constants.MAIN_FRAME.disableFields();

					new Thread(new Runnable() {

						public void run() {

							try {
								boolean articleFound = false;

								// The first command decides whether the loop runs at all. The loop
								// runs only if the result is OK and the data is non-empty with a
								// first value of 80.
								EcrResponse response = Constants.ECR.sendReceive(new FindFirstProgrammedArticle());
								if (response.getResult() == EcrResponseEnum.OK) {
									if (response.getData() != null && response.getData().size() >= 1) {
										if (response.getData().get(0) == 80) {
											articleFound = true;
											// The response values are turned into a string by
											// Utils.getStringFromIntList, and
											// Article.createArticleFromString parses that string
											// into the row that is added.
											String str = Utils.getStringFromIntList(response.getData());
											Constants.articlesTable.addArticle(Article.createArticleFromString(str));

											// Rows read from the device count both as programmed
											// and as in the table, so after a full read the two
											// status numbers are equal.
											Constants.numberOfArticlesProgrammed++;
											lblNumArticlesProgrammed
													.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
											Constants.numberOfArticlesInTable++;
											lblNumArticlesInTable.setText(Integer.toString(Constants.numberOfArticlesInTable));
											
											// Scrolling after each row keeps the newest read
											// article in view while the list grows.
											Constants.articlesTable.scrollToBottom();
											JScrollBar vertical = spArticles.getVerticalScrollBar();
    										vertical.setValue(vertical.getMaximum());
										}
									}
								}

								// Each pass asks for the next article. Any non-OK result, null or
								// empty data, or a first value other than 80 sets articleFound to
								// false and ends the loop.
								while (articleFound == true) {

									response = Constants.ECR.sendReceive(new FindNextProgrammedArticle());
									if (response.getResult() == EcrResponseEnum.OK) {
										if (response.getData() != null) {
											if (response.getData().size() >= 1) {
												if (response.getData().get(0) == 80) {
													articleFound = true;

													String str = Utils.getStringFromIntList(response.getData());
													Constants.articlesTable
															.addArticle(Article.createArticleFromString(str));

													Constants.numberOfArticlesProgrammed++;
													lblNumArticlesProgrammed
															.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
													Constants.numberOfArticlesInTable++;
													lblNumArticlesInTable.setText(Integer.toString(Constants.numberOfArticlesInTable));
													
													Constants.articlesTable.scrollToBottom();
													JScrollBar vertical = spArticles.getVerticalScrollBar();
		    										vertical.setValue(vertical.getMaximum());
												} else {
													articleFound = false;
												}
											} else {
												articleFound = false;
											}
										} else {
											articleFound = false;
										}
									} else
										articleFound = false;
								}

							} catch (Exception e) {
								// Any exception ends the read and is shown. Rows already added
								// stay in the table with their counts.
								Constants.APPLICATION_LOGGER.error("PF550Printer.readAllArticles()", e);
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка",
										JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();

								btnRead.setEnabled(true);
								btnConfirm.setEnabled(true);
								btnNew.setEnabled(true);
								btnDelete.setEnabled(true);
								btnDeleteAll.setEnabled(true);
								Constants.articlesTable.setEnabled(true);
								btnExport.setEnabled(true);
								btnImport.setEnabled(true);
							}
						}

					}).start();
				}
			});
		}
		return btnRead;
	}

	private JSeparator getSeparatorLeft() {
		if (separatorLeft == null) {
			separatorLeft = new JSeparator(SwingConstants.VERTICAL);
			separatorLeft.setBounds(230, 20, 10, 60);
		}
		return separatorLeft;
	}

	/**
	 * Asks for confirmation on the event thread before any work starts; only the YES answer (0)
	 * starts the worker.
	 */
	private JButton getBtnDeleteAll() {
		if (btnDeleteAll == null) {
			btnDeleteAll = new JButton("<html><center>Избриши ги сите артикли</center></html>");
			btnDeleteAll.setBounds(471, 20, 100, 60);
			btnDeleteAll.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					int res = EcrConfirmationDialog.showConfirmationDialog("",
							"Дали сте сигурни дека сакате да ги избришете сите артикли?",
							EcrConfirmationDialogOptionEnum.YES_NO_OPTION);
					if (res == 0) {
						new Thread(new Runnable() {

							public void run() {

								// Only the main frame's fields are disabled here; this panel's
								// buttons and table keep their state during the delete.
								Constants.MAIN_FRAME.disableFields();

								try {
									// The table and both counters are cleared only when the device
									// reports success; on failure the table is left as it was.
									if (Constants.ECR.deleteAllArticles()) {
										Constants.articlesTable.clearArticles();
										Constants.numberOfArticlesInTable = 0;
										Constants.numberOfArticlesProgrammed = 0;
										lblNumArticlesProgrammed.setText("0");
										lblNumArticlesInTable.setText("0");
										Constants.articlesTable.revalidate();
										Constants.articlesTable.repaint();

										JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
												"Успешно бришење на сите артикли", "",
												JOptionPane.INFORMATION_MESSAGE);
									} else {
										JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
												"Неуспешно бришење на сите артикли", "Грешка",
												JOptionPane.ERROR_MESSAGE);
									}
								} catch (EcrOfflineException e) {
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
											"Нема комуникација - Неуспешно бришење на сите артикли",
											"Грешка", JOptionPane.ERROR_MESSAGE);
								} catch (Exception e) {
									// Other exceptions are only logged, and no message is shown.
									Constants.APPLICATION_LOGGER.error(e);
								}

								// Not in a finally block, but every Exception is caught above, so
								// it runs after each of those outcomes.
								Constants.MAIN_FRAME.enableFields();
							}

						}).start();
					}
				}
			});
		}
		return btnDeleteAll;
	}

	/* (non-Javadoc)
	 * @see ecr.ui.panels.CustomPanel#enableComponents()
	 */
	@Override
	public void enableComponents() {
		setComponentsEnabled(true);
	}

	/* (non-Javadoc)
	 * @see ecr.ui.panels.CustomPanel#disableComponents()
	 */
	@Override
	public void disableComponents() {
		setComponentsEnabled(false);
	}

	/**
	 * Shared by enableComponents and disableComponents; it assumes all buttons already exist,
	 * which holds once the constructor has run.
	 */
	private void setComponentsEnabled(boolean enabled) {
		btnRead.setEnabled(enabled);
		btnNew.setEnabled(enabled);
		btnConfirm.setEnabled(enabled);
		btnDelete.setEnabled(enabled);
		btnDeleteAll.setEnabled(enabled);
		Constants.articlesTable.setEnabled(enabled);
		btnExport.setEnabled(enabled);
		btnImport.setEnabled(enabled);
	}

	/**
	 * Writes every table row to a CSV file in the Cp1251 encoding. Fields are quoted, separated by
	 * ';', and each line, header included, ends with ";\r\n".
	 */
	private JButton getBtnExport() {
		if (btnExport == null) {
			btnExport = new JButton("<html><center>Запиши во датотека</center></html>");
			btnExport.setBounds(10, 20, 100, 60);
			btnExport.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					JFileChooser chooser = new JFileChooser();
					File currDir = new File(".");
					chooser.setCurrentDirectory(currDir);
					chooser.setDialogTitle("Select file");
					// Turning off the "all files" filter leaves the .csv filter as the only
					// choice; directories stay visible so the user can navigate.
					chooser.setAcceptAllFileFilterUsed(false);

					chooser.addChoosableFileFilter(new FileFilter() {

						public boolean accept(File f) {

							return f.getName().toLowerCase().endsWith(".csv") || f.isDirectory();
						}

						public String getDescription() {

							return "Excel files";
						}
					});

					if (chooser.showSaveDialog(Constants.MAIN_FRAME) == JFileChooser.APPROVE_OPTION) {
						FileOutputStream fstream1 = null;
						DataOutputStream out = null;
						BufferedWriter bw = null;

						try { // Catch exception if any

							File file = chooser.getSelectedFile();
							String extension = "";
							String filePath = file.getAbsolutePath();
							boolean override = true;

							// Appends .csv when the file name has no '.' after its first
							// character. For example, C:\data\plu becomes C:\data\plu.csv.
							String fileName = file.getName();
							// lastIndexOf is used, so only the text after the last dot counts. For
							// example, plu.txt keeps its name, while plu. gives an empty extension
							// and becomes plu..csv.
							int j = fileName.lastIndexOf('.');

							if (j > 0)
								extension = fileName.substring(j + 1);
							if (extension.equals(""))
								file = new File(filePath + ".csv");

							// If the user declines to overwrite an existing file, override becomes
							// false and nothing is written, with no message.
							if (file.exists()) {
								int res = EcrConfirmationDialog.showConfirmationDialog( "Веќе постои датотека со тоа име",
										"Дали сакате да ја пребришете постоечката датотека со нова",
										EcrConfirmationDialogOptionEnum.YES_NO_OPTION);

								if (res == 0) {
									override = true;
								} else {
									override = false;
								}
							}

							if (override) {
								fstream1 = new FileOutputStream(file);

								out = new DataOutputStream(fstream1);
								// The writer is Cp1251, so names are stored in that code page; the
								// import reads with the same encoding.
								bw = new BufferedWriter(new OutputStreamWriter(out, "Cp1251"));

								List<Article> articles = Constants.articlesTable.getAllArticles();

								// The header names eleven fields, the same order the import
								// expects: code, name, VAT, barcode 1, price, price type,
								// department, group, barcodes 2 to 4.
								bw.write("\"Plu\";\"Name\";\"Vat\";\"Bar\";\"Prc\";\"PrcType\";\"Stn\";\"Grp\";\"Bar2\";\"Bar3\";\"Bar4\";\r\n");

								Article article = null;
								for (int i = 0; i < articles.size(); i++) {
									article = articles.get(i);

									// Values are written as they are, with no escaping, so a name
									// that contains a quote or ';' changes the field count the
									// import sees.
									bw.write("\"" + article.getCode() + "\";\"" + article.getName() + "\";\""
											+ article.getVatGroup().getCode() + "\";\"" + article.getBarcode1()
											+ "\";\"" + article.getPrice() + "\";\"" + article.getPriceType()
											+ "\";\"" + article.getDepartment() + "\";\"" + article.getGroup()
											+ "\";\"" + article.getBarcode2() + "\";\"" + article.getBarcode3()
											+ "\";\"" + article.getBarcode4() + "\";\r\n");
								}

								// Closing here flushes the buffered text before the success
								// message; the finally block then closes the streams again.
								bw.close();

								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно", "Успешно",
										JOptionPane.INFORMATION_MESSAGE);
							}
						} catch (FileNotFoundException e1) {
							Constants.APPLICATION_LOGGER.error(e1);
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Неуспешно",
									JOptionPane.ERROR_MESSAGE);
						} catch (IOException e1) {
							Constants.APPLICATION_LOGGER.error(e1);
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Неуспешно",
									JOptionPane.ERROR_MESSAGE);
						} catch (Exception e1) {
							Constants.APPLICATION_LOGGER.error(e1);
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e1.getMessage(), "Грешка",
									JOptionPane.ERROR_MESSAGE);
						} finally {
							// Each close is guarded by its own null check and its own swallowed
							// IOException, so one failed close does not skip the others.
							if (fstream1 != null) {
								try {
									fstream1.close();
								} catch (IOException e1) {
								}
							}
							if (out != null) {
								try {
									out.close();
								} catch (IOException e1) {
								}
							}
							if (bw != null) {
								try {
									bw.close();
								} catch (IOException e1) {
								}
							}
						}
					}
				}
			});

		}
		return btnExport;
	}

	/**
	 * Reads a CSV file in the format the export writes and adds each valid line as an unprogrammed
	 * row. Rows whose code or any barcode is already in the table are skipped and counted.
	 */
	private JButton getBtnImport() {
		if (btnImport == null) {
			btnImport = new JButton("<html><center>Прочитај од датотека</center></html>");
			btnImport.setBounds(120, 20, 100, 60);
			btnImport.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {

					JFileChooser chooser = new JFileChooser();
					File currDir = new File(".");
					chooser.setCurrentDirectory(currDir);
					chooser.setDialogTitle("Select file");
					chooser.setAcceptAllFileFilterUsed(false);

					chooser.addChoosableFileFilter(new FileFilter() {

						public boolean accept(File f) {

							return f.getName().toLowerCase().endsWith(".csv") || f.isDirectory();
						}

						public String getDescription() {

							return "Excel files";
						}
					});

					if (chooser.showOpenDialog(Constants.MAIN_FRAME) == JFileChooser.APPROVE_OPTION) {
						FileInputStream fstream1 = null;
						DataInputStream in = null;
						BufferedReader br = null;

						try { // Catch exception if any
							File file = chooser.getSelectedFile();

							// The chosen file is opened as it is, with no extension check beyond
							// the dialog filter.
							fstream1 = new FileInputStream(file);

							in = new DataInputStream(fstream1);
							br = new BufferedReader(new InputStreamReader(in, "Cp1251"));

							String sCurrentLine;
							String[] line = null;
							int code;
							VatGroupEnum vat;
							double price;
							String name, barcode1, barcode2, barcode3, barcode4;
							int priceType, department, group;

							// These count rejected lines: lines whose code is already in the
							// table, and lines with a taken barcode. They are reported after the
							// whole file is read.
							int doubleCode = 0;
							int doubleBarcode = 0;

							while ((sCurrentLine = br.readLine()) != null) {

								// Any line that contains Plu, Name or Vat anywhere is treated as a
								// header and skipped.
								if (sCurrentLine.contains("Plu") == false && sCurrentLine.contains("Name") == false
										&& sCurrentLine.contains("Vat") == false) {
									// split(";") drops trailing empty strings, so an exported line
									// ending in ';' gives 11 fields, not 12. Quoted empty fields
									// ("") still count because they are not empty before the
									// quotes are stripped.
									line = sCurrentLine.split(";");

									// Only lines with 8 fields (no extra barcodes) or 11 fields
									// are used; any other count is skipped silently.
									if (line != null && (line.length == 8 || line.length == 11)) {
										for (int i = 0; i < line.length; i++) {
											// Strips all double quotes and surrounding spaces, so
											// "12" becomes 12 before parsing.
											line[i] = line[i].replaceAll("\"", "").trim();
										}

										code = Integer.parseInt(line[0]);
										name = line[1];
										// VAT text "2", "3" and "4" map to groups B, V and G; any
										// other value, including "1" or an empty field, gives
										// group A.
										vat = VatGroupEnum.VAT_GROUP_A;
										if (line[2].equals("2"))
											vat = VatGroupEnum.VAT_GROUP_B;
										else if (line[2].equals("3"))
											vat = VatGroupEnum.VAT_GROUP_V;
										else if (line[2].equals("4"))
											vat = VatGroupEnum.VAT_GROUP_G;
										barcode1 = line[3];
										// Barcodes 2 to 4 default to empty for 8-field lines, so
										// the duplicate check below compares only barcode 1 for
										// them.
										barcode2 = "";
										barcode3 = "";
										barcode4 = "";
										price = Double.parseDouble(line[4]);
										priceType = Integer.parseInt(line[5]);
										department = Integer.parseInt(line[6]);
										group = Integer.parseInt(line[7]);

										// A non-numeric code, price, price type, department or
										// group throws NumberFormatException. That ends the whole
										// import, and lines already added stay in the table.
										Article article = new Article(code, vat, price, name);
										article.setPriceType(priceType);
										article.setDepartment(department);
										article.setGroup(group);
										article.setBarcode1(barcode1);
										// Marked as neither new nor programmed, so confirmArticles
										// will program it without the new-article checks, and it
										// is not in the programmed count.
										article.setNewArticle(false);
										article.setProgrammed(false);

										if (line.length == 11) {
											barcode2 = line[8];
											barcode3 = line[9];
											barcode4 = line[10];
											article.setBarcode2(barcode2);
											article.setBarcode3(barcode3);
											article.setBarcode4(barcode4);
										}

										// The code is checked before the barcodes; a line with a
										// taken code is counted only as a duplicate code, even if
										// its barcode is also taken.
										if (Constants.articlesTable.codeExists(code) == false) {
											String barcodeExists = Constants.articlesTable.barcodeExists(barcode1,
													barcode2, barcode3, barcode4);
											// barcodeExists returns an empty string when no
											// barcode is taken; otherwise its result is written
											// into the log message.
											if (barcodeExists.equals("")) {
												Constants.articlesTable.addArticle(article);
												Constants.numberOfArticlesInTable++;
												lblNumArticlesInTable.setText(Integer.toString(Constants.numberOfArticlesInTable));
											} else {
												doubleBarcode++;
												Constants.APPLICATION_LOGGER.error("Веќе постои баркод: "
														+ barcodeExists + " за артикал со код: " + code);
											}
										} else {
											doubleCode++;
											Constants.APPLICATION_LOGGER.error("Веќе постои артикал со код: " + code);
										}
									}
								}
							}

							// The two messages are shown separately, one per kind of rejection,
							// and only when that count is above zero.
							if (doubleCode > 0) {
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
										"Има " + doubleCode
												+ " артикли во касата за кои е зафатена шифрата.",
										"", JOptionPane.ERROR_MESSAGE);
							}

							if (doubleBarcode > 0) {
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
										"Има " + doubleBarcode
												+ " артикли во касата за кои е зафатен баркодот.",
										"", JOptionPane.ERROR_MESSAGE);
							}
						} catch (FileNotFoundException e) {
							Constants.APPLICATION_LOGGER.error(e);
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Неуспешно",
									JOptionPane.ERROR_MESSAGE);
						} catch (IOException e) {
							Constants.APPLICATION_LOGGER.error(e);
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Неуспешно",
									JOptionPane.ERROR_MESSAGE);
						} catch (NumberFormatException e) {
							// Parse errors are caught here; other runtime exceptions are not
							// caught in this handler.
							Constants.APPLICATION_LOGGER.error(e);
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка",
									JOptionPane.ERROR_MESSAGE);
						} finally {

							if (fstream1 != null) {
								try {
									fstream1.close();
								} catch (IOException e) {
								}
							}
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
								}
							}
							if (br != null) {
								try {
									br.close();
								} catch (IOException e) {
								}
							}
						}
					}
				}
			});
		}
		return btnImport;
	}

	/**
	 * Status line laid out as "Вкупно:", the programmed count, "/", and the in-table count, at
	 * fixed x positions.
	 */
	private JPanel getPanelStatus() {
		if (panelStatus == null) {
			panelStatus = new JPanel();
			panelStatus.setBounds(0, 513, 1047, 37);
			panelStatus.setLayout(null);

			panelStatus.add(getLblTotal());
			panelStatus.add(getLblNumArticlesProgrammed());
			panelStatus.add(getLblSlash());
			panelStatus.add(getLblNumArticlesInTable());
		}
		return panelStatus;
	}

	private JLabel getLblTotal() {
		if (lblTotal == null) {
			lblTotal = new JLabel("Вкупно:");
			lblTotal.setBounds(10, 11, 55, 14);
		}
		return lblTotal;
	}

	private JLabel getLblNumArticlesProgrammed() {
		if (lblNumArticlesProgrammed == null) {
			lblNumArticlesProgrammed = new JLabel("0");
			lblNumArticlesProgrammed.setHorizontalAlignment(SwingConstants.TRAILING);
			lblNumArticlesProgrammed.setBounds(62, 11, 55, 14);
		}
		return lblNumArticlesProgrammed;
	}

	private JLabel getLblSlash() {
		if (lblSlash == null) {
			lblSlash = new JLabel("/");
			lblSlash.setHorizontalAlignment(SwingConstants.TRAILING);
			lblSlash.setBounds(124, 11, 11, 14);
		}
		return lblSlash;
	}

	private JLabel getLblNumArticlesInTable() {
		if (lblNumArticlesInTable == null) {
			lblNumArticlesInTable = new JLabel("0");
			lblNumArticlesInTable.setBounds(145, 11, 55, 14);
		}
		return lblNumArticlesInTable;
	}

	/* (non-Javadoc)
	 * @see ecr.ui.panels.CustomPanel#resizeComponents()
	 */
	@Override
	public void resizeComponents() {

	}

	/**
	 * Lets anonymous listeners pass the enclosing panel, for example to ArticlesRightClickPopup.
	 */
	private ArticlesPanel getThis() {
		return this;
	}

	/**
	 * Public, so callers other than the Confirm button can program any collection of articles.
	 * Controls are disabled on the calling thread, and the articles are sent one by one on a
	 * worker thread.
	 */
	public void confirmArticles(final Collection<Article> articles) {

		btnRead.setEnabled(false);
		btnConfirm.setEnabled(false);
		btnNew.setEnabled(false);
		btnDelete.setEnabled(false);
		btnDeleteAll.setEnabled(false);
		Constants.articlesTable.setEnabled(false);
		btnExport.setEnabled(false);
		btnImport.setEnabled(false);

		Constants.MAIN_FRAME.disableFields();

		new Thread(new Runnable() {

			public void run() {

				try {
					boolean error = false;

					// Already programmed articles are skipped, so only new, edited or imported
					// ones are sent.
					for (Article article : articles) {
						if (article.isProgrammed())
							continue;

						error = false;
						// Only new articles are validated. Code -1, an empty name or a price of 0
						// or less marks them invalid; imported or edited rows go to the device
						// unchecked.
						if (article.isNewArticle()) {

							if (article.getCode() == -1 || article.getName().equals("") || article.getPrice() <= 0) {
								error = true;
							}
						}

						if (!error) {
							Constants.APPLICATION_LOGGER.error("Artikl: " + article.getCode() + ", " + article.getName() + ", " + article.getVatGroupNumberAsString() + article.getPriceType() + ", " + article.getPrice());
							// programArticle returns a result value instead of throwing for
							// ordinary outcomes; the branches below act on SUCCESS and
							// NO_COMMUNICATION.
							ProgramArticleResult result = Constants.ECR.programArticle(article);
							Constants.APPLICATION_LOGGER.error(result.name().toString());
							// On success the programmed counter goes up and the article is marked
							// programmed, so a later confirm skips it.
							if (result == ProgramArticleResult.SUCCESS) {
								if (!article.isProgrammed()) {
									Constants.numberOfArticlesProgrammed++;
									lblNumArticlesProgrammed
											.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
								}
								article.setProgrammed(true);

								if (!article.isNewArticle()) {
									
								}

								// The stored name is upper-cased and passed through
								// CyrillicConverter.translateToCyrillic, so the table then shows
								// the converted form, not what the user typed.
								article.setName(CyrillicConverter.translateToCyrillic(article.getName().toUpperCase()));

								article.setNewArticle(false);
							} else {
								
								// Loss of communication stops the loop at once and sets
								// interrupted; the remaining articles are not tried. Any other
								// failure only leaves this article unprogrammed and goes on.
								if (result == ProgramArticleResult.NO_COMMUNICATION) {
									article.setProgrammed(false);
									
									interrupted = true;
									break;
								}
								
								article.setProgrammed(false);

							}
						} else {
							// An invalid new article shows a message for itself and the loop
							// continues, so one bad row does not stop the others.
							JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
									"Погрешни параметри за нов артикал", "", JOptionPane.ERROR_MESSAGE);
						}
					}
				} catch (Exception e) {
					Constants.APPLICATION_LOGGER.error(e);
					JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка",
							JOptionPane.ERROR_MESSAGE);
				} finally {
					Constants.MAIN_FRAME.enableFields();

					// The table is refreshed once at the end, after the loop, so name and state
					// changes from the loop appear together.
					Constants.articlesTable.fireTableDataChanged();

					btnRead.setEnabled(true);
					btnConfirm.setEnabled(true);
					btnNew.setEnabled(true);
					btnDelete.setEnabled(true);
					btnDeleteAll.setEnabled(true);
					Constants.articlesTable.setEnabled(true);
					btnExport.setEnabled(true);
					btnImport.setEnabled(true);

					// The disconnect message is shown only after the controls are re-enabled, and
					// interrupted is then cleared for the next run.
					if (interrupted == true) {
						JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
								"Касата е исклучена", "", JOptionPane.ERROR_MESSAGE);
					}

					interrupted = false;
				}
			}

		}).start();
	}

	/**
	 * Hidden button that programs generated articles on the device. It clears the table and
	 * counters first, as the read does.
	 */
	private JButton getBtnTest() {
		if (btnTest == null) {
			btnTest = new JButton("Test");
			btnTest.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					Constants.articlesTable.clearArticles();
					Constants.numberOfArticlesProgrammed = 0;
					Constants.numberOfArticlesInTable = 0;

					btnRead.setEnabled(false);
					btnConfirm.setEnabled(false);
					btnNew.setEnabled(false);
					btnDelete.setEnabled(false);
					btnDeleteAll.setEnabled(false);
					Constants.articlesTable.setEnabled(false);
					btnExport.setEnabled(false);
					btnImport.setEnabled(false);

					Constants.MAIN_FRAME.disableFields();

					new Thread(new Runnable() {

						public void run() {

							try {
								// Codes run from 1 to 99999 with fixed VAT group A, price 10.0 and
								// name; the first non-SUCCESS result ends the run through return,
								// and finally still re-enables the controls.
								for (int i = 1; i <= 99999; i++) {
									Article article = new Article(i, VatGroupEnum.VAT_GROUP_A, 10.0,
											"АБЦДЕФГХИЈКЛМНО");
									// Both counters go up on success, but no row is added to the
									// table, so the in-table number no longer matches the rows
									// shown.
									if (Constants.ECR.programArticle(article) == ProgramArticleResult.SUCCESS) {
										Constants.numberOfArticlesProgrammed++;
										lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
										Constants.numberOfArticlesInTable++;
										lblNumArticlesInTable.setText(Integer.toString(Constants.numberOfArticlesInTable));
									}
									else
										return;
								}

							} catch (Exception e) {
								Constants.APPLICATION_LOGGER.error(
										"PF550Printer.test", e);
							} finally {
								Constants.MAIN_FRAME.enableFields();

								btnRead.setEnabled(true);
								btnConfirm.setEnabled(true);
								btnNew.setEnabled(true);
								btnDelete.setEnabled(true);
								btnDeleteAll.setEnabled(true);
								Constants.articlesTable.setEnabled(true);
								btnExport.setEnabled(true);
								btnImport.setEnabled(true);
							}
						}

					}).start();
				}
			});
			btnTest.setBounds(836, 11, 100, 60);
			// Created and placed but never shown, so users cannot press it.
			btnTest.setVisible(false);
		}
		return btnTest;
	}
	/**
	 * Group for the device actions; child bounds are relative to this group, which is why read
	 * here and export in the file group both sit at x = 10.
	 */
	private JPanel getPanelCash() {
		if (panelCash == null) {
			panelCash = new JPanel(null);
			panelCash.setBorder(new TitledBorder(null, "Каса", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelCash.setBounds(2, 0, 595, 91);
			panelCash.add(getBtnRead());
			panelCash.add(getBtnConfirm());
			panelCash.add(getSeparatorLeft());
			panelCash.add(getBtnNew());
			panelCash.add(getBtnDelete());
			panelCash.add(getSeparatorRight());
			panelCash.add(getBtnDeleteAll());
		}
		return panelCash;
	}
	/**
	 * Group for the file actions, placed just right of the device group.
	 */
	private JPanel getPanelData() {
		if (panelData == null) {
			panelData = new JPanel(null);
			panelData.setBorder(new TitledBorder(null, "Датотека", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelData.setBounds(596, 0, 230, 91);
			panelData.add(getBtnExport());
			panelData.add(getBtnImport());
		}
		return panelData;
	}
	
	/**
	 * Left empty, so fiscalization changes have no effect on this panel.
	 */
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		
	}
}
