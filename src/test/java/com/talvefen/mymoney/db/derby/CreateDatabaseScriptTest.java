package com.talvefen.mymoney.db.derby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.apache.derby.tools.ij;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A new money file is created with the schema script the way DBView.openConnection does it, then
 * written, closed and opened again with the statements the DAOs use.
 */
public class CreateDatabaseScriptTest {

	/** Where DBView.getScriptFile("scripts/create_database.sql") resolves the script. */
	private static final String SCRIPT = "com/talvefen/mymoney/db/derby/scripts/create_database.sql";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Connection open(File dir, boolean create) throws SQLException {
		Connection c = DriverManager.getConnection("jdbc:derby:" + new File(dir, "moneyDB").getPath() + ";create=" + create);
		c.setAutoCommit(false);
		return c;
	}

	private void shutdown(File dir) {
		try {
			DriverManager.getConnection("jdbc:derby:" + new File(dir, "moneyDB").getPath() + ";shutdown=true");
		} catch (SQLException e) {
			assertEquals("08006", e.getSQLState());
		}
	}

	private static long insert(Connection c, String sql, Object... values) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				ps.setNull(i + 1, Types.BIGINT);
			} else {
				ps.setObject(i + 1, values[i]);
			}
		}
		assertEquals(1, ps.executeUpdate());
		ResultSet keys = ps.getGeneratedKeys();
		assertTrue("the DAOs read the new id from the generated keys", keys.next());
		return keys.getLong(1);
	}

	@Test
	public void newMoneyFileKeepsAccountsTransactionsSplitsAndTransfersAfterReopen() throws Exception {
		File dir = folder.newFolder("money");
		System.setProperty("derby.stream.error.file", new File(folder.getRoot(), "derby.log").getPath());
		Connection c = open(dir, true);
		InputStream script = getClass().getClassLoader().getResourceAsStream(SCRIPT);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(out.toString(), 0, ij.runScript(c, script, "UTF-8", out, "UTF-8"));
		c.commit();
		c.createStatement().executeUpdate("SET SCHEMA MTHADMIN");

		insert(c, "INSERT INTO MMY_DBVERSION (MAJOR,MINOR,BUILD,CDATE,MDATE) values (?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )", 2, 0, 91);
		String account = "INSERT INTO MMY_ACCOUNT (ANAME,ALOCAL,CLOSED,FAVORITE,ONLINE,HELDATID,ACATEGORY,ATYPE,OPENBAL,CDATE,MDATE)"
				+ " values (?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
		long checking = insert(c, account, "Checking", "en_US", "N", "Y", "N", null, 1, 1, 100.0);
		long savings = insert(c, account, "Savings", "en_US", "N", "Y", "N", null, 1, 2, 0.0);
		long category = insert(c, "insert into MMY_CATEGORY (CATNAME,INDENT,TRANCAT,PARENTID,FAVORITE,CDATE,MDATE)"
				+ " values (?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )", "Food", 1, 2, -1L, "N");
		long payee = insert(c, "INSERT INTO MMY_PAYEE (PNAME,PCATEGORY,ADDRESSID,FAVORITE,CDATE,MDATE)"
				+ " values (?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )", "Grocer", 1, null, "N");
		String transaction = "INSERT INTO MMY_TRANSACTION (TDATE,TSTATE,RECURRING,REIMBURSABLE,OFXCORRECT,CDATE,MDATE)"
				+ " values (?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
		String split = "INSERT INTO MMY_SPLIT (CHECKNUM,AMOUNT,CATEGORYID,SUBCATEGORYID,MEMO,TTYPE,PAYEEID,TRANID,RATE,CDATE,MDATE)"
				+ " values (?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
		String doubleEntry = "INSERT INTO MMY_DOUBLEENTRY (LEFTTRANID,LEFTACCNTID,RIGHTTRANID,RIGHTACCNTID,CDATE,MDATE)"
				+ " values (?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
		long purchase = insert(c, transaction, java.sql.Date.valueOf("2014-03-05"), 1, "N", "N", 0);
		insert(c, split, "101", -25.5, category, null, "weekly", 1, payee, purchase, 0.0);
		insert(c, doubleEntry, purchase, checking, null, null);
		long transferOut = insert(c, transaction, java.sql.Date.valueOf("2014-03-06"), 1, "N", "N", 0);
		long transferIn = insert(c, transaction, java.sql.Date.valueOf("2014-03-06"), 1, "N", "N", 0);
		insert(c, split, null, -40.0, null, null, "to savings", 3, null, transferOut, 0.0);
		insert(c, split, null, 40.0, null, null, "from checking", 3, null, transferIn, 0.0);
		insert(c, doubleEntry, transferOut, checking, transferIn, savings);
		insert(c, doubleEntry, transferIn, savings, transferOut, checking);
		c.commit();
		c.close();
		shutdown(dir);

		c = open(dir, false);
		c.createStatement().executeUpdate("SET SCHEMA MTHADMIN");
		ResultSet rs = c.createStatement().executeQuery("SELECT MAJOR, MINOR, BUILD FROM MMY_DBVERSION");
		assertTrue(rs.next());
		assertEquals(91, rs.getInt(3));
		// the joined load of one account's register, as TransactionDAO.loadAll builds it
		PreparedStatement ps = c.prepareStatement("SELECT MMY_TRANSACTION.ID, MMY_SPLIT.AMOUNT, MMY_SPLIT.PAYEEID,"
				+ " MMY_DOUBLEENTRY.RIGHTACCNTID FROM MMY_TRANSACTION, MMY_DOUBLEENTRY, MMY_SPLIT"
				+ " WHERE MMY_DOUBLEENTRY.leftaccntid=? AND MMY_TRANSACTION.id=MMY_DOUBLEENTRY.lefttranid"
				+ " AND MMY_SPLIT.tranid=MMY_TRANSACTION.id ORDER BY MMY_TRANSACTION.cdate ");
		ps.setLong(1, checking);
		rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals(purchase, rs.getLong(1));
		assertEquals(-25.5, rs.getDouble(2), 0.0001);
		assertEquals(payee, rs.getLong(3));
		rs.getLong(4);
		assertTrue(rs.wasNull());
		assertTrue(rs.next());
		assertEquals(transferOut, rs.getLong(1));
		assertEquals(savings, rs.getLong(4));
		assertFalse(rs.next());
		c.rollback();
		c.close();
		shutdown(dir);
	}
}
