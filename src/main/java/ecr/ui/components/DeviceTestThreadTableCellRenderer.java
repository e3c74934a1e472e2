package ecr.ui.components;

import ecr.threads.DeviceTestThread;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer which colors table cells with respect to the device status
 * 
 *
 */
public class DeviceTestThreadTableCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 5476062124091486598L;

	/**
	 * Determines the color of the table cell <code>(row, col)</code>
	 * 
	 * @param table				the table to find the object
	 * @param row				the row from which the object will be returned
	 * @param col				the column from which the object will be returned
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col) {
		
        JLabel label = (JLabel)super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, col);

        // The cast only works if this renderer is installed on a DeviceTestThreadTable. On any
        // other JTable it throws ClassCastException.
        DeviceTestThreadTable deviceTestThreadTable = (DeviceTestThreadTable)table;
        DeviceTestThread deviceTestThread = deviceTestThreadTable.getObjectAtRow(row);

        // Only these four statuses recolor the text. Any other status keeps the foreground the
        // superclass chose, and these colors also replace the selection foreground.
        if (deviceTestThread.getDeviceStatusEnum() == DeviceStatusEnum.UNKNOWN) {
        	label.setForeground(Color.GRAY);
        } else if (deviceTestThread.getDeviceStatusEnum() == DeviceStatusEnum.OK) {
        	// A darker green than Color.GREEN.
        	label.setForeground(new Color(0, 135, 0));
        } else if (deviceTestThread.getDeviceStatusEnum() == DeviceStatusEnum.WARNING) {
        	label.setForeground(Color.BLUE);
        } else if (deviceTestThread.getDeviceStatusEnum() == DeviceStatusEnum.ERROR) {
        	label.setForeground(Color.RED);
        }
        
        return label;
     }
}
