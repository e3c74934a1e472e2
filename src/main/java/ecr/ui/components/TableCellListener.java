package ecr.ui.components;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Watches the cell editing of a table. When an edit is committed with a changed value, the action
 * is fired with this listener as the source. Values are read from the table's model.
 */
public class TableCellListener implements PropertyChangeListener, Runnable {

	private JTable table;
	private Action action;

	private int row;
	private int column;
	private Object oldValue;
	private Object newValue;

	public TableCellListener(JTable table, Action action) {
		this.table = table;
		this.action = action;
		this.table.addPropertyChangeListener(this);
	}

	private TableCellListener(JTable table, int row, int column, Object oldValue, Object newValue) {
		this.table = table;
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public int getColumn() {
		return column;
	}

	public Object getNewValue() {
		return newValue;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public int getRow() {
		return row;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if ("tableCellEditor".equals(e.getPropertyName())) {
			if (table.isEditing()) {
				// editing starts: remember where and what was there
				SwingUtilities.invokeLater(this);
			} else {
				// editing stopped or was cancelled
				newValue = table.getModel().getValueAt(row, column);
				if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
					TableCellListener tcl = new TableCellListener(table, row, column, oldValue, newValue);
					action.actionPerformed(new ActionEvent(tcl, ActionEvent.ACTION_PERFORMED, ""));
				}
			}
		}
	}

	@Override
	public void run() {
		row = table.convertRowIndexToModel(table.getEditingRow());
		column = table.convertColumnIndexToModel(table.getEditingColumn());
		oldValue = table.getModel().getValueAt(row, column);
		newValue = null;
	}
}
