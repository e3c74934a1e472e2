/*
 * Maps a row of custom_field for reading. Every column is marked not updatable, and only the value
 * has a getter. The object id and key are mapped without getters, so they serve only to select
 * rows in queries on this entity.
 */
package ecr.entities.collab;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A named value attached to a collab object (e.g. a document) in custom_field.
 */
@Entity
@Table(name = "custom_field")
public class CustomField implements Serializable {

	private static final long serialVersionUID = 6250817384127765923L;

	@Id
	@Column(name = "id", unique = true, nullable = false, updatable = false)
	private Integer id;

	@Column(name = "object_id", updatable = false)
	private Integer objectId;

	/**
	 * The key column is quoted with backticks because key is a reserved word in MySQL; without the
	 * quotes the generated SQL fails.
	 */
	@Column(name = "`key`", updatable = false)
	private String key;

	@Column(name = "value", updatable = false)
	private String value;

	public String getValue() {
		return value;
	}
}
