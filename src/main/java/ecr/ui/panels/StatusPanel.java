/*
 * Shows a device's six status bytes, and for printers a set of extended flags, as read-only
 * checkboxes placed at fixed pixel positions. The constructor builds seven titled sub-panels
 * through lazy getters. Each getter creates its component only on the first call, places it with
 * setBounds and, for a checkbox, attaches one shared listener that undoes any user click.
 * setStatus takes each byte as a string of '0'/'1' characters and ticks one checkbox per bit, then
 * copies the extended flags from static fields in Constants. Captions depend on
 * Constants.deviceType as it stands when each checkbox is first built, while the extended panel's
 * visibility is set again on every setStatus call.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.entities.ecr.Fiscalization;
import ecr.utils.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class StatusPanel extends CustomPanel {

	private static final long serialVersionUID = 5624097872426207631L;
	/**
	 * Each field stays null until its getter first runs and then holds that single instance. chkNM
	 * is the box for bit M of byte N. The label fields hold the 'N.M' captions in order, so
	 * label_k shows byte k/8, bit 7 − k%8: label_11 is '1.4#' and the unsuffixed label is '0.7'.
	 */
	private JPanel panel;
	private JCheckBox chk07;
	private JLabel label;
	private JLabel label_1;
	private JCheckBox chk06;
	private JLabel label_2;
	private JCheckBox chk05;
	private JLabel label_3;
	private JCheckBox chk04;
	private JLabel label_4;
	private JCheckBox chk03;
	private JLabel label_5;
	private JCheckBox chk02;
	private JLabel label_6;
	private JCheckBox chk01;
	private JLabel label_7;
	private JCheckBox chk00;
	/**
	 * The one listener shared by every checkbox on all seven panels. It stays null until
	 * getPanel() assigns it, so a checkbox getter that ran before getPanel() would register null
	 * rather than the reverting listener.
	 */
	private ActionListener chkActionListener = null;
	private JPanel panel_1;
	private JCheckBox chk17;
	private JLabel label_8;
	private JLabel label_9;
	private JCheckBox chk16;
	private JLabel label_10;
	private JCheckBox chk15;
	private JLabel label_11;
	private JCheckBox chk14;
	private JLabel label_12;
	private JCheckBox chk13;
	private JLabel label_13;
	private JCheckBox chk12;
	private JLabel label_14;
	private JCheckBox chk11;
	private JLabel label_15;
	private JCheckBox chk10;
	private JPanel panel_2;
	private JCheckBox chk27;
	private JLabel label_16;
	private JLabel label_17;
	private JCheckBox chk26;
	private JLabel label_18;
	private JCheckBox chk25;
	private JLabel label_19;
	private JCheckBox chk24;
	private JLabel label_20;
	private JCheckBox chk23;
	private JLabel label_21;
	private JCheckBox chk22;
	private JLabel label_22;
	private JCheckBox chk21;
	private JLabel label_23;
	private JCheckBox chk20;
	private JPanel panel_3;
	private JCheckBox chk37;
	private JLabel label_24;
	private JLabel label_25;
	private JCheckBox chk36;
	private JLabel label_26;
	private JCheckBox chk35;
	private JLabel label_27;
	private JCheckBox chk34;
	private JLabel label_28;
	private JCheckBox chk33;
	private JLabel label_29;
	private JCheckBox chk32;
	private JLabel label_30;
	private JCheckBox chk31;
	private JLabel label_31;
	private JCheckBox chk30;
	private JPanel panel_4;
	private JCheckBox chk47;
	private JLabel label_32;
	private JLabel label_33;
	private JCheckBox chk46;
	private JLabel label_34;
	private JCheckBox chk45;
	private JLabel label_35;
	private JCheckBox chk44;
	private JLabel label_36;
	private JCheckBox chk43;
	private JLabel label_37;
	private JCheckBox chk42;
	private JLabel label_38;
	private JCheckBox chk41;
	private JLabel label_39;
	private JCheckBox chk40;
	private JPanel panel_5;
	private JCheckBox chk57;
	private JLabel label_40;
	private JLabel label_41;
	private JCheckBox chk56;
	private JLabel label_42;
	private JCheckBox chk55;
	private JLabel label_43;
	private JCheckBox chk54;
	private JLabel label_44;
	private JCheckBox chk53;
	private JLabel label_45;
	private JCheckBox chk52;
	private JLabel label_46;
	private JCheckBox chk51;
	private JLabel label_47;
	private JCheckBox chk50;
	/**
	 * The printer-only extended-status panel. chkEx1 to chkEx11 are filled from static Constants
	 * flags in setStatus, and chkEx12 carries a reserved caption.
	 */
	private JPanel pnlExtendedStatus;
	private JCheckBox chkEx1;
	private JLabel label_48;
	private JLabel label_49;
	private JCheckBox chkEx2;
	private JLabel label_50;
	private JCheckBox chkEx3;
	private JLabel label_51;
	private JCheckBox chkEx4;
	private JLabel label_52;
	private JCheckBox chkEx5;
	private JLabel label_53;
	private JCheckBox chkEx6;
	private JLabel label_54;
	private JCheckBox chkEx7;
	private JLabel label_55;
	private JCheckBox chkEx8;
	private JLabel label_56;
	private JCheckBox chkEx9;
	private JLabel label_57;
	private JCheckBox chkEx10;
	private JLabel label_58;
	private JCheckBox chkEx11;
	private JLabel label_59;
	private JCheckBox chkEx12;

	/**
	 * Create the panel.
	 */
	public StatusPanel() {
		// With a null layout every child is placed only by the setBounds call in its getter, so
		// nothing reflows when the panel is resized.
		setLayout(null);
		// getPanel() must run before the other panel getters because it creates chkActionListener,
		// which every later checkbox getter attaches.
		add(getPanel());
		// Bytes 0 to 2 form a top row at x 0, 348 and 696, and bytes 3 to 5 form a second row at y
		// 232. Each panel is 350 wide and 233 high, so neighbours overlap by 2 pixels and their
		// borders meet.
		add(getPanel_1());
		add(getPanel_2());
		add(getPanel_3());
		add(getPanel_4());
		add(getPanel_5());
		// Added last, below both rows at y 464 and spanning the full 1046-pixel width. It hides
		// itself at creation unless the device is a PRINTER.
		add(getPnlExtendedStatus());
	}

	/**
	 * Besides building byte 0's panel, this getter creates the shared listener before the first
	 * checkbox getter is called. The listener is assigned inside the null check, so it is made
	 * once even if getPanel() is called again.
	 */
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Byte 0: Генерална намена", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panel.setBounds(0, 0, 350, 233);
			panel.setLayout(null);

			// provjerka da nema sluchajno da se promeni stanjeto
			chkActionListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// The cast assumes the listener is only attached to JCheckBox instances.
						// Any exception here is caught and logged below, so it does not propagate
						// to the event thread.
						JCheckBox chkBox = (JCheckBox) e.getSource();
						chkBox.setSelected(!chkBox.isSelected());
					} catch (Exception e1) {
						Constants.APPLICATION_LOGGER.error(e1);
					}
				}
			};
			// Rows run from bit 7 at the top (checkbox y 26) down to bit 0 at the bottom (y 203),
			// 25 pixels apart. Each label sits at x 10 and is 37 wide, and its checkbox starts at
			// x 44 and is 300 wide.
			panel.add(getChk07());
			panel.add(getLabel());
			panel.add(getLabel_1());
			panel.add(getChk06());
			panel.add(getLabel_2());
			panel.add(getChk05());
			panel.add(getLabel_3());
			panel.add(getChk04());
			panel.add(getLabel_4());
			panel.add(getChk03());
			panel.add(getLabel_5());
			panel.add(getChk02());
			panel.add(getLabel_6());
			panel.add(getChk01());
			panel.add(getLabel_7());
			panel.add(getChk00());

		}
		return panel;
	}

	/**
	 * Bit 0.7. The box is built and gets the listener only inside the null check, so repeated
	 * calls never register the listener twice.
	 */
	private JCheckBox getChk07() {
		if (chk07 == null) {
			chk07 = new JCheckBox("Резервиран");
			chk07.setBounds(44, 26, 300, 23);
			chk07.addActionListener(chkActionListener);
		}
		return chk07;
	}

	private JLabel getLabel() {
		if (label == null) {
			label = new JLabel("0.7");
			// A label's y is 4 pixels below its checkbox's y (30 against 26), which lines its text
			// up with the checkbox caption on the same row.
			label.setBounds(10, 30, 37, 14);
		}
		return label;
	}

	private JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel("0.6");
			label_1.setBounds(10, 57, 37, 14);
		}
		return label_1;
	}

	private JCheckBox getChk06() {
		if (chk06 == null) {
			chk06 = new JCheckBox("Резервиран");
			chk06.setBounds(44, 53, 300, 23);
			chk06.addActionListener(chkActionListener);
		}
		return chk06;
	}

	private JLabel getLabel_2() {
		if (label_2 == null) {
			label_2 = new JLabel("0.5");
			label_2.setBounds(10, 82, 37, 14);
		}
		return label_2;
	}

	private JCheckBox getChk05() {
		if (chk05 == null) {
			// Bit 0.5's caption calls it the OR of all bits marked '#'. The panel does not compute
			// that OR; it only shows whatever bit 5 of byte0 holds.
			chk05 = new JCheckBox("Општа грешка – ИЛИ на сите грешки со '#'");
			chk05.setBounds(44, 78, 300, 23);
			chk05.addActionListener(chkActionListener);
		}
		return chk05;
	}

	private JLabel getLabel_3() {
		if (label_3 == null) {
			label_3 = new JLabel("0.4");
			label_3.setBounds(10, 107, 37, 14);
		}
		return label_3;
	}

	private JCheckBox getChk04() {
		if (chk04 == null) {
			chk04 = new JCheckBox("Механизмот за печатење е неисправен");
			// Constants.deviceType is read once, when the box is created. For a CASH_REGISTER bit
			// 0.4 gets the reserved caption; any other device type keeps the printing-mechanism
			// caption. A later change of device type does not relabel the box.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk04.setText("Резервиран");
			}
			chk04.setBounds(44, 103, 300, 23);
			chk04.addActionListener(chkActionListener);
		}
		return chk04;
	}

	private JLabel getLabel_4() {
		if (label_4 == null) {
			label_4 = new JLabel("0.3");
			label_4.setBounds(10, 132, 37, 14);
		}
		return label_4;
	}

	private JCheckBox getChk03() {
		if (chk03 == null) {
			chk03 = new JCheckBox("Не е приклучен дисплеј");
			// Same rule for bit 0.3: only a CASH_REGISTER replaces the display caption with the
			// reserved one.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk03.setText("Резервиран");
			}
			chk03.setBounds(44, 128, 300, 23);
			chk03.addActionListener(chkActionListener);
		}
		return chk03;
	}

	private JLabel getLabel_5() {
		if (label_5 == null) {
			label_5 = new JLabel("0.2");
			label_5.setBounds(10, 157, 37, 14);
		}
		return label_5;
	}

	private JCheckBox getChk02() {
		if (chk02 == null) {
			chk02 = new JCheckBox("Часовникот не е подесен");
			// Bit 0.2's clock caption is likewise replaced by the reserved one only for a
			// CASH_REGISTER.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk02.setText("Резервиран");
			}
			chk02.setBounds(44, 153, 300, 23);
			chk02.addActionListener(chkActionListener);
		}
		return chk02;
	}

	private JLabel getLabel_6() {
		if (label_6 == null) {
			// A '#' suffix marks the bits that, per chk05's caption, feed the general-error bit
			// 0.5. Across the panels these are 0.1, 0.0, 1.4, 1.2, 1.1 and 2.0.
			label_6 = new JLabel("0.1#");
			label_6.setBounds(10, 182, 37, 14);
		}
		return label_6;
	}

	private JCheckBox getChk01() {
		if (chk01 == null) {
			chk01 = new JCheckBox("Кодот на применатата наредба е невалиден");
			chk01.setBounds(44, 178, 300, 23);
			chk01.addActionListener(chkActionListener);
		}
		return chk01;
	}

	private JLabel getLabel_7() {
		if (label_7 == null) {
			label_7 = new JLabel("0.0#");
			label_7.setBounds(10, 207, 37, 14);
		}
		return label_7;
	}

	private JCheckBox getChk00() {
		if (chk00 == null) {
			chk00 = new JCheckBox("Зададените податоци имаат синтаксна грешка");
			chk00.setBounds(44, 203, 300, 23);
			chk00.addActionListener(chkActionListener);
		}
		return chk00;
	}

	/**
	 * Byte 1's panel has the same row geometry as byte 0's at x 348. It depends on
	 * chkActionListener already existing, which the constructor ensures by calling getPanel()
	 * first.
	 */
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setLayout(null);
			panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Byte 1: Генерална намена", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panel_1.setBounds(348, 0, 350, 233);
			panel_1.add(getChk17());
			panel_1.add(getLabel_8());
			panel_1.add(getLabel_9());
			panel_1.add(getChk16());
			panel_1.add(getLabel_10());
			panel_1.add(getChk15());
			panel_1.add(getLabel_11());
			panel_1.add(getChk14());
			panel_1.add(getLabel_12());
			panel_1.add(getChk13());
			panel_1.add(getLabel_13());
			panel_1.add(getChk12());
			panel_1.add(getLabel_14());
			panel_1.add(getChk11());
			panel_1.add(getLabel_15());
			panel_1.add(getChk10());
		}
		return panel_1;
	}

	private JCheckBox getChk17() {
		if (chk17 == null) {
			chk17 = new JCheckBox("Резервиран");
			chk17.setBounds(44, 26, 300, 23);
			chk17.addActionListener(chkActionListener);
		}
		return chk17;
	}

	private JLabel getLabel_8() {
		if (label_8 == null) {
			label_8 = new JLabel("1.7");
			label_8.setBounds(10, 30, 37, 14);
		}
		return label_8;
	}

	private JLabel getLabel_9() {
		if (label_9 == null) {
			label_9 = new JLabel("1.6");
			label_9.setBounds(10, 57, 37, 14);
		}
		return label_9;
	}

	private JCheckBox getChk16() {
		if (chk16 == null) {
			chk16 = new JCheckBox("Резервиран");
			chk16.setBounds(44, 53, 300, 23);
			chk16.addActionListener(chkActionListener);
		}
		return chk16;
	}

	private JLabel getLabel_10() {
		if (label_10 == null) {
			label_10 = new JLabel("1.5");
			label_10.setBounds(10, 82, 37, 14);
		}
		return label_10;
	}

	private JCheckBox getChk15() {
		if (chk15 == null) {
			chk15 = new JCheckBox("Капакот на принтерот е отворен");
			// Bit 1.5 shows the printer-cover caption except on a CASH_REGISTER, where it becomes
			// reserved.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk15.setText("Резервиран");
			}
			chk15.setBounds(44, 79, 300, 23);
			chk15.addActionListener(chkActionListener);
		}
		return chk15;
	}

	private JLabel getLabel_11() {
		if (label_11 == null) {
			label_11 = new JLabel("1.4#");
			label_11.setBounds(10, 107, 37, 14);
		}
		return label_11;
	}

	private JCheckBox getChk14() {
		if (chk14 == null) {
			chk14 = new JCheckBox("Нарушување на содржината на  RAM по вклучување");
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk14.setText("Резервиран");
			}
			chk14.setBounds(44, 103, 300, 23);
			// Only a PRINTER gets bit 1.4's long caption repeated as a tooltip. A CASH_REGISTER
			// shows it as reserved with no tooltip, and any other type shows the caption without
			// one.
			if(Constants.deviceType==DeviceTypeEnum.PRINTER){
				chk14.setToolTipText("Нарушување на содржината на  RAM по вклучување");
			}
			chk14.addActionListener(chkActionListener);
		}
		return chk14;
	}

	private JLabel getLabel_12() {
		if (label_12 == null) {
			label_12 = new JLabel("1.3");
			label_12.setBounds(10, 132, 37, 14);
		}
		return label_12;
	}

	private JCheckBox getChk13() {
		if (chk13 == null) {
			chk13 = new JCheckBox("Отворена сторна сметка");
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk13.setText("Резервиран");
			}
			chk13.setBounds(44, 128, 300, 23);
			chk13.addActionListener(chkActionListener);
		}
		return chk13;
	}

	private JLabel getLabel_13() {
		if (label_13 == null) {
			label_13 = new JLabel("1.2#");
			label_13.setBounds(10, 157, 37, 14);
		}
		return label_13;
	}

	private JCheckBox getChk12() {
		if (chk12 == null) {
			chk12 = new JCheckBox("Извршено е ресетирање на RAM");
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk12.setText("Резервиран");
			}
			chk12.setBounds(44, 153, 300, 23);
			chk12.addActionListener(chkActionListener);
		}
		return chk12;
	}

	private JLabel getLabel_14() {
		if (label_14 == null) {
			label_14 = new JLabel("1.1#");
			label_14.setBounds(10, 182, 37, 14);
		}
		return label_14;
	}

	private JCheckBox getChk11() {
		if (chk11 == null) {
			chk11 = new JCheckBox("Наредбата не е дозволена во тековниот режим");
			chk11.setBounds(44, 178, 300, 23);
			// Unlike chk14, bit 1.1 gets its caption as a tooltip whatever the device type.
			chk11.setToolTipText("Наредбата не е дозволена во тековниот режим");
			chk11.addActionListener(chkActionListener);
		}
		return chk11;
	}

	private JLabel getLabel_15() {
		if (label_15 == null) {
			label_15 = new JLabel("1.0");
			label_15.setBounds(10, 207, 37, 14);
		}
		return label_15;
	}

	private JCheckBox getChk10() {
		if (chk10 == null) {
			chk10 = new JCheckBox("Сумите предизвикаат преполнување");
			chk10.setBounds(44, 203, 300, 23);
			chk10.addActionListener(chkActionListener);
		}
		return chk10;
	}

	private JPanel getPanel_2() {
		if (panel_2 == null) {
			panel_2 = new JPanel();
			panel_2.setLayout(null);
			// Byte 2's panel sits at x 696, the rightmost of the top row.
			panel_2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Byte 2: Генерална намена", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panel_2.setBounds(696, 0, 350, 233);
			panel_2.add(getChk27());
			panel_2.add(getLabel_16());
			panel_2.add(getLabel_17());
			panel_2.add(getChk26());
			panel_2.add(getLabel_18());
			panel_2.add(getChk25());
			panel_2.add(getLabel_19());
			panel_2.add(getChk24());
			panel_2.add(getLabel_20());
			panel_2.add(getChk23());
			panel_2.add(getLabel_21());
			panel_2.add(getChk22());
			panel_2.add(getLabel_22());
			panel_2.add(getChk21());
			panel_2.add(getLabel_23());
			panel_2.add(getChk20());
		}
		return panel_2;
	}

	private JCheckBox getChk27() {
		if (chk27 == null) {
			chk27 = new JCheckBox("Резервиран");
			chk27.setBounds(44, 26, 300, 23);
			chk27.addActionListener(chkActionListener);
		}
		return chk27;
	}

	private JLabel getLabel_16() {
		if (label_16 == null) {
			label_16 = new JLabel("2.7");
			label_16.setBounds(10, 30, 37, 14);
		}
		return label_16;
	}

	private JLabel getLabel_17() {
		if (label_17 == null) {
			label_17 = new JLabel("2.6");
			label_17.setBounds(10, 57, 37, 14);
		}
		return label_17;
	}

	private JCheckBox getChk26() {
		if (chk26 == null) {
			chk26 = new JCheckBox("Резервиран");
			chk26.setBounds(44, 53, 300, 23);
			chk26.addActionListener(chkActionListener);
		}
		return chk26;
	}

	private JLabel getLabel_18() {
		if (label_18 == null) {
			label_18 = new JLabel("2.5");
			label_18.setBounds(10, 82, 37, 14);
		}
		return label_18;
	}

	private JCheckBox getChk25() {
		if (chk25 == null) {
			chk25 = new JCheckBox("Резервиран");
			// Bit 2.5 works the other way round: it is reserved by default and gets a caption only
			// for a CASH_REGISTER. That caption is the open-storno-bill caption, which
			// non-cash-register devices show on bit 1.3.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk25.setText("Отворена сторна сметка");
			}
			chk25.setBounds(44, 79, 300, 23);
			chk25.addActionListener(chkActionListener);
		}
		return chk25;
	}

	private JLabel getLabel_19() {
		if (label_19 == null) {
			label_19 = new JLabel("2.4");
			label_19.setBounds(10, 107, 37, 14);
		}
		return label_19;
	}

	private JCheckBox getChk24() {
		if (chk24 == null) {
			chk24 = new JCheckBox("ЕКТ е при крај");
			chk24.setBounds(44, 103, 300, 23);
			chk24.addActionListener(chkActionListener);
		}
		return chk24;
	}

	private JLabel getLabel_20() {
		if (label_20 == null) {
			label_20 = new JLabel("2.3");
			label_20.setBounds(10, 132, 37, 14);
		}
		return label_20;
	}

	private JCheckBox getChk23() {
		if (chk23 == null) {
			chk23 = new JCheckBox("Отворена фискална или сторна сметка");
			// For a CASH_REGISTER bit 2.3 narrows from 'fiscal or storno bill open' to 'fiscal
			// bill open', matching the storno case moving to bit 2.5.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk23.setText("Отворена фискална сметка");
			}
			chk23.setBounds(44, 128, 300, 23);
			chk23.addActionListener(chkActionListener);
		}
		return chk23;
	}

	private JLabel getLabel_21() {
		if (label_21 == null) {
			label_21 = new JLabel("2.2");
			label_21.setBounds(10, 157, 37, 14);
		}
		return label_21;
	}

	private JCheckBox getChk22() {
		if (chk22 == null) {
			chk22 = new JCheckBox("ЕКТ е полн");
			chk22.setBounds(44, 153, 300, 23);
			chk22.addActionListener(chkActionListener);
		}
		return chk22;
	}

	private JLabel getLabel_22() {
		if (label_22 == null) {
			label_22 = new JLabel("2.1");
			label_22.setBounds(10, 182, 37, 14);
		}
		return label_22;
	}

	private JCheckBox getChk21() {
		if (chk21 == null) {
			chk21 = new JCheckBox("Хартијата е при крај");
			// Bit 2.1's paper-low caption is reserved on a CASH_REGISTER, while bit 2.0 (no paper)
			// keeps its caption on every device type.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk21.setText("Резервиран");
			}
			chk21.setBounds(44, 178, 300, 23);
			chk21.addActionListener(chkActionListener);
		}
		return chk21;
	}

	private JLabel getLabel_23() {
		if (label_23 == null) {
			label_23 = new JLabel("2.0#");
			label_23.setBounds(10, 207, 37, 14);
		}
		return label_23;
	}

	private JCheckBox getChk20() {
		if (chk20 == null) {
			chk20 = new JCheckBox("Нема хартија");
			chk20.setBounds(44, 203, 300, 23);
			chk20.addActionListener(chkActionListener);
		}
		return chk20;
	}

	private JPanel getPanel_3() {
		if (panel_3 == null) {
			panel_3 = new JPanel();
			panel_3.setLayout(null);
			// Byte 3 is titled as not used and all eight of its boxes carry the reserved caption,
			// yet setStatus still sets them from byte3's bits.
			panel_3.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Byte 3: Не се користи", TitledBorder.LEADING, TitledBorder.TOP,
					null, null));
			panel_3.setBounds(0, 232, 350, 233);
			panel_3.add(getChk37());
			panel_3.add(getLabel_24());
			panel_3.add(getLabel_25());
			panel_3.add(getChk36());
			panel_3.add(getLabel_26());
			panel_3.add(getChk35());
			panel_3.add(getLabel_27());
			panel_3.add(getChk34());
			panel_3.add(getLabel_28());
			panel_3.add(getChk33());
			panel_3.add(getLabel_29());
			panel_3.add(getChk32());
			panel_3.add(getLabel_30());
			panel_3.add(getChk31());
			panel_3.add(getLabel_31());
			panel_3.add(getChk30());
		}
		return panel_3;
	}

	private JCheckBox getChk37() {
		if (chk37 == null) {
			chk37 = new JCheckBox("Резервиран");
			chk37.setBounds(44, 26, 300, 23);
			chk37.addActionListener(chkActionListener);
		}
		return chk37;
	}

	private JLabel getLabel_24() {
		if (label_24 == null) {
			label_24 = new JLabel("3.7");
			label_24.setBounds(10, 30, 37, 14);
		}
		return label_24;
	}

	private JLabel getLabel_25() {
		if (label_25 == null) {
			label_25 = new JLabel("3.6");
			label_25.setBounds(10, 57, 37, 14);
		}
		return label_25;
	}

	private JCheckBox getChk36() {
		if (chk36 == null) {
			chk36 = new JCheckBox("Резервиран");
			chk36.setBounds(44, 53, 300, 23);
			chk36.addActionListener(chkActionListener);
		}
		return chk36;
	}

	private JLabel getLabel_26() {
		if (label_26 == null) {
			label_26 = new JLabel("3.5");
			label_26.setBounds(10, 82, 37, 14);
		}
		return label_26;
	}

	private JCheckBox getChk35() {
		if (chk35 == null) {
			chk35 = new JCheckBox("Резервиран");
			chk35.setBounds(44, 78, 300, 23);
			chk35.addActionListener(chkActionListener);
		}
		return chk35;
	}

	private JLabel getLabel_27() {
		if (label_27 == null) {
			label_27 = new JLabel("3.4");
			label_27.setBounds(10, 107, 37, 14);
		}
		return label_27;
	}

	private JCheckBox getChk34() {
		if (chk34 == null) {
			chk34 = new JCheckBox("Резервиран");
			chk34.setBounds(44, 103, 300, 23);
			chk34.addActionListener(chkActionListener);
		}
		return chk34;
	}

	private JLabel getLabel_28() {
		if (label_28 == null) {
			label_28 = new JLabel("3.3");
			label_28.setBounds(10, 132, 37, 14);
		}
		return label_28;
	}

	private JCheckBox getChk33() {
		if (chk33 == null) {
			chk33 = new JCheckBox("Резервиран");
			chk33.setBounds(44, 128, 300, 23);
			chk33.addActionListener(chkActionListener);
		}
		return chk33;
	}

	private JLabel getLabel_29() {
		if (label_29 == null) {
			label_29 = new JLabel("3.2");
			label_29.setBounds(10, 157, 37, 14);
		}
		return label_29;
	}

	private JCheckBox getChk32() {
		if (chk32 == null) {
			chk32 = new JCheckBox("Резервиран");
			chk32.setBounds(44, 153, 300, 23);
			chk32.addActionListener(chkActionListener);
		}
		return chk32;
	}

	private JLabel getLabel_30() {
		if (label_30 == null) {
			label_30 = new JLabel("3.1");
			label_30.setBounds(10, 182, 37, 14);
		}
		return label_30;
	}

	private JCheckBox getChk31() {
		if (chk31 == null) {
			chk31 = new JCheckBox("Резервиран");
			chk31.setBounds(44, 178, 300, 23);
			chk31.addActionListener(chkActionListener);
		}
		return chk31;
	}

	private JLabel getLabel_31() {
		if (label_31 == null) {
			label_31 = new JLabel("3.0");
			label_31.setBounds(10, 207, 37, 14);
		}
		return label_31;
	}

	private JCheckBox getChk30() {
		if (chk30 == null) {
			chk30 = new JCheckBox("Резервиран");
			chk30.setBounds(44, 203, 300, 23);
			chk30.addActionListener(chkActionListener);
		}
		return chk30;
	}

	private JPanel getPanel_4() {
		if (panel_4 == null) {
			panel_4 = new JPanel();
			panel_4.setLayout(null);
			// Byte 4's panel covers fiscal memory and sits in the middle of the second row at x
			// 348, y 232.
			panel_4.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Byte 4: За фискалната меморија", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panel_4.setBounds(348, 232, 350, 233);
			panel_4.add(getChk47());
			panel_4.add(getLabel_32());
			panel_4.add(getLabel_33());
			panel_4.add(getChk46());
			panel_4.add(getLabel_34());
			panel_4.add(getChk45());
			panel_4.add(getLabel_35());
			panel_4.add(getChk44());
			panel_4.add(getLabel_36());
			panel_4.add(getChk43());
			panel_4.add(getLabel_37());
			panel_4.add(getChk42());
			panel_4.add(getLabel_38());
			panel_4.add(getChk41());
			panel_4.add(getLabel_39());
			panel_4.add(getChk40());
		}
		return panel_4;
	}

	private JCheckBox getChk47() {
		if (chk47 == null) {
			chk47 = new JCheckBox("Резервиран");
			chk47.setBounds(44, 26, 300, 23);
			chk47.addActionListener(chkActionListener);
		}
		return chk47;
	}

	private JLabel getLabel_32() {
		if (label_32 == null) {
			label_32 = new JLabel("4.7");
			label_32.setBounds(10, 30, 37, 14);
		}
		return label_32;
	}

	private JLabel getLabel_33() {
		if (label_33 == null) {
			label_33 = new JLabel("4.6");
			label_33.setBounds(10, 57, 37, 14);
		}
		return label_33;
	}

	private JCheckBox getChk46() {
		if (chk46 == null) {
			chk46 = new JCheckBox("Резервиран");
			chk46.setBounds(44, 53, 300, 23);
			chk46.addActionListener(chkActionListener);
		}
		return chk46;
	}

	private JLabel getLabel_34() {
		if (label_34 == null) {
			label_34 = new JLabel("4.5");
			label_34.setBounds(10, 82, 37, 14);
		}
		return label_34;
	}

	private JCheckBox getChk45() {
		if (chk45 == null) {
			// Bit 4.5's caption calls it the OR of the bits marked '*' in bytes 4 and 5, which are
			// 4.4, 4.0 and 5.0. As with 0.5, the panel only shows the bit it receives.
			chk45 = new JCheckBox("ИЛИ на сите грешки, означени со  '*' од 4 и 5");
			chk45.setBounds(44, 78, 300, 23);
			chk45.addActionListener(chkActionListener);
		}
		return chk45;
	}

	private JLabel getLabel_35() {
		if (label_35 == null) {
			label_35 = new JLabel("4.4*");
			label_35.setBounds(10, 107, 37, 14);
		}
		return label_35;
	}

	private JCheckBox getChk44() {
		if (chk44 == null) {
			chk44 = new JCheckBox("Фискалната меморија е полна");
			chk44.setBounds(44, 103, 300, 23);
			chk44.addActionListener(chkActionListener);
		}
		return chk44;
	}

	private JLabel getLabel_36() {
		if (label_36 == null) {
			label_36 = new JLabel("4.3");
			label_36.setBounds(10, 132, 37, 14);
		}
		return label_36;
	}

	private JCheckBox getChk43() {
		if (chk43 == null) {
			chk43 = new JCheckBox("Место за помалку од 40 записи во ФМ");
			// The device type changes only the record count in bit 4.3's caption: 40 by default
			// and 50 for a CASH_REGISTER.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk43.setText("Место за помалку од 50 записи во ФМ");
			}
			chk43.setBounds(44, 128, 300, 23);
			chk43.addActionListener(chkActionListener);
		}
		return chk43;
	}

	private JLabel getLabel_37() {
		if (label_37 == null) {
			label_37 = new JLabel("4.2");
			label_37.setBounds(10, 157, 37, 14);
		}
		return label_37;
	}

	private JCheckBox getChk42() {
		if (chk42 == null) {
			chk42 = new JCheckBox("Ако нема модул на фискална меморија");
			// For a CASH_REGISTER bit 4.2 takes a different meaning altogether: the serial and
			// fiscal-memory numbers are set, rather than the memory module being missing.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk42.setText("Серискиот и ФМ бројот се подесени");
			}
			chk42.setBounds(44, 153, 300, 23);
			chk42.addActionListener(chkActionListener);
		}
		return chk42;
	}

	private JLabel getLabel_38() {
		if (label_38 == null) {
			label_38 = new JLabel("4.1");
			label_38.setBounds(10, 182, 37, 14);
		}
		return label_38;
	}

	private JCheckBox getChk41() {
		if (chk41 == null) {
			chk41 = new JCheckBox("Резервиран");
			// Bit 4.1 is reserved except on a CASH_REGISTER, where it reports that the tax and VAT
			// numbers are set.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk41.setText("Дан. и ДДВ броевите се подесени");
			}
			chk41.setBounds(44, 178, 300, 23);
			chk41.addActionListener(chkActionListener);
		}
		return chk41;
	}

	private JLabel getLabel_39() {
		if (label_39 == null) {
			label_39 = new JLabel("4.0*");
			label_39.setBounds(10, 207, 37, 14);
		}
		return label_39;
	}

	private JCheckBox getChk40() {
		if (chk40 == null) {
			chk40 = new JCheckBox("Ако има грешка при запис во ФМ");
			chk40.setBounds(44, 203, 300, 23);
			chk40.addActionListener(chkActionListener);
		}
		return chk40;
	}

	private JPanel getPanel_5() {
		if (panel_5 == null) {
			panel_5 = new JPanel();
			panel_5.setLayout(null);
			// Byte 5's panel is the last of the second row, at x 696, y 232.
			panel_5.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Byte 5: За фискална меморија", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			panel_5.setBounds(696, 232, 350, 233);
			panel_5.add(getChk57());
			panel_5.add(getLabel_40());
			panel_5.add(getLabel_41());
			panel_5.add(getChk56());
			panel_5.add(getLabel_42());
			panel_5.add(getChk55());
			panel_5.add(getLabel_43());
			panel_5.add(getChk54());
			panel_5.add(getLabel_44());
			panel_5.add(getChk53());
			panel_5.add(getLabel_45());
			panel_5.add(getChk52());
			panel_5.add(getLabel_46());
			panel_5.add(getChk51());
			panel_5.add(getLabel_47());
			panel_5.add(getChk50());
		}
		return panel_5;
	}

	private JCheckBox getChk57() {
		if (chk57 == null) {
			chk57 = new JCheckBox("Резервиран");
			chk57.setBounds(44, 26, 300, 23);
			chk57.addActionListener(chkActionListener);
		}
		return chk57;
	}

	private JLabel getLabel_40() {
		if (label_40 == null) {
			label_40 = new JLabel("5.7");
			label_40.setBounds(10, 30, 37, 14);
		}
		return label_40;
	}

	private JLabel getLabel_41() {
		if (label_41 == null) {
			label_41 = new JLabel("5.6");
			label_41.setBounds(10, 57, 37, 14);
		}
		return label_41;
	}

	private JCheckBox getChk56() {
		if (chk56 == null) {
			chk56 = new JCheckBox("Резервиран");
			chk56.setBounds(44, 53, 300, 23);
			chk56.addActionListener(chkActionListener);
		}
		return chk56;
	}

	private JLabel getLabel_42() {
		if (label_42 == null) {
			label_42 = new JLabel("5.5");
			label_42.setBounds(10, 82, 37, 14);
		}
		return label_42;
	}

	private JCheckBox getChk55() {
		if (chk55 == null) {
			chk55 = new JCheckBox("Ако серискиот број е програмиран");
			// Bit 5.5 is reserved on a CASH_REGISTER and reports a programmed serial number
			// otherwise.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk55.setText("Резервиран");
			}
			chk55.setBounds(44, 78, 300, 23);
			chk55.addActionListener(chkActionListener);
		}
		return chk55;
	}

	private JLabel getLabel_43() {
		if (label_43 == null) {
			label_43 = new JLabel("5.4");
			label_43.setBounds(10, 107, 37, 14);
		}
		return label_43;
	}

	private JCheckBox getChk54() {
		if (chk54 == null) {
			chk54 = new JCheckBox("Ако даноците се подесени барем еднаш");
			chk54.setBounds(44, 103, 300, 23);
			chk54.addActionListener(chkActionListener);
		}
		return chk54;
	}

	private JLabel getLabel_44() {
		if (label_44 == null) {
			label_44 = new JLabel("5.3");
			label_44.setBounds(10, 132, 37, 14);
		}
		return label_44;
	}

	private JCheckBox getChk53() {
		if (chk53 == null) {
			chk53 = new JCheckBox("Ако принтерот е фискализиран");
			chk53.setBounds(44, 128, 300, 23);
			chk53.addActionListener(chkActionListener);
		}
		return chk53;
	}

	private JLabel getLabel_45() {
		if (label_45 == null) {
			label_45 = new JLabel("5.2");
			label_45.setBounds(10, 157, 37, 14);
		}
		return label_45;
	}

	private JCheckBox getChk52() {
		if (chk52 == null) {
			chk52 = new JCheckBox("Резервиран");
			chk52.setBounds(44, 153, 300, 23);
			chk52.addActionListener(chkActionListener);
		}
		return chk52;
	}

	private JLabel getLabel_46() {
		if (label_46 == null) {
			label_46 = new JLabel("5.1");
			label_46.setBounds(10, 182, 37, 14);
		}
		return label_46;
	}

	private JCheckBox getChk51() {
		if (chk51 == null) {
			chk51 = new JCheckBox("Фискалната меморија е форматирана");
			chk51.setBounds(44, 178, 300, 23);
			chk51.addActionListener(chkActionListener);
		}
		return chk51;
	}

	private JLabel getLabel_47() {
		if (label_47 == null) {
			label_47 = new JLabel("5.0*");
			label_47.setBounds(10, 207, 37, 14);
		}
		return label_47;
	}

	private JCheckBox getChk50() {
		if (chk50 == null) {
			chk50 = new JCheckBox("Фискалната меморија е во режим READONLY");
			// Bit 5.0 is starred, so it counts toward 4.5. On a CASH_REGISTER it shows the
			// reserved caption instead of the read-only fiscal memory caption.
			if(Constants.deviceType==DeviceTypeEnum.CASH_REGISTER){
				chk50.setText("Резервиран");
			}
			chk50.setBounds(44, 203, 300, 23);
			chk50.addActionListener(chkActionListener);
		}
		return chk50;
	}

	/**
	 * Proverka koj bajt kako izgleda, vo zavisnost od vidot na uredot :)
	 * 
	 * @param byte0
	 * @param byte1
	 * @param byte2
	 * @param byte3
	 * @param byte4
	 * @param byte5
	 */
	public void setStatus(String byte0, String byte1, String byte2, String byte3, String byte4, String byte5) {
		// 0th Byte
		chk00.setSelected(byte0.charAt(7) == '1');
		// Each argument must have at least eight characters: a shorter one throws
		// StringIndexOutOfBoundsException and null throws NullPointerException, in both cases
		// before later bytes are applied. Index 0 is the most significant bit, so bit N is read
		// from index 7 − N. Any character other than '1' clears the box, and characters after
		// index 7 are ignored. Example: byte0 "00100011" ticks chk05 (index 2), chk01 (index 6)
		// and chk00 (index 7).
		chk01.setSelected(byte0.charAt(6) == '1');
		chk02.setSelected(byte0.charAt(5) == '1');
		chk03.setSelected(byte0.charAt(4) == '1');
		chk04.setSelected(byte0.charAt(3) == '1');
		chk05.setSelected(byte0.charAt(2) == '1');
		chk06.setSelected(byte0.charAt(1) == '1');
		chk07.setSelected(byte0.charAt(0) == '1');

		// 1st Byte
		chk10.setSelected(byte1.charAt(7) == '1');
		// Byte 1 follows the same order: "00010000" has its only '1' at index 3, which is bit 7 −
		// 3 = 4, so only chk14 is ticked.
		chk11.setSelected(byte1.charAt(6) == '1');
		chk12.setSelected(byte1.charAt(5) == '1');
		chk13.setSelected(byte1.charAt(4) == '1');
		chk14.setSelected(byte1.charAt(3) == '1');
		chk15.setSelected(byte1.charAt(2) == '1');
		chk16.setSelected(byte1.charAt(1) == '1');
		chk17.setSelected(byte1.charAt(0) == '1');

		// 2nd Byte
		chk20.setSelected(byte2.charAt(7) == '1');
		chk21.setSelected(byte2.charAt(6) == '1');
		chk22.setSelected(byte2.charAt(5) == '1');
		chk23.setSelected(byte2.charAt(4) == '1');
		chk24.setSelected(byte2.charAt(3) == '1');
		chk25.setSelected(byte2.charAt(2) == '1');
		chk26.setSelected(byte2.charAt(1) == '1');
		chk27.setSelected(byte2.charAt(0) == '1');

		// 3rd Byte
		chk30.setSelected(byte3.charAt(7) == '1');
		// Byte 3 is decoded exactly like the others even though every box carries the reserved
		// caption.
		chk31.setSelected(byte3.charAt(6) == '1');
		chk32.setSelected(byte3.charAt(5) == '1');
		chk33.setSelected(byte3.charAt(4) == '1');
		chk34.setSelected(byte3.charAt(3) == '1');
		chk35.setSelected(byte3.charAt(2) == '1');
		chk36.setSelected(byte3.charAt(1) == '1');
		chk37.setSelected(byte3.charAt(0) == '1');

		// 4th Byte
		chk40.setSelected(byte4.charAt(7) == '1');
		// Byte 4's '1' at index 3 would set chk44, the memory-full bit, which is one of the
		// starred bits that 4.5 summarizes.
		chk41.setSelected(byte4.charAt(6) == '1');
		chk42.setSelected(byte4.charAt(5) == '1');
		chk43.setSelected(byte4.charAt(4) == '1');
		chk44.setSelected(byte4.charAt(3) == '1');
		chk45.setSelected(byte4.charAt(2) == '1');
		chk46.setSelected(byte4.charAt(1) == '1');
		chk47.setSelected(byte4.charAt(0) == '1');

		// 5th Byte
		chk50.setSelected(byte5.charAt(7) == '1');
		// The fields used here are non-null once the constructor has finished, because it calls
		// every panel getter, which in turn builds every checkbox.
		chk51.setSelected(byte5.charAt(6) == '1');
		chk52.setSelected(byte5.charAt(5) == '1');
		chk53.setSelected(byte5.charAt(4) == '1');
		chk54.setSelected(byte5.charAt(3) == '1');
		chk55.setSelected(byte5.charAt(2) == '1');
		chk56.setSelected(byte5.charAt(1) == '1');
		chk57.setSelected(byte5.charAt(0) == '1');
		
		// Visibility is reapplied on every call, unlike the captions. A change to
		// Constants.deviceType after construction therefore shows or hides the extended panel
		// without relabelling the byte bits.
		if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
			pnlExtendedStatus.setVisible(true);

			// These flags do not come from the arguments. The boxes show whatever the static
			// Constants fields hold at the moment of the call. chkEx12 is not set here and keeps
			// its previous state.
			chkEx1.setSelected(Constants.PRINTER_JOURNAL_NOT_RESPONDING);
			chkEx2.setSelected(Constants.PRINTER_JOURNAL_FORMATTED);
			chkEx3.setSelected(Constants.PRINTER_JOURNAL_READ_ONLY);
			chkEx4.setSelected(Constants.PRINTER_SERVICE_CONTRACT_EXPIRED);
			chkEx5.setSelected(Constants.PRINTER_NO_CRYPTO_MODULE_AFTER_BLOCKING_DATE);
			chkEx6.setSelected(Constants.PRINTER_NO_SUCCESSFULL_CONNECTION_AFTER_BLOCKING_DATE);
			chkEx7.setSelected(Constants.PRINTER_NO_CRYPTO_MODULE);
			chkEx8.setSelected(Constants.PRINTER_REGISTERED);
			chkEx9.setSelected(Constants.PRINTER_PRINTER_DEREGISTERED);
			chkEx10.setSelected(Constants.PRINTER_240_HOURS_NOT_SENT_TO_SERVER);
			chkEx11.setSelected(Constants.PRINTER_Z_REPORT_SHOULD_BE_PRINTED);

		} else {
			// For any non-printer type only the panel is hidden; the chkEx boxes keep whatever
			// state a previous call gave them.
			pnlExtendedStatus.setVisible(false);
		}
	}

	/**
	 * The enable, disable and resize hooks leave the panel as it is: clicks are already undone by
	 * the shared listener, and positions are fixed by setBounds.
	 */
	@Override
	public void enableComponents() {
	}

	@Override
	public void disableComponents() {
	}

	@Override
	public void resizeComponents() {
	}

	/**
	 * This method initializes Panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlExtendedStatus() {
		// Twelve numbered flags are arranged in three columns of four. Labels are at x 10, 358 and
		// 706, and each checkbox starts 34 pixels to the right of its label (44, 392 and 740).
		if (pnlExtendedStatus == null) {
			pnlExtendedStatus = new JPanel();
			pnlExtendedStatus.setLayout(null);
			pnlExtendedStatus.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Проширен статус", TitledBorder.LEADING,
					TitledBorder.TOP, null, null));
			pnlExtendedStatus.setBounds(0, 464, 1046, 132);
			pnlExtendedStatus.add(getChkEx1());
			pnlExtendedStatus.add(getLabel_48());
			pnlExtendedStatus.add(getLabel_49());
			pnlExtendedStatus.add(getChkEx2());
			pnlExtendedStatus.add(getLabel_50());
			pnlExtendedStatus.add(getChkEx3());
			pnlExtendedStatus.add(getLabel_51());
			pnlExtendedStatus.add(getChkEx4());
			pnlExtendedStatus.add(getLabel_52());
			pnlExtendedStatus.add(getChkEx5());
			pnlExtendedStatus.add(getLabel_53());
			pnlExtendedStatus.add(getChkEx6());
			pnlExtendedStatus.add(getLabel_54());
			pnlExtendedStatus.add(getChkEx7());
			pnlExtendedStatus.add(getLabel_55());
			pnlExtendedStatus.add(getChkEx8());
			pnlExtendedStatus.add(getLabel_56());
			pnlExtendedStatus.add(getChkEx9());
			pnlExtendedStatus.add(getLabel_57());
			pnlExtendedStatus.add(getChkEx10());
			pnlExtendedStatus.add(getLabel_58());
			pnlExtendedStatus.add(getChkEx11());
			pnlExtendedStatus.add(getLabel_59());
			pnlExtendedStatus.add(getChkEx12());

			// Initial visibility follows the device type at creation time. setStatus sets it again
			// on each call, so the two agree once setStatus has run.
			if (Constants.deviceType == DeviceTypeEnum.PRINTER) {
				pnlExtendedStatus.setVisible(true);
			} else {
				pnlExtendedStatus.setVisible(false);
			}
		}
		return pnlExtendedStatus;
	}

	private JCheckBox getChkEx1() {
		if (chkEx1 == null) {
			chkEx1 = new JCheckBox("Нема одговор од SD картата");
			chkEx1.setBounds(44, 26, 300, 23);
			chkEx1.addActionListener(chkActionListener);
		}
		return chkEx1;
	}

	private JLabel getLabel_48() {
		if (label_48 == null) {
			// Extended labels are plain ordinals from '1.' to '12.', not byte.bit positions,
			// because these flags are not taken from the status bytes.
			label_48 = new JLabel("1.");
			label_48.setBounds(10, 30, 37, 14);
		}
		return label_48;
	}

	private JLabel getLabel_49() {
		if (label_49 == null) {
			label_49 = new JLabel("2.");
			label_49.setBounds(10, 57, 37, 14);
		}
		return label_49;
	}

	private JCheckBox getChkEx2() {
		if (chkEx2 == null) {
			chkEx2 = new JCheckBox("SD картата е форматирана");
			chkEx2.setBounds(44, 53, 300, 23);
			chkEx2.addActionListener(chkActionListener);
		}
		return chkEx2;
	}

	private JLabel getLabel_50() {
		if (label_50 == null) {
			label_50 = new JLabel("3.");
			label_50.setBounds(10, 82, 37, 14);
		}
		return label_50;
	}

	private JCheckBox getChkEx3() {
		if (chkEx3 == null) {
			chkEx3 = new JCheckBox("SD картата е само за читање");
			chkEx3.setBounds(44, 78, 300, 23);
			chkEx3.addActionListener(chkActionListener);
		}
		return chkEx3;
	}

	private JLabel getLabel_51() {
		if (label_51 == null) {
			label_51 = new JLabel("4.");
			label_51.setBounds(10, 107, 37, 14);
		}
		return label_51;
	}

	private JCheckBox getChkEx4() {
		if (chkEx4 == null) {
			chkEx4 = new JCheckBox("Истечен сервисен договор");
			chkEx4.setBounds(44, 103, 300, 23);
			chkEx4.addActionListener(chkActionListener);
		}
		return chkEx4;
	}

	private JLabel getLabel_52() {
		if (label_52 == null) {
			label_52 = new JLabel("5.");
			// The second column starts here. Its rows begin 3 pixels higher than the first
			// column's, at checkbox y 23 rather than 26.
			label_52.setBounds(358, 27, 37, 14);
		}
		return label_52;
	}

	private JCheckBox getChkEx5() {
		if (chkEx5 == null) {
			chkEx5 = new JCheckBox("Нема КМ после датум на блокирање");
			chkEx5.setBounds(392, 23, 300, 23);
			chkEx5.addActionListener(chkActionListener);
		}
		return chkEx5;
	}

	private JLabel getLabel_53() {
		if (label_53 == null) {
			label_53 = new JLabel("6.");
			label_53.setBounds(358, 52, 37, 14);
		}
		return label_53;
	}

	private JCheckBox getChkEx6() {
		if (chkEx6 == null) {
			chkEx6 = new JCheckBox("Нема конекција до сервер");
			chkEx6.setBounds(392, 48, 300, 23);
			chkEx6.addActionListener(chkActionListener);
		}
		return chkEx6;
	}

	private JLabel getLabel_54() {
		if (label_54 == null) {
			label_54 = new JLabel("7.");
			label_54.setBounds(358, 77, 37, 14);
		}
		return label_54;
	}

	private JCheckBox getChkEx7() {
		if (chkEx7 == null) {
			chkEx7 = new JCheckBox("Нема крипто модул (КМ)");
			chkEx7.setBounds(392, 73, 300, 23);
			chkEx7.addActionListener(chkActionListener);
		}
		return chkEx7;
	}

	private JLabel getLabel_55() {
		if (label_55 == null) {
			label_55 = new JLabel("8.");
			label_55.setBounds(358, 102, 37, 14);
		}
		return label_55;
	}

	private JCheckBox getChkEx8() {
		if (chkEx8 == null) {
			chkEx8 = new JCheckBox("Принтерот е регистриран");
			chkEx8.setBounds(392, 98, 300, 23);
			chkEx8.addActionListener(chkActionListener);
		}
		return chkEx8;
	}

	private JLabel getLabel_56() {
		if (label_56 == null) {
			label_56 = new JLabel("9.");
			// The third column starts here, returning to the first column's row offsets (checkbox
			// y 26, 51, 76, 101).
			label_56.setBounds(706, 30, 37, 14);
		}
		return label_56;
	}

	private JCheckBox getChkEx9() {
		if (chkEx9 == null) {
			chkEx9 = new JCheckBox("Принтерот е дерегистриран");
			chkEx9.setBounds(740, 26, 300, 23);
			chkEx9.addActionListener(chkActionListener);
		}
		return chkEx9;
	}

	private JLabel getLabel_57() {
		if (label_57 == null) {
			label_57 = new JLabel("10.");
			label_57.setBounds(706, 55, 37, 14);
		}
		return label_57;
	}

	private JCheckBox getChkEx10() {
		if (chkEx10 == null) {
			chkEx10 = new JCheckBox("240 часа не се пратени податоци");
			chkEx10.setBounds(740, 51, 300, 23);
			chkEx10.addActionListener(chkActionListener);
		}
		return chkEx10;
	}

	private JLabel getLabel_58() {
		if (label_58 == null) {
			label_58 = new JLabel("11.");
			label_58.setBounds(706, 80, 37, 14);
		}
		return label_58;
	}

	private JCheckBox getChkEx11() {
		if (chkEx11 == null) {
			chkEx11 = new JCheckBox("Треба да се испечати дневно затворање");
			chkEx11.setBounds(740, 76, 300, 23);
			chkEx11.addActionListener(chkActionListener);
		}
		return chkEx11;
	}

	private JLabel getLabel_59() {
		if (label_59 == null) {
			label_59 = new JLabel("12.");
			label_59.setBounds(706, 105, 37, 14);
		}
		return label_59;
	}

	private JCheckBox getChkEx12() {
		if (chkEx12 == null) {
			// The twelfth flag carries the reserved caption and, like the others, reverts clicks
			// through the shared listener.
			chkEx12 = new JCheckBox("Резервиран");
			chkEx12.setBounds(740, 101, 300, 23);
			chkEx12.addActionListener(chkActionListener);
		}
		return chkEx12;
	}

	/**
	 * Fiscalization data is ignored by this panel; only setStatus changes what it shows.
	 */
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
	}

}
