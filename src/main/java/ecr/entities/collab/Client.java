package ecr.entities.collab;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A collab client (komintent); its id is the idkom that orders and documents hold.
 */
@Entity
@Table(name = "komitenti")
public class Client implements Serializable {

	private static final long serialVersionUID = -1622514520830140713L;

	@Id
	@Column(name = "idkom", unique = true, nullable = false, updatable = false)
	private Integer id;

	@Column(name = "naziv", updatable = false)
	private String name;

	@Column(name = "adresa1", updatable = false)
	private String address1;

	public String getName() {
		return name;
	}

	public String getAddress1() {
		return address1;
	}
}
