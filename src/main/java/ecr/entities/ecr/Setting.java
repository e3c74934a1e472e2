package ecr.entities.ecr;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One key/value row of the local setting table (created by DBChecker). The column name key is a
 * reserved word in MySQL, so it is quoted.
 */
@Entity
@Table(name = "setting")
public class Setting implements Serializable {

	private static final long serialVersionUID = 3518342709153187217L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Integer id;

	@Column(name = "`key`")
	private String key;

	@Column(name = "value")
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
