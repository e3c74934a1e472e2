/*
 * Keeps articles as rows of plain vectors for a table. The shape of each row depends on
 * Constants.deviceType: 12 cells for CASH_REGISTER, 5 for PRINTER, in the same order in addArticle
 * and addNewArticle. getColumnCount always returns Article.COLUMN_COUNT, so that count, the column
 * names and the row width must agree for the active device type. Every change except clearArticles
 * fires a full data-changed event.
 */
package ecr.ui.components;

import ecr.ecrcommunication.commands.articles.Article;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ArticleTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -7273619084177709309L;

	private Vector<Object> columnNames = null;

	private Vector<Vector<Object>> data = null;

	/**
	 * A null data vector is replaced by an empty one. columnNames is stored as given and is read
	 * on every getColumnName call.
	 */
	public ArticleTableModel(Vector<Vector<Object>> data, Vector<Object> columnNames) {
		this.data = data;
		if (this.data == null) {
			this.data = new Vector<Vector<Object>>();
		}
		this.columnNames = columnNames;
	}

	public void addArticle(Article article) {
		Vector<Object> element = new Vector<Object>();
		// If deviceType matches neither branch, an empty row is still appended.
		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			element.add(article.getCode());
			element.add(article.getName());
			element.add(article.getPrice());
			element.add(article.getVatGroupNumberAsString());
			element.add(article.getDepartment());
			element.add(article.getGroup());
			element.add(article.getPriceType());
			element.add(article.getQuantity());
			element.add(article.getBarcode1());
			element.add(article.getBarcode2());
			element.add(article.getBarcode3());
			element.add(article.getBarcode4());
		} else if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			element.add(article.getCode());
			element.add(article.getName());
			element.add(article.getPrice());
			element.add(article.getVatGroupNumberAsString());
			element.add(article.getQuantity());
		}
		data.add(element);

		this.fireTableDataChanged();
	}

	public void addNewArticle() {
		Vector<Object> element = new Vector<Object>();
		if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
			element.add(""); // code
			element.add(""); // name
			// Defaults are strings, while addArticle stores whatever the getters return, so one
			// column can hold different value types in different rows.
			element.add("0.00"); // price
			element.add("1"); // vat
			element.add("1"); // department
			element.add("1"); // group
			element.add("3"); // price type
			element.add("0.00"); // quantity
			element.add(""); // barcode 1
			element.add(""); // barcode 2
			element.add(""); // barcode 3
			element.add(""); // barcode 4
		} else if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			element.add(""); // code
			element.add(""); // name
			element.add("0.00"); // price
			element.add("1"); // vat
			element.add("0.00"); // quantity
		}
		data.add(element);

		this.fireTableDataChanged();
	}

	/**
	 * An invalid row throws from Vector.remove before any event fires.
	 */
	public void removeArticle(int row) {
		data.remove(row);
		this.fireTableDataChanged();
	}

	/**
	 * Replaces the rows with a new empty vector and fires no event. Views refresh only after the
	 * public fireTableDataChanged is called.
	 */
	public void clearArticles() {
		data = new Vector<Vector<Object>>();
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// Writes into that row's own vector. A column past the row's width, for example column 6
		// of a 5-cell PRINTER row, throws.
		data.get(row).set(column, aValue);
		this.fireTableDataChanged();
	}

	@Override
	public void fireTableDataChanged() {
		super.fireTableDataChanged();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data.get(row).get(column);
	}

	@Override
	public int getColumnCount() {
		return Article.COLUMN_COUNT;
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public String getColumnName(int column) {
		return columnNames.get(column).toString();
	}

}
