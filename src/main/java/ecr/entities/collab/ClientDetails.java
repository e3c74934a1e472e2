/*
 * Maps one row of the komitenti_details table to a client's registration identifiers: the client
 * reference, business, VAT and personal numbers, and a connected-subject value. Every column
 * except the key is marked updatable = false, so JPA writes these values only when the row is
 * inserted. A setter called on an already persisted instance changes the object in memory but
 * leaves the stored row as it was.
 */
package ecr.entities.collab;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "komitenti_details")
public class ClientDetails implements Serializable {

	private static final long serialVersionUID = -980813667556409072L;

	/**
	 * The database identity column assigns the key, so id stays null until the insert runs. The
	 * mapping marks it not updatable, so a later setId is never written back.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false, updatable = false)
	private Integer id;

	
	/**
	 * clientId is a plain integer column, not a mapped relationship, so loading this entity never
	 * joins or loads the client it refers to.
	 */
	@Column(name = "komitent_id", nullable = false, updatable = false)
	private Integer clientId = null;
	
	/**
	 * This is the only detail column the mapping allows to be null. The others start as null in
	 * Java but are declared non-nullable, so they need values before the insert.
	 */
	@Column(name = "business_number", nullable = true, updatable = false)
	private String businessNumber = null;
	
	@Column(name = "vat_number", nullable = false, updatable = false)
	private String vatNumber = null;
	
	@Column(name = "personal_number", nullable = false, updatable = false)
	private String personalNumber = null;
	
	@Column(name = "povrzan_subjekt", nullable = false, updatable = false)
	private Integer connectedSubject = null;



	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the clientId
	 */
	public Integer getClientId() {
		return clientId;
	}

	/**
	 * @param clientId
	 *            the clientId to set
	 */
	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the businessNumber
	 */
	public String getBusinessNumber() {
		return businessNumber;
	}

	/**
	 * @param businessNumber
	 *            the businessNumber to set
	 */
	public void setBusinessNumber(String businessNumber) {
		this.businessNumber = businessNumber;
	}
	
	/**
	 * @return the vatNumber
	 */
	public String getVatNumber() {
		return vatNumber;
	}

	/**
	 * @param vatNumber
	 *            the vatNumber to set
	 */
	public void setVatNumber(String vatNumber) {
		this.vatNumber = vatNumber;
	}
	
	public String getPersonalNumber() {
		return personalNumber;
	}

	/**
	 * @param personalNumber
	 *            the personalNumber to set
	 */
	public void setPersonalNumber(String personalNumber) {
		this.personalNumber = personalNumber;
	}
	
	public Integer getConnectedSubject() {
		return connectedSubject;
	}

	/**
	 * @param connectedSubject
	 *            the connectedSubject to set
	 */
	public void setConnectedSubject(Integer connectedSubject) {
		this.connectedSubject = connectedSubject;
	}
	
	
	/**
	 * Null fields are printed as the text "null", because string concatenation converts them that
	 * way.
	 */
	@Override
	public String toString() {
        return "ClientDetails [id=" + id + ", clientId=" + clientId + ", businessNumber=" + businessNumber
				+ ", vatNumber=" + vatNumber + ", personalNumber=" + personalNumber + ", connectedSubject="
				+ connectedSubject + "]";
	}

}
