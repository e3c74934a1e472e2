/*
 * Modal dialog that asks which device kind to use and stores the answer in the shared
 * Constants.deviceType before it closes. Because it is modal, a caller's setVisible(true) blocks
 * until the dialog goes away, and the caller can then read Constants.deviceType. Closing the
 * window without pressing OK leaves that value unchanged.
 */
package ecr.ui.dialogs;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

/**
 * A dialog for selecting one of the supported ECR devices
 * when the device has not been recognized
 * 
 *
 */
public class ChooseDeviceDialog extends JDialog {

	private static final long serialVersionUID = 2466210870641942433L;
	
	private JRadioButton rbFiscalPrinter = null;
	
	private JRadioButton rbCashRegister = null;
	
	private JButton btnOk = null;
	
	public ChooseDeviceDialog() {
		super();
		
		setTitle("Не е препознаен уред - Изберете уред");
		setResizable(false);
		setModal(true);
		// With no layout manager, each component sits at the absolute bounds set below, which fit
		// the 450 by 160 window.
		getContentPane().setLayout(null);
		
		rbFiscalPrinter = new JRadioButton("Фискален принтер - PF550");
		rbFiscalPrinter.setSelected(true);
		rbFiscalPrinter.setBounds(118, 19, 197, 23);
		getContentPane().add(rbFiscalPrinter);
		
		rbCashRegister = new JRadioButton("Фискална каса");
		rbCashRegister.setBounds(118, 45, 197, 23);
		getContentPane().add(rbCashRegister);
		
		// The group makes the two buttons exclusive, and the printer starts selected, so a user
		// can never clear both.
		ButtonGroup group = new ButtonGroup();
        group.add(rbFiscalPrinter);
        group.add(rbCashRegister);
		
        btnOk = new JButton("OK");
        btnOk.setBounds(172, 92, 89, 23);
        getContentPane().add(btnOk);
		
        btnOk.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (rbFiscalPrinter.isSelected()) {
					Constants.deviceType = DeviceTypeEnum.PRINTER;
				} else if (rbCashRegister.isSelected()) {
					Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
				}
				
				// Inside the anonymous listener, this is the listener, so getThis is needed to
				// reach the dialog.
				getThis().dispose();
			}
		});
        
		setSize(450, 160);
		setLocationRelativeTo(null);
	}
	
	/**
	 * @return		return a reference to this object
	 */
	private ChooseDeviceDialog getThis() {
		return this;
	}
}
