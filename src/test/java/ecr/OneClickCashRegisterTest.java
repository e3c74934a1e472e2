/*
 * Runs the one-click flow on a cash register. The fiscalization panel loads its data with the
 * collab button and fiscalizes once its fiscalize button turns on. The result is checked in the
 * device's printed log and in the ecr and collab databases. The deregistration panel then runs on
 * the same frame and connection. Each long wait keeps the list that agreeUntil returns and puts
 * it, with the panel's result text, into the failure message.
 */
package ecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

import ecr.ecrcommunication.enums.ServerDeregistrationReasonsEnum;
import ecr.ui.Mainframe;
import ecr.ui.components.ColorPane;
import ecr.ui.panels.OneClickDeregistrationPanel;
import ecr.ui.panels.OneClickFiscalizationPanel;

/** On a cash register: one-click fiscalization of a new register, then its deregistration. */
public class OneClickCashRegisterTest {

	@Test
	public void fiscalizesRegistersAndDeregistersACashRegister() throws Exception {
		// Starts from an emptied database, so the COUNT queries that expect exactly one row see
		// only this test's rows.
		Database.reset();
		try (FakeDevice register = new FakeDevice(105, "SY55")) {
			Mainframe frame = Gui.start(1);
			Gui.connect(frame, register.port);
			OneClickFiscalizationPanel panel = Gui.all(frame, OneClickFiscalizationPanel.class).get(0);
			ColorPane result = Gui.field(panel, "txtResult");
			Gui.set(Gui.field(panel, "txtSerial"), "AC21500123");
			Gui.set(Gui.field(panel, "txtFMNumber"), "AC21500123");
			Gui.press(Gui.field(panel, "btnCollab"));
			List<String> seen = Gui.agreeUntil(() -> Gui.<JButton>field(panel, "btnFiscalize").isEnabled(), 30000);
			assertTrue(seen + result.getText(), Gui.<JButton>field(panel, "btnFiscalize").isEnabled());
			Gui.press(Gui.field(panel, "btnFiscalize"));
			// Fiscalization counts as done once exactly one row for this serial has status 8 and
			// operation 1; the wait allows up to 60 s.
			seen = Gui.agreeUntil(() -> Long.valueOf(1).equals(Database.value("ecr",
					"SELECT COUNT(*) FROM fiscalization WHERE serial_number = ? AND fiscalization_status = 8 AND operation = 1", "AC21500123")), 60000);
			assertTrue(seen + result.getText(), register.printed().contains("ФИСКАЛИЗАЦИЈА") && register.printed().contains("СЕРВЕР РЕГИСТРАЦИЈА"));
			// Waits until no row still has updated_in_collab = 0, so the collab table queried
			// below already holds the uploaded row.
			assertTrue(Gui.waitFor(() -> Long.valueOf(0).equals(Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE updated_in_collab = 0")), 15000));
			// the SIM number and the contract end (the SIM's expiry plus 12 days) are read back from the register
			assertEquals(1L, Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE sim_phone_number = ?"
					+ " AND DATE(service_contract_expiration_date) = sim_expire_date + INTERVAL 12 DAY", "38970000000"));
			assertEquals(1L, Database.value("collab", "SELECT COUNT(*) FROM fiscal_device_serials WHERE fiscal_device = ?"
					+ " AND sim_number = ? AND DATE(service_contract_exp_date) = datum_sim + INTERVAL 12 DAY", "AC21500123", "38970000000"));

			OneClickDeregistrationPanel deregistration = Gui.all(frame, OneClickDeregistrationPanel.class).get(0);
			ColorPane log = Gui.field(deregistration, "txtResult");
			Gui.press(Gui.field(deregistration, "btnCollab"));
			assertTrue(Gui.waitFor(() -> Gui.<JButton>field(deregistration, "btnDeregister").isEnabled(), 10000));
			Gui.set(Gui.field(deregistration, "cmbDeregReason"), ServerDeregistrationReasonsEnum.OWNERS_REQUEST);
			Gui.press(Gui.field(deregistration, "btnDeregister"));
			// The deregistration counts as saved when one row with operation 3 exists.
			seen = Gui.agreeUntil(() -> Long.valueOf(1).equals(Database.value("ecr", "SELECT COUNT(*) FROM fiscalization WHERE operation = 3")), 30000);
			assertTrue(seen + log.getText(), register.printed().contains("СЕРВЕР ДЕРЕГИСТРАЦИЈА"));
			// Reads the parameter straight from the device through Constants.ECR rather than
			// through the GUI; after deregistration it must be "2".
			assertEquals("2", ecr.utils.Constants.ECR.readCashRegisterParametar(
					ecr.ecrcommunication.enums.CashRegisterParameterNameEnum.DT_REGISTRATION_STATE, 0).getResponseObject());
		}
	}
}
