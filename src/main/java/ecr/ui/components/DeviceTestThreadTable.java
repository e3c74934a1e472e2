/*
 * Table with one DeviceTestThread per row, showing the serial port name, the baudrate as text and
 * the status. It keeps two parallel lists. The objects list here is what getRowCount and
 * getValueAt read, so it supplies what is drawn. DeviceTestThreadTableModel receives the same
 * adds, removes and clears and is the source of change events. addObject, removeObject and
 * clearObjects keep both lists in step. setObjects and setObjectAtRow change only the local list,
 * so the view changes on the next repaint, for example after fireTableDataChanged. Right-clicking
 * selects the row under the pointer and offers a delete item.
 */
package ecr.ui.components;

import ecr.threads.DeviceTestThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class DeviceTestThreadTable extends JTable {

	private static final long serialVersionUID = -8027099370414392350L;

	/**
	 * Must match the three header names and the three columns that get renderers in init.
	 */
	private final int COLUMN_COUNT = 3;

	private DeviceTestThreadTableModel tableModel = null;

	private Object[] header = null;

	private List<DeviceTestThread> objects = null;

	public DeviceTestThreadTable() {
		super();

		init();
	}

	public void setObjects(List<DeviceTestThread> objects) {
		this.objects = objects;
	}

	/**
	 * Resets the local list to an empty LinkedList and builds a new model, so rows added earlier
	 * disappear from both.
	 */
	public void init() {
		this.objects = new LinkedList<DeviceTestThread>();

		this.header = new Object[] { "Сериска порта", "Брзина", "Статус" };

		this.tableModel = new DeviceTestThreadTableModel((Object[][]) null, this.header);

		this.setModel(this.tableModel);

		this.setFocusable(true);
		this.setColumnSelectionAllowed(false);

		this.getTableHeader().setReorderingAllowed(false);

		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// one cell renderer shared by all columns
		final DeviceTestThreadTableCellRenderer deviceTestThreadTableCellRenderer = new DeviceTestThreadTableCellRenderer();
		this.getColumnModel().getColumn(0).setCellRenderer(deviceTestThreadTableCellRenderer);
		this.getColumnModel().getColumn(1).setCellRenderer(deviceTestThreadTableCellRenderer);
		this.getColumnModel().getColumn(2).setCellRenderer(deviceTestThreadTableCellRenderer);

		addKeys();
	}

	/**
	 * Counts the local list, not the model. After setObjects(null) the table shows zero rows.
	 */
	@Override
	public int getRowCount() {
		int result = 0;

		if (this.objects != null) {
			result = this.objects.size();
		}

		return result;
	}

	@Override
	public int getColumnCount() {
		return this.COLUMN_COUNT;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		DeviceTestThread object = null;

		// A row or column past the end returns null instead of throwing.
		if (this.objects != null && this.objects.size() > rowIndex && COLUMN_COUNT > columnIndex) {
			object = this.objects.get(rowIndex);
			if (object != null) {
				switch (columnIndex) {
				case 0:
					result = object.getSerialPortName();
					break;
				case 1:
					// The baudrate is turned into text so the cell matches the String column
					// class.
					result = Integer.toString(object.getBaudrate());
					break;
				case 2:
					result = object.getStatus();
					break;

				default:
					break;
				}
			}
		}

		return result;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 0:
			return String.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		default:
			return String.class;
		}
	}

	/**
	 * Both lists must grow together, because rows are drawn from one and change events come from
	 * the other.
	 */
	public void addObject(DeviceTestThread object) {
		this.objects.add(object);
		this.tableModel.addObject(object);
	}

	/**
	 * An out-of-range row throws from the local list before the model is touched.
	 */
	public void removeObject(int row) {
		this.objects.remove(row);
		this.tableModel.removeObject(row);
	}

	public void clearObjects() {
		this.objects.clear();
		this.tableModel.clearClients();
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		this.tableModel.setValueAt(aValue, row, column);
	}

	public void fireTableDataChanged() {
		this.tableModel.fireTableDataChanged();
	}

	public void fireTableRowUpdated(int row) {
		this.tableModel.fireTableRowsUpdated(row, row);
	}

	/**
	 * Always 30 pixels, whatever setRowHeight was given.
	 */
	@Override
	public int getRowHeight() {
		return 30;
	}

	public List<DeviceTestThread> getAllObjects() {
		return this.objects;
	}

	public DeviceTestThread getObjectAtRow(int row) {
		return this.objects.get(row);
	}

	/**
	 * Returns the element it replaced, as List.set does. The model is not told.
	 */
	public DeviceTestThread setObjectAtRow(int row, DeviceTestThread deviceTestThread) {
		return this.objects.set(row, deviceTestThread);
	}

	private void addKeys() {
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					// rowAtPoint gives -1 outside all rows, which clears the selection. The menu
					// still opens, but delete then does nothing.
					int r = rowAtPoint(e.getPoint());
					if (r >= 0 && r < getRowCount()) {
						setRowSelectionInterval(r, r);
					} else {
						clearSelection();
					}

					// A new popup and menu item are built on every right-click.
					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem miDelete = new JMenuItem("Избриши");
					miDelete.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							int selectedRow = getSelectedRow();
							if (selectedRow >= 0) {
								// Removes the thread from both the objects list, which the table
								// draws from, and the model, through removeObject(row).
								// Removal is by index, so with duplicates the selected row is the
								// one dropped.
								getThis().removeObject(selectedRow);
								// A full refresh follows the removal so that the rows after it
								// redraw at their new indices.
								getThis().fireTableDataChanged();
							}
						}
					});
					popupMenu.add(miDelete);
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	private DeviceTestThreadTable getThis() {
		return this;
	}
}
