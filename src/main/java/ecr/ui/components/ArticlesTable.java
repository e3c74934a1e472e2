/*
 * Swing table that shows and edits a list of Article objects for the current device type. Its own
 * articles list is the source for displayed values, while an ArticleTableModel holds the header
 * and receives row additions, removals and cell writes. Cell edits are checked in an action handed
 * to a TableCellListener. An accepted edit updates the Article, marks it not programmed and lowers
 * the shared programmed counter in Constants; a rejected one writes the old value back. Row
 * backgrounds show selection and programmed state, each article's row field is kept equal to its
 * list index, and changeTable rebuilds the header and model when Constants.deviceType changes.
 */
package ecr.ui.components;

import ecr.ecrcommunication.commands.articles.Article;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.VatGroupEnum;
import ecr.utils.Constants;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * The column layout follows Constants.deviceType: twelve columns for a cash register and for any
 * type other than a printer, five for a printer. The edit handler and getValueAt both pick fields
 * by these column positions.
 */
public class ArticlesTable extends JTable {

	private static final long serialVersionUID = -395744422157248707L;
	/**
	 * Replaced by createTable and changeTable. Every add, remove, clear and cell write is
	 * forwarded to it so it stays in step with the articles list.
	 */
	private ArticleTableModel tableModel = null;
	private Vector<Object> header = null;
	/**
	 * Holds the displayed articles: list index i is table row i, and each Article's row field is
	 * kept equal to its index.
	 */
	private ArrayList<Article> articles = null;
	/**
	 * Set by addNewArticle to true when the last row is still incomplete, which blocks adding
	 * another blank row.
	 */
	private boolean haveNewArticle = false;
	/**
	 * Row backgrounds used by prepareRenderer for programmed, not programmed and selected rows;
	 * selected wins over the other two.
	 */
	private Color clrProgrammed = null;
	private Color clrNotProgrammed = null;
	private Color clrSelected = null;
	/**
	 * Shows Constants.numberOfArticlesProgrammed and is rewritten whenever an edit turns a
	 * programmed article into an unprogrammed one.
	 */
	private JLabel lblNumArticlesProgrammed;	
	private JLabel lblNumArticlesInTable;

	
	/**
	 * The colours are set before createTable runs, and the given width is split evenly across the
	 * columns there.
	 */
	public ArticlesTable(int width, JLabel lblNumArticlesInTable, JLabel lblNumArticlesProgrammed) {		
		this.lblNumArticlesInTable = lblNumArticlesInTable;
		this.lblNumArticlesProgrammed = lblNumArticlesProgrammed;
		clrProgrammed = Color.WHITE;
		clrNotProgrammed = new Color(255,69,0);
		clrSelected = new Color(224,224,224);
		createTable(width);
	}
	
