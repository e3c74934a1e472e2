/*
 * Maps a row of lokacii for reading. Every column, the id included, is not updatable, so changes
 * made to these fields are never written back in an update. Besides name and address, a location
 * carries two business unit numbers, a plain one and a cr one, both exposed as strings.
 */
package ecr.entities.collab;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A location (business unit) of a collab client; its id is the lokbroj that orders hold.
 */
@Entity
@Table(name = "lokacii")
public class Location implements Serializable {

	private static final long serialVersionUID = 2284916350981237760L;

	@Id
	@Column(name = "lokbroj", unique = true, nullable = false, updatable = false)
	private Integer id;

	/**
	 * The client's idkom has no getter and is usable only inside queries.
	 */
	@Column(name = "idkom", updatable = false)
	private Integer clientId;

	@Column(name = "naziv", updatable = false)
	private String name;

	@Column(name = "adresa", updatable = false)
	private String address;

	/**
	 * Unit numbers are strings, so leading zeros such as in 0007 are kept.
	 */
	@Column(name = "business_unit_no", updatable = false)
	private String businessUnitNumber;

	@Column(name = "business_unit_no_cr", updatable = false)
	private String businessUnitNumberCr;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getBusinessUnitNumber() {
		return businessUnitNumber;
	}

	public String getBusinessUnitNumberCr() {
		return businessUnitNumberCr;
	}
}
