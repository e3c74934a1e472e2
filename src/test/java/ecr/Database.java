package ecr;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** The MariaDB that .ci/services starts: resets the collab stand-in and reads and writes rows. */
public class Database {

	/** Loads stubs/collab.sql again and drops the local database, so a test starts from the seed. */
	public static void reset() throws Exception {
		Process load = new ProcessBuilder("mariadb", "-uecr", "-pecr", "-h127.0.0.1").redirectInput(new File("stubs/collab.sql")).start();
		if (load.waitFor() != 0) {
			throw new IllegalStateException("collab seed not loaded");
		}
		update("", "DROP DATABASE IF EXISTS ecr");
	}

	private static Connection open(String database) throws Exception {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + database + "?useUnicode=true&characterEncoding=UTF-8", "ecr", "ecr");
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement s = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			s.setObject(i + 1, values[i]);
		}
		return s;
	}

	public static int update(String database, String sql, Object... values) throws Exception {
		try (Connection c = open(database); PreparedStatement s = prepare(c, sql, values)) {
			return s.executeUpdate();
		}
	}

	/** The first column of the first row, or null. */
	public static Object value(String database, String sql, Object... values) throws Exception {
		try (Connection c = open(database); PreparedStatement s = prepare(c, sql, values)) {
			try (ResultSet r = s.executeQuery()) {
				return r.next() ? r.getObject(1) : null;
			}
		}
	}
}