	/**
	 * Resets the articles list and builds the header for the current device type. It then installs
	 * a new model, the arrow-key bindings, the edit listener and even column widths.
	 */
	public void createTable(int width) {
		articles = new ArrayList<Article>();
		header = new Vector<Object>();
		
		if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			header.add("Шифра");
			header.add("Име");
			header.add("Цена");
			header.add("Данок");
			header.add("Оддел");
			header.add("Група");
			header.add("Тип цена");
			header.add("Количина");
			header.add("Баркод 1");
			header.add("Баркод 2");
			header.add("Баркод 3");
			header.add("Баркод 4");
		} else if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
			header.add("Шифра");
			header.add("Име");
			header.add("Цена");
			header.add("Данок");
			header.add("Количина");
		} else {
			// Device types other than cash register and printer get the same twelve columns as a
			// cash register.
			header.add("Шифра");
			header.add("Име");
			header.add("Цена");
			header.add("Данок");
			header.add("Оддел");
			header.add("Група");
			header.add("Тип цена");
			header.add("Количина");
			header.add("Баркод 1");
			header.add("Баркод 2");
			header.add("Баркод 3");
			header.add("Баркод 4");
		}
		// The model is built from the header alone; rows arrive later through addArticle and
		// addNewArticle.
		tableModel = new ArticleTableModel(null, header);
		this.setModel(tableModel);	
		this.setFocusable(true);
		this.setColumnSelectionAllowed(false);
		int fontSize = 12;
		Font f = new Font("Calibri", Font.BOLD, fontSize);
		this.getTableHeader().setFont(f);
		this.getTableHeader().setReorderingAllowed( false ); //remove reorder box for the columns
		// Multiple-interval selection lets getSelectedArticles return several separate ranges of
		// rows.
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Up and Down are rebound so that they move a single-row selection; see addKeys.
		addKeys();
		
		// Runs after a cell edit. Edits whose trimmed old and new text match are ignored;
		// otherwise the column picks the check to apply. If an accepted change hits a programmed
		// article, the shared counter is decremented and its label refreshed; the flag is then
		// cleared, so the row takes the not-programmed colour.
		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {	
				TableCellListener tcl = (TableCellListener)e.getSource();
				if(!tcl.getOldValue().toString().trim().equals(tcl.getNewValue().toString().trim())) {
					boolean success = false;
					// The listener's row is used directly as an index into articles, which relies
					// on view rows matching list order.
					Article article = articles.get(tcl.getRow());
					if(tcl.getColumn() == 0) {
						// A code must parse as an int from 1 to 99999 and must not belong to any
						// article. For example, typing 150 when another row already has 150 shows
						// an error and restores the old value.
						int newCode = -1;
						boolean codeExists = false;
						try {
							newCode = Integer.parseInt(tcl.getNewValue().toString());
							if( (newCode > 0) && (newCode <= 99999) ) {
								codeExists = codeExists( newCode );
								
								if( ! codeExists ) {
									article.setCode(newCode);
									if(article.isProgrammed()) {
										Constants.numberOfArticlesProgrammed--;
										getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
									}
									article.setProgrammed(false);
									success = true;
								}
								else {
									JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Веќе постои артикл со таа шифра", "", JOptionPane.ERROR_MESSAGE);
									setValueAt(tcl.getOldValue(), tcl.getRow(), tcl.getColumn());
								}
							}
						} catch (NumberFormatException e1) {
							setValueAt(tcl.getOldValue(), tcl.getRow(), tcl.getColumn());
						}						
					} else if (tcl.getColumn() == 1) {
						// Any name text is accepted, including an empty one.
						article.setName(tcl.getNewValue().toString());
						if(article.isProgrammed()) {
							Constants.numberOfArticlesProgrammed--;
							getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
						}
						article.setProgrammed(false);
						success = true;
					} else if (tcl.getColumn() == 2) {
						try {
							// The old price is parsed too, so old text 12.50 and new text 12.5
							// count as the same price and the edit is reverted. A new price must
							// be above 0 and at most 9999999.
							double newPrice = Double.parseDouble(tcl.getNewValue().toString());
							double oldPrice = Double.parseDouble(tcl.getOldValue().toString());
							if( (newPrice != oldPrice) && (newPrice > 0) && (newPrice <= 9999999) ) {
								article.setPrice(newPrice);
								if(article.isProgrammed()){
									Constants.numberOfArticlesProgrammed--;
									getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
								}
								article.setProgrammed(false);
						 	   	success = true;
							}							
						} catch (NumberFormatException e1) {
							setValueAt(tcl.getOldValue(), tcl.getRow(), tcl.getColumn());
						}												
					} else if (tcl.getColumn() == 3) {
						// Only the strings 1 to 4 are accepted; they map to groups A, B, V and G,
						// and getValueAt shows the same numbers back.
						VatGroupEnum vat = VatGroupEnum.VAT_GROUP_A;
						try {
							if(tcl.getNewValue().toString().equals("1") || tcl.getNewValue().toString().equals("2") || tcl.getNewValue().toString().equals("3") || tcl.getNewValue().toString().equals("4")) {
								vat = VatGroupEnum.VAT_GROUP_A;
								if(tcl.getNewValue().equals("2")) 
									vat = VatGroupEnum.VAT_GROUP_B;
								else if(tcl.getNewValue().equals("3"))
									vat = VatGroupEnum.VAT_GROUP_V;
								else if(tcl.getNewValue().equals("4"))
									vat = VatGroupEnum.VAT_GROUP_G;
								
								article.setVatGroup(vat);
								if(article.isProgrammed()) {
									Constants.numberOfArticlesProgrammed--;
									getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
								}
								article.setProgrammed(false);
						 	   	success = true;
							} else {
								setValueAt(tcl.getOldValue(), tcl.getRow(), tcl.getColumn());
							}
						} catch (Exception e1) {							
							setValueAt(tcl.getOldValue(), tcl.getRow(), tcl.getColumn());
						} 
					} else  if (tcl.getColumn() == 4 && Constants.deviceType != DeviceTypeEnum.PRINTER) {
						//1, 99
						int oldValue = -1;
						// A department must be an integer from 1 to 99. On a printer, column 4 is
						// quantity and is handled by the quantity branch instead. A parse failure
						// leaves success false, so the final step reverts the cell.
						int newValue = -1;
						try {
							oldValue = Integer.parseInt(tcl.getOldValue().toString());
							newValue = Integer.parseInt(tcl.getNewValue().toString());
							if( (oldValue != newValue) && (newValue >= 1) && (newValue <= 99) ) {
								article.setDepartment(newValue);
								if(article.isProgrammed()) {
									Constants.numberOfArticlesProgrammed--;
									getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
								}
								article.setProgrammed(false);
						 	   	success = true;
							}							
						} catch (NumberFormatException e1) {
							
						}						
					} else  if (tcl.getColumn() == 5) {
						//1, 99
						int oldValue = -1;
						// A group must be an integer from 1 to 99; anything else falls through to
						// the revert at the end.
						int newValue = -1;
						try {
							oldValue = Integer.parseInt(tcl.getOldValue().toString());
							newValue = Integer.parseInt(tcl.getNewValue().toString());
							if( (oldValue != newValue) && (newValue >= 1) && (newValue <= 99) ) {
								article.setGroup(newValue);
								if(article.isProgrammed()) {
									Constants.numberOfArticlesProgrammed--;
									getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
								}
								article.setProgrammed(false);
						 	   	success = true;
							}							
						} catch (NumberFormatException e1) {
							
						}						
					} else  if (tcl.getColumn() == 6) {
						//0-5
						int oldValue = -1;
						// A price type must be an integer from 0 to 5; anything else falls through
						// to the revert at the end.
						int newValue = -1;
						try {
							oldValue = Integer.parseInt(tcl.getOldValue().toString());
							newValue = Integer.parseInt(tcl.getNewValue().toString());
							if( (oldValue != newValue) && (newValue >= 0) && (newValue <= 5) ) {
								article.setPriceType(newValue);
								if(article.isProgrammed()) {
									Constants.numberOfArticlesProgrammed--;
									getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
								}
								article.setProgrammed(false);
						 	   	success = true;
							}							
						} catch (NumberFormatException e1) {
							
						}						
					} else  if (tcl.getColumn() == 7 || (tcl.getColumn() == 4 && Constants.deviceType == DeviceTypeEnum.PRINTER)) {
						//1-99
						double oldValue = -1;
						// Quantity is parsed as a double and must be from 1 to 99; on a printer it
						// sits in column 4. It is displayed with two decimals, so 3 shows as 3.00.
						double newValue = -1;
						try {
							oldValue = Double.parseDouble(tcl.getOldValue().toString());
							newValue = Double.parseDouble(tcl.getNewValue().toString());
							if( (oldValue != newValue) && (newValue >= 1) && (newValue <= 99) ) {
								article.setQuantity(newValue);
								if(article.isProgrammed()){
									Constants.numberOfArticlesProgrammed--;
									getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
								}
								article.setProgrammed(false);
						 	   	success = true;
							}							
						} catch (NumberFormatException e1) {
						}						
					}  else  if (tcl.getColumn() == 8) {
						// A barcode accepts any text that differs from the old text; no format or
						// duplicate check happens here.
						String oldValue = tcl.getOldValue().toString();
						String newValue = tcl.getNewValue().toString();
								
						if(!oldValue.equals(newValue)) {							
							article.setBarcode1(newValue);
							if(article.isProgrammed()){
								Constants.numberOfArticlesProgrammed--;
								getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
							}
							article.setProgrammed(false);
					 	   	success = true;
						}												
					} else  if (tcl.getColumn() == 9) {
						String oldValue = tcl.getOldValue().toString();
						String newValue = tcl.getNewValue().toString();
								
						if(!oldValue.equals(newValue)) {							
							article.setBarcode2(newValue);
							if(article.isProgrammed()){
								Constants.numberOfArticlesProgrammed--;
								getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
							}
							article.setProgrammed(false);
					 	   	success = true;
						}												
					} else  if (tcl.getColumn() == 10) {
						String oldValue = tcl.getOldValue().toString();
						String newValue = tcl.getNewValue().toString();
								
						if(!oldValue.equals(newValue)) {							
							article.setBarcode3(newValue);
							if(article.isProgrammed()){
								Constants.numberOfArticlesProgrammed--;
								getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
							}
							article.setProgrammed(false);
					 	   	success = true;
						}												
					} else  if (tcl.getColumn() == 11) {
						String oldValue = tcl.getOldValue().toString();
						String newValue = tcl.getNewValue().toString();
								
						if(!oldValue.equals(newValue)) {							
							article.setBarcode4(newValue);
							if(article.isProgrammed()) {
								Constants.numberOfArticlesProgrammed--;
								getThis().lblNumArticlesProgrammed.setText(Integer.toString(Constants.numberOfArticlesProgrammed));
							}
							article.setProgrammed(false);
					 	   	success = true;
						}												
					} 					
									
					// On success only the edited row is repainted. On failure the old value goes
					// back into the model and the whole table is repainted, which also covers
					// branches that did not revert themselves, such as an out-of-range department.
					if(success) {
						fireTableRowUpdated(tcl.getRow());
					} else {						
						setValueAt( tcl.getOldValue(), tcl.getRow(), tcl.getColumn());	
						fireTableDataChanged();
					}					
				}				
			}
		};
				
		// The listener is built from the table and the action; it is not stored in a field here.
		new TableCellListener(this, action);		
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		// Columns share the width evenly and the remainder is dropped; for example, 1200 pixels
		// over 12 columns gives 100 each.
		int columnWidth = width / getColumnCount();
			
		for (int i = 0; i < getColumnCount(); i++) {
		    column = getColumnModel().getColumn(i);
		    column.setPreferredWidth(columnWidth);		    	    
		}	
	}
	
	/**
	 * Spreads the parent container's current width evenly across the columns, so the table must
	 * already have a parent.
	 */
	public void setWidth(int width) {
		TableColumn column = null;		
		int columnWidth = this.getParent().getWidth() / getColumnCount();
		for (int i = 0; i < getColumnCount(); i++) {
		    column = getColumnModel().getColumn(i);
		    column.setPreferredWidth(columnWidth);		    	    
		}
	}
	
	/**
	 * The editor component is expected to be a text component, which matches the String class that
	 * getColumnClass reports for every column.
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column) {		 
		final Component c = super.prepareEditor(editor, row, column);		     
		final JTextComponent jtc = (JTextComponent) c;		     
		jtc.requestFocus();
		// select the contents of editor cell asynchronously
		// to avoid conflict with current selection change
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				jtc.selectAll();
			}        
		});
		
		return jtc;
	}
	
	@Override
	public int getRowCount() {
		// The row count is the size of articles, not the model's count, and is zero before the
		// list exists.
		int result = 0;
		if(articles != null) 
			result = articles.size();
		
		return result;
	}

	@Override
	public int getColumnCount() {
		return Article.COLUMN_COUNT;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Values are formatted with US symbols so the decimal separator is a dot. For example,
		// 1234.5 becomes 1234.50, which Double.parseDouble in the edit handler and in
		// addNewArticle can read back.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		// A null list, an index out of range or a null article gives null.
		Object result = null;
		Article article = null;
		if(articles != null) 
			if(articles.size() > rowIndex)
				if(Article.COLUMN_COUNT > columnIndex) { 
					article = articles.get(rowIndex);
					if(article != null) {
						if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
							switch (columnIndex) {
							case 0:
								// A code of zero or below, as on a placeholder row, shows as an
								// empty cell.
								if( article.getCode() > 0 )
									result = article.getCode();
								else result = "";
								break;
							case 1:
								result = article.getName();
								break;
							case 2:
								result = df.format(article.getPrice());
								break;
							case 3:
								// VAT groups are shown as 1 to 4; group A and any unmatched group
								// show 1.
								int vatGroup = 1;
								if(article.getVatGroup() == VatGroupEnum.VAT_GROUP_B)
									vatGroup = 2;
								else if(article.getVatGroup() == VatGroupEnum.VAT_GROUP_V)
									vatGroup = 3;
								else if(article.getVatGroup() == VatGroupEnum.VAT_GROUP_G)
									vatGroup = 4;
								
								result = vatGroup;
								break;
							// Department, group and price type are returned as strings.
							case 4:
								result = Integer.toString(article.getDepartment());
								break;	
							case 5:
								result = Integer.toString(article.getGroup());
								break;
							case 6:
								result = Integer.toString(article.getPriceType());
								break;
							case 7:
								result = df.format(article.getQuantity());
								break;
							case 8:
								result = article.getBarcode1();
								break;
							case 9:
								result = article.getBarcode2();
								break;
							case 10:
								result = article.getBarcode3();	
								break;
							case 11:
								result = article.getBarcode4();
								break;
							default:
								break;
							} 
						} else if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
							switch (columnIndex) {
							case 0:
								if( article.getCode() > 0 )
									result = article.getCode();
								else result = "";
								break;
							case 1:
								result = article.getName();
								break;
							case 2:
								result = df.format(article.getPrice());
								break;
							case 3:
								int vatGroup = 1;
								if(article.getVatGroup() == VatGroupEnum.VAT_GROUP_B)
									vatGroup = 2;
								else if(article.getVatGroup() == VatGroupEnum.VAT_GROUP_V)
									vatGroup = 3;
								else if(article.getVatGroup() == VatGroupEnum.VAT_GROUP_G)
									vatGroup = 4;
								
								result = vatGroup;
								break;
							case 4:
								result = df.format(article.getQuantity());
								break;							
							default:
								break;
							} 
						}						
					}
				}
		return result;
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {		
		// The code can be typed only on rows made by addNewArticle; every other column is always
		// editable.
		if(column == 0)
			if(articles.get(row).isNewArticle())
				return true;
			else return false;
		else return true;
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		// Every column reports String, so numbers are edited as text and parsed in the edit
		// handler.
		return String.class;
	}

	public void addArticle(Article article) {
		// The row is set to the current size before adding, so it equals the new article's index.
		article.setRow(articles.size());
		articles.add(article);		
		tableModel.addArticle(article);		
	}
	
	public void removeArticle(int row) {
		// The list entry goes first and the model is told last, after the later row fields have
		// been renumbered.
		articles.remove(row);			
		
		//Update the new rows id's of the remaining articles that go ofter the one removed 
		for(int i = row; i<articles.size(); i++) {
			// For example, removing row 2 of 5 moves the articles that were at 3 and 4 to indices
			// 2 and 3, and their row fields follow.
			articles.get(i).setRow(articles.get(i).getRow()-1);
		}
		
		tableModel.removeArticle(row);
	}
	
	public void removeArticle(Article article) {
		// Depends on the article's row field matching its list index, which addArticle and the
		// row-based removeArticle keep true.
		this.removeArticle(article.getRow());		
	}
	
	public void clearArticles() {
		// Clears both the list and the model; the programmed counter in Constants is not changed
		// here.
		articles.clear();
		tableModel.clearArticles();
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// Writes to rows past the end of the list are dropped. The value goes to the model, while
		// displayed values are still read from articles.
		if(row <= (articles.size()-1))
			tableModel.setValueAt(aValue, row, column);		
	}
	
	//simply return this
	private ArticlesTable getThis() {
		// The anonymous actions in this class call this to reach the table, because inside them
		// this refers to the action.
		return this;
	}

	private void addKeys() {	      
	      // Bindings use the ancestor-of-focused map so they also fire while a child of the table,
	      // such as a cell editor, has focus.
	      InputMap inputMap = this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	      ActionMap actionMap = this.getActionMap();
	      
	      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "DOWN");	       
	      actionMap.put("DOWN", new AbstractAction() {
				private static final long serialVersionUID = -1474907748578012382L;

				@Override
				public void actionPerformed(ActionEvent ae) {					
					// getSelectedRow gives the lowest selected index or -1, so with no selection
					// Down selects row 0. A multi-row selection collapses to the row after the
					// lowest one, and the new row is scrolled into view.
					int selectedRow = getThis().getSelectedRow();
					int numbRow = getThis().getRowCount();										
					if( (selectedRow+1) < numbRow) {
						getThis().setRowSelectionInterval(selectedRow+1, selectedRow+1);
						
						getThis().scrollRectToVisible(new Rectangle(getThis().getCellRect(selectedRow+1, 0, true)));
					}
				}
			});
	       
	      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "UP");	       
	      actionMap.put("UP", new AbstractAction() {
			private static final long serialVersionUID = -1474907748578012382L;

				@Override
				public void actionPerformed(ActionEvent ae) {
					// Up does nothing on row 0 or with no selection (-1); otherwise it selects the
					// row above and scrolls to it.
					int selectedRow = getThis().getSelectedRow();					
					if(selectedRow >= 1) {
						getThis().setRowSelectionInterval(selectedRow-1, selectedRow-1);
						
						getThis().scrollRectToVisible(new Rectangle(getThis().getCellRect(selectedRow-1, 0, true)));
					}
				}
			});	      
	}

	public void fireTableDataChanged() {
		// Tells listeners that every row may have changed, so the whole table repaints.
		tableModel.fireTableDataChanged();
	}
	
	public void fireTableRowUpdated(int row) {
		tableModel.fireTableRowsUpdated(row, row);		
	}
	
	public int getRowHeight() {
		// Row height is fixed at 20 pixels, whatever setRowHeight was given.
		return 20;
	}
	
	public List<Article> getAllArticles(){
		// Returns the list field itself, so callers see, and can change, the table's own articles.
		return articles;
	}
	
	public Article getArticleAtRow(int row) {
		return articles.get(row);
	}
	
	public List<Article> getSelectedArticles(){
		List<Article> selectedArticles = new ArrayList<Article>();
		// Each selected view row is used as a list index; getSelectedRows is read again on each
		// pass.
		for(int i=0; i<this.getSelectedRowCount(); i++) {
			selectedArticles.add(articles.get(this.getSelectedRows()[i]));
		}
		return selectedArticles;
	}
	
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		// Starts from the not-programmed colour; selection takes precedence over programmed state,
		// and a null article keeps the start colour.
		Color color = clrNotProgrammed;
				
		if(articles != null) {
			Article article = articles.get(row);
			if(article != null) {
				if(isRowSelected(row)) 
					color = clrSelected;
				else if(article.isProgrammed())
					color = clrProgrammed;
			}
		}
		c.setBackground(color);
		return c;
	}
	
	public boolean addNewArticle() {
		boolean result = false;
		
		// A blank row is added only if the table is empty, or the last row has a non-blank code,
		// name, price and VAT and a price above 0. For example, a last row with price 0.00 parses
		// to 0, sets haveNewArticle and returns false.
		if(this.getRowCount() >= 1) { 
			if( (!this.getValueAt(articles.size()-1, 0).toString().trim().equals(""))
				&& (!this.getValueAt(articles.size()-1, 1).toString().trim().equals(""))
				&& (!this.getValueAt(articles.size()-1, 2).toString().trim().equals(""))
				&& (!this.getValueAt(articles.size()-1, 3).toString().trim().equals(""))) {
				double price = -1;
				try {
					price = Double.parseDouble(this.getValueAt(articles.size()-1, 2).toString().trim());
					if(price > 0)
						haveNewArticle = false;
					else haveNewArticle = true;
				} catch (NumberFormatException e) {
					haveNewArticle = true;
				}				
			}
			else haveNewArticle = true;
		} else {
			haveNewArticle = false;
		}		
		
		if(haveNewArticle == false) {
			// The placeholder article is flagged as new, so its code cell is editable;
			// addNewArticle refuses another row until this one is filled in.
			Article article = new Article(-1, VatGroupEnum.VAT_GROUP_A, 0.00, "");
			article.setNewArticle(true);
			article.setRow(articles.size());
			articles.add(article);
			tableModel.addNewArticle();
			// Scrolls so the new last row is visible.
			this.scrollRectToVisible(this.getCellRect(articles.size()-1, 0, false));
			result = true;
		}
		return result;
	}

	public void scrollToBottom() {
	}
	
	@Override
	public TableModel getModel() {
		return tableModel;
	}

	public boolean codeExists(int code) {		
		// Linear scan over all articles, including the one being edited; returns on the first
		// match.
		for(Article a : articles) {
			if(a.getCode() == code) {
				//There's an article with this code
				return true;
			}
		}
		return false;
	}
		
	public String barcodeExists(String barcode1, String barcode2, String barcode3, String barcode4) {
		// For each article, the first barcode slot that is neither empty nor "0" is compared with
		// the argument in the same position. A match returns that argument, and an empty string
		// means no match.
		for(Article a : articles) {
			if( (!a.getBarcode1().equals(""))&&(!a.getBarcode1().equals("0")) ) {
				if(a.getBarcode1().equals(barcode1)) {					
					return barcode1;
				}			
			}
			else if( (!a.getBarcode2().equals(""))&&(!a.getBarcode2().equals("0")) ) {
				if(a.getBarcode2().equals(barcode2)) {					
					return barcode2;
				}				
			}
			else if( (!a.getBarcode3().equals(""))&&(!a.getBarcode3().equals("0")) ) {
				if(a.getBarcode3().equals(barcode3)) {
					return barcode3;
				}				
			}
			else if( (!a.getBarcode4().equals(""))&&(!a.getBarcode4().equals("0")) ) {
				if(a.getBarcode4().equals(barcode4)) {					
					return barcode4;
				}
			}
		}
		return ""; //None of the barcodes exist in the table
	}

	/**
	 * Rebuilds the table for the current Constants.deviceType. The articles are discarded, the
	 * shared header vector is refilled and a new model replaces the old one. Column widths come
	 * from the parent's width, so the table must already have a parent.
	 */
	public void changeTable() {				
		articles.clear();		
		header.clear();
		
		if(Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			header.add("Шифра");
			header.add("Име");
			header.add("Цена");
			header.add("Данок");
			header.add("Оддел");
			header.add("Група");
			header.add("Тип цена");
			header.add("Количина");			
			header.add("Баркод 1");
			header.add("Баркод 2");
			header.add("Баркод 3");
			header.add("Баркод 4");
		} else if(Constants.deviceType == DeviceTypeEnum.PRINTER) {
			header.add("Шифра");
			header.add("Име");
			header.add("Цена");
			header.add("Данок");
			header.add("Количина");
		} else {
			header.add("Шифра");
			header.add("Име");
			header.add("Цена");
			header.add("Данок");
			header.add("Оддел");
			header.add("Група");
			header.add("Тип цена");
			header.add("Количина");			
			header.add("Баркод 1");
			header.add("Баркод 2");
			header.add("Баркод 3");
			header.add("Баркод 4");
		}
		tableModel = new ArticleTableModel(null, header);
		this.setModel(tableModel);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		int columnWidth = this.getParent().getWidth() / getColumnCount();
			
		for (int i = 0; i < getColumnCount(); i++) {
		    column = getColumnModel().getColumn(i);
		    column.setPreferredWidth(columnWidth);		    	    
		}				
	}	

}
