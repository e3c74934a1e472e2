/*
 * Backs the device status table. Each DeviceTestThread added becomes one row of port name, baud
 * rate and status. Rows can be removed by index or all cleared at once.
 */
package ecr.ui.components;

import ecr.threads.DeviceTestThread;

import javax.swing.table.DefaultTableModel;

/**
 * A custom implementation of table model for displaying information
 * about the status of the connected devices
 * 
 *
 */
public class DeviceTestThreadTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -533300039790121282L;

	public DeviceTestThreadTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }
    
    public void addObject(DeviceTestThread object) {
        // Values are read from the thread once, when the row is added, and the baud rate is stored
        // as text. The column order must match the column names given to the constructor.
        addRow( new Object[] { object.getSerialPortName(), Integer.toString(object.getBaudrate()), object.getStatus() } );
        fireTableDataChanged();
    }
    
    public void removeObject(int row) {
        removeRow(row);
        fireTableDataChanged();
    }
    
    public void clearClients() {
        // Setting the row count to zero drops every row, and the model fires its own change event
        // for it.
        setRowCount(0);
    }

    public void setValueAt(Object aValue, int row, int column) {
        super.setValueAt(aValue, row, column);
    }

    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }
}
