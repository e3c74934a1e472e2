package ecr.entities.collab;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One key/value row of the application's settings in collab. A key may stand on several rows (a
 * list setting).
 */
@Entity
@Table(name = "ecr_setting")
public class EcrSetting implements Serializable {

	private static final long serialVersionUID = -4171532069421826605L;

	@Id
	@Column(name = "id", unique = true, nullable = false, updatable = false)
	private Integer id;

	@Column(name = "`key`", updatable = false)
	private String key;

	@Column(name = "value", updatable = false)
	private String value;

	public String getValue() {
		return value;
	}
}
